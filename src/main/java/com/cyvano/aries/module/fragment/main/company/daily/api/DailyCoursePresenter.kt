/*
 * Binds each DailyCourseApi request to a caller's result listener through the base presenter's
 * execute. The API service comes from createApiService, which builds it on the main-domain client.
 * Each method forwards its arguments unchanged to the matching endpoint, so paging cursors,
 * keyword checks and status handling all stay with the callers.
 */
package com.cyvano.aries.module.fragment.main.company.daily.api

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.aries.common.bean.recommd.HuaBookBean
import com.aries.common.bean.recommd.HuaBookTypeList
import com.cyvano.aries.module.fragment.main.company.bean.DailyCourseBean
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyTypeInfo
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** The requests of DailyCourseApi; every answer goes to the caller's listener. */
class DailyCoursePresenter : BaseAriesPresenter<DailyCourseApi>() {

    /**
     * Uses the main API domain with the open net-core setting; each endpoint above is a path under
     * it.
     */
    override fun createApiService(): DailyCourseApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(DailyCourseApi::class.java)

    fun countCourseByTypeV2(companyId: String?, listener: OnResultListener<DailyTypeInfo>) =
        execute(listener, mApiService.countCourseByTypeV2(companyId))

    fun queryCourseByTypeId(companyId: String?, typeId: String?, nextId: String, listener: OnResultListener<DailyCourseBean>) =
        execute(listener, mApiService.queryCourseByTypeId(companyId, typeId, nextId))

    /**
     * DailyCourseSearchActivity sends "0" for the first page and then the nextId of each answer,
     * stopping at "-1".
     */
    fun searchCourse(companyId: String?, keyWords: String, nextId: String, listener: OnResultListener<DailyCourseBean>) =
        execute(listener, mApiService.searchCourse(companyId, keyWords, nextId))

    /**
     * The answer's map holds the download address under "rt".
     */
    fun downloadDailyCourseVideo(courseId: String, videoId: String, listener: OnResultListener<Map<String, Any>>) =
        execute(listener, mApiService.downloadDailyCourseVideo(courseId, videoId))

    fun downloadVideo(uid: String, wonderfulId: String, listener: OnResultListener<Map<String, Any>>) =
        execute(listener, mApiService.downloadVideo(uid, wonderfulId))

    fun allFlowersSystemType(uid: String?, listener: OnResultListener<HuaBookTypeList>) =
        execute(listener, mApiService.allFlowersSystemType(uid))

    /**
     * Unlike the course calls, the category is an Int while the cursor stays a String.
     */
    fun listByType(uid: String?, type: Int, nextId: String, listener: OnResultListener<HuaBookBean>) =
        execute(listener, mApiService.listByType(uid, type, nextId))

    fun searchFlowersBook(uid: String?, keyWords: String, nextId: String, listener: OnResultListener<HuaBookBean>) =
        execute(listener, mApiService.searchFlowersBook(uid, keyWords, nextId))
}
