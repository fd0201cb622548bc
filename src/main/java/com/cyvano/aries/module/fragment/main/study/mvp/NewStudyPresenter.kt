package com.cyvano.aries.module.fragment.main.study.mvp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.aries.common.config.IPHost
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.fragment.main.study.video.mvp.StudyService
import com.cyvano.aries.service.Host
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.AbleClient
import java.util.TreeMap

/** Course study requests of a screen ([StudyService] on the main host), ended with the screen. */
class NewStudyPresenter : BaseLifecyclePresenter<StudyService> {
    constructor(activity: FragmentActivity) : super(activity)

    constructor(fragment: Fragment) : super(fragment)

    override fun createApiService(): StudyService =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyService::class.java)

    /** The chapters [chapterIds] (comma-separated) of the classes [classIds]. */
    fun getChapterInfoByIdsForApp(uid: String?, classIds: String?, chapterIds: String?, listener: OnResultListener<ChapterInfo>) {
        val map = TreeMap<String, String>()
        uid?.let { map["uid"] = it }
        classIds?.let { map["classIds"] = it }
        chapterIds?.let { map["chapterIds"] = it }
        execute(listener, mApiService.getChapterInfoByIdsForApp(map))
    }

    /** The name printed on the flower cards of course [courseId], under "name". */
    fun getFlowerCardShowName(uid: String?, courseId: String, listener: OnResultListener<Map<String, Any>>) =
        execute(listener, mApiService.getFlowerCardShowName(uid, courseId))
}
