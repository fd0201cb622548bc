package com.cyvano.aries.module.newaries.api

import com.aries.common.bean.LoginResult
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** Schoolbag requests (SchoolBagApi on the main domain). */
class SchoolBagPresenter : BaseAriesPresenter<SchoolBagApi>() {

    override fun createApiService(): SchoolBagApi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
            .create(SchoolBagApi::class.java)
    }

    /** The signed-in user's profile (getUserInfo for the current uid). */
    fun getUserInfo(listener: OnResultListener<LoginResult?>) {
        execute(listener, mApiService.getUserInfo(UserManager.getInstance().uid))
    }

    /** All materials of a course in one page; "list" holds the page as JSON text. */
    fun getMaterialsCourseList(courseId: String?, listener: OnResult3Listener<Map<String, String>>) {
        executeObservable(listener, mApiService.getMaterialsCourseList(UserManager.getInstance().uid, courseId, Int.MAX_VALUE))
    }
}
