/*
 * Sends the three auth requests for EduAuthActivity. Each method builds one call on mApiService
 * and hands it to executeObservable with the caller's listener. createApi tells the base class
 * which API interface to use. The methods do not call each other; the activity orders them by
 * starting each from the previous one's success callback.
 */
package com.aries.common.auth

import androidx.fragment.app.FragmentActivity
import com.aries.common.bean.EduAuthInfo
import com.aries.common.bean.EduAuthLoginInfo
import com.aries.common.bean.LoginResult
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener

class EduPresenter(activity: FragmentActivity) : BaseLifecyclePresenter<EduAuthApi>(activity) {

    /**
     * The map carries the request headers; null values are passed through unchanged.
     */
    fun login(map: Map<String, String?>, userId: String?, areaCode: String?, mobile: String?, name: String?, avatar: String?, deviceNumber: String?,
              listener: OnResult3Listener<EduAuthInfo>) {
        executeObservable(listener, mApiService.login(map, userId, areaCode, mobile, name, avatar, deviceNumber))
    }

    fun eduLogin(once_ticket: String?,deviceNumber: String?,
            listener: OnResult3Listener<EduAuthLoginInfo>) {
        executeObservable(listener , mApiService.eduLogin(once_ticket,deviceNumber))
    }

    fun getUserInfo(uid: String?,
                    listener: OnResult3Listener<LoginResult>) {
        executeObservable(listener , mApiService.getUserInfo(uid))
    }


    override fun createApi(): Class<EduAuthApi> {
        return EduAuthApi::class.java
    }

}
