/*
 * Thin wrapper over DailyDetailsApi. Each method builds the matching request and hands it, with
 * the caller's listener, to the inherited executeObservable, adding no checks or defaults of its
 * own.
 */
package com.cyvano.aries.module.fragment.main.meet.dailydetails.mvp

import androidx.fragment.app.FragmentActivity
import com.aries.common.bean.meetcircle.DailyDynamicInfo
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener

/** Requests of the titbit (daily show) details. */
class DailyDetailsPresenter(activity: FragmentActivity?) : BaseLifecyclePresenter<DailyDetailsApi>(activity) {

    fun getDailyDynamic(uid: String?, showIds: String, listener: OnResult3Listener<DailyDynamicInfo>) {
        executeObservable(listener, mApiService.getDailyDynamic(uid, showIds))
    }

    /**
     * pageIndex and busiType go out unchanged, so paging from 0 and the busiType codes are the
     * caller's to get right.
     */
    fun getDailyShowList(uid: String?, busiType: Int, companyId: String?, pageIndex: Int, listener: OnResult3Listener<DailyStaticInfo>) {
        executeObservable(listener, mApiService.getDailyShowList(uid, busiType, companyId, pageIndex))
    }
}
