/*
 * Wraps the two publish requests of MeetApi. Each method passes its arguments through unchanged
 * and hands the resulting request, with the caller's listener, to the inherited executeObservable.
 */
package com.cyvano.aries.module.fragment.main.meet.mvp

import androidx.fragment.app.FragmentActivity
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener

/** Requests of the circle (meet) publish screen. */
class MeetPresenter(activity: FragmentActivity?) : BaseLifecyclePresenter<MeetApi>(activity) {

    fun pulishEduDailyShow(uid: String?, content: String?, images: String?, jurisdiction: Int, userType: Int, newType: Int,
                           companyId: String?, imgWidth: String?, imgHeight: String?, listener: OnResult3Listener<Any>) {
        executeObservable(listener, mApiService.pulishEduDailyShow(uid, content, images, jurisdiction, userType, newType,
                companyId, imgWidth, imgHeight))
    }

    /**
     * The coach variant inserts courseId, courseType, classIds and videoUrl between companyId and
     * imgWidth. All of these are Strings passed by position, so a swapped argument still compiles
     * and is sent in the wrong field.
     */
    fun pulishEduCoachDailyShow(uid: String?, content: String?, images: String?, jurisdiction: Int, userType: Int, newType: Int,
                                companyId: String?, courseId: String?, courseType: String?, classIds: String?, videoUrl: String?,
                                imgWidth: String?, imgHeight: String?, listener: OnResult3Listener<Any>) {
        executeObservable(listener, mApiService.pulishEduCoachDailyShow(uid, content, images, jurisdiction, userType, newType,
                companyId, courseId, courseType, classIds, videoUrl, imgWidth, imgHeight))
    }
}
