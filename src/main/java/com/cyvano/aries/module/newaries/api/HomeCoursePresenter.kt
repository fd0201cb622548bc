/*
 * Wraps the HomeCourseApi endpoints used by the course home screens: labels, banners, course
 * lists, chapter info, videos, notes, likes, favorites, sharing and enrolment. Each public method
 * builds one request on the inherited mApiService and hands it, with the caller's listener, to the
 * inherited execute or executeObservable, so results and errors come back only through that
 * listener. Several requests read the current uid from UserManager at call time instead of taking
 * it as a parameter, so they follow whoever is logged in when the call is made. No call order is
 * required between methods.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.chat.model.SucessBean
import com.aries.common.bean.BannerBean
import com.aries.common.bean.meetcircle.CompanyCourseLabDataList
import com.aries.common.bean.meetcircle.OrganizeSurveyList
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.idea.bean.CollectionIdea
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.idea.bean.RaiseIdea
import com.cyvano.aries.module.newaries.databean.CourseShareData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.CourseInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.CoursePreviewNoteListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseLabelData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseLevelListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseTagList
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseWrapListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.OrnizeNoteIslandListData
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData
import com.cyvano.aries.service.Host
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.AbleClient
import java.util.TreeMap

/**
 * Binds BaseAriesPresenter to HomeCourseApi, which is where mApiService, execute and
 * executeObservable come from.
 */
class HomeCoursePresenter :BaseAriesPresenter<HomeCourseApi>(){

    /**
     * Builds the HomeCourseApi proxy from the AbleClient bound to Host.API_MAIN_DOMAIN, an empty
     * second argument and IPHost.OPEN_NET_CORE.
     */
    override fun createApiService(): HomeCourseApi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN,"",IPHost.OPEN_NET_CORE)
            .create(HomeCourseApi::class.java)
    }

    /**
     * Created on first read with the same three client arguments as createApiService, then reused
     * for the life of this presenter.
     */
    private val mOrgApiService: HomeCourseApi by lazy {
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
            .create(HomeCourseApi::class.java)
    }

    //获取tab参数
    fun getHomeCourseTabLink(listener: OnResultListener<Map<String, String>>) {
        execute(listener, mApiService.getHomeCourseTabLink())
    }

    /**
     * searchType is forwarded unchanged; the reply is a flat string-to-string map.
     */
    fun getHomeConfig(searchType: Int, listener: OnResultListener<Map<String, String>>) {
        execute(listener, mApiService.getHomeConfig(searchType = searchType))
    }

    //一流名校课程
    fun pastCompanyBannerUrl(listener: OnResultListener<HomeCourseLabelData>) {
        // Besides the listener and call, passes a fixed key string and true, so this request
        // always uses the same key.
        execute(
                listener,
                mApiService.getHomeCourseLabelList(),
                "pastCompanyBannerUrl",
                true
        )
    }

    fun findCourseListByLabel(labelId: String, listener: OnResultListener<HomeCourseWrapListData>) {
        // The key string includes the label id, so each label gets its own key, for example
        // "findCourseListByLabel12" for labelId "12".
        execute(
                listener,
                mApiService.findCourseListByLabel(labelId),
                "findCourseListByLabel$labelId",
                true
        )
    }

    fun findCourseListByLabel2(
        labelJson: String,
        listener: OnResult3Listener<HomeCourseLevelListData>
    ) {
        // Uses executeObservable and an OnResult3Listener rather than execute; labelJson is sent
        // as the caller built it.
        executeObservable(listener, mApiService.findCourseListByLabel2(labelJson))
    }

    fun findTagList(listener: OnResult3Listener<HomeCourseTagList>) {
        executeObservable(listener, mApiService.findTagList())
    }

    fun findLabelByLabelId(labelId: String, listener: OnResultListener<HomeCourseWrapListData>) {
        // Key string is "findLabelByLabelId" plus the id, giving one key per label, as in
        // findCourseListByLabel.
        execute(
                listener,
                mApiService.findLabelByLabelId(labelId),
                "findLabelByLabelId$labelId",
                true
        )
    }

    fun findRecommedCourseByLabelId(listener: OnResultListener<HomeCourseListData>) {
        execute(listener, mApiService.findRecommedCourseByLabelId())
    }


    fun getBanner(listener: OnResultListener<BannerBean>, type: String) {
        // Key string is "getBanner" plus the type, so banners of different types get different
        // keys.
        execute(listener, mApiService.getBanner(type), "getBanner$type", true)
    }

    fun findRecommedCourse(
            companyId: String,
            listener: OnResultListener<HomeCourseListData>
    ) {
        // The uid comes from UserManager at the moment of the call, not from the caller.
        execute(
                listener,
                mApiService.findRecommedCourse(
                        UserManager.getInstance().uid,
                        companyId
                )
        )
    }

    fun findCourseByItemId(
            itemId: Int = -1,
            listener: OnResultListener<CourseInfo>
    ) {
        // When the caller leaves out itemId, -1 is sent; no check is done here on the value.
        execute(listener, mApiService.findCourseByItemId(itemId))
    }

    //章节开放时间
    fun getCourseChapterOpenInfo(
            uid: String = UserManager.getInstance().uid,
            courseId: String,
            listener: OnResultListener<ChapterInfo>
    ) {
        // The uid default is read from UserManager on each call, but a caller may pass another
        // user's uid.
        execute(listener, mApiService.getCourseChapterOpenInfo(uid, courseId))
    }

    //大家在说和牛人说都使用它。差别在于参数为0代表大家说。参数为1代表牛人说。
    fun getSeniorSaidVideoList(
            courseId: String,
            pageFrom: Int,
            type: Int,
            pageNum: Int,
            listener: OnResultListener<SeniorSaidVideoListData>
    ) {
        // type is forwarded as is, and no values are checked here; paging is pageFrom plus
        // pageNum.
        execute(
                listener,
                mApiService.getSeniorSaidVideoList(
                        courseId = courseId,
                        pageFrom = pageFrom,
                        type = type,
                        pageNum = pageNum
                )
        )
    }


    //获取更多学习笔记
    fun getMoreNoteList(
            courseId: String,
            courseType: String,
            pageFrom: Int,
            pageNum: Int,
            listener: OnResultListener<CoursePreviewNoteListData>
    ) {
        // Calls the course preview students note endpoint, not a separate "more notes" endpoint;
        // paging values pass through unchanged.
        execute(
                listener,
                mApiService.getCoursePreviewStudentsNoteList(
                        courseId = courseId,
                        courseType = courseType,
                        pageFrom = pageFrom,
                        pageNum = pageNum
                )
        )
    }

    //获取列表是所有的笔记。
    fun getNoteIslandList(
            companyId: String?,
            courseId: String?,
            courseType: String?,
            pageFrom: Int,
            pageNum: Int,
            sortMethod: Int,
            listener: OnResultListener<OrnizeNoteIslandListData>?
    ) {
        // Page size is fixed at 20 whatever pageNum is; the nullable ids and listener are
        // forwarded without null checks.
        execute(
                listener,
                mApiService.getNoteIslandList(
                        uid = UserManager.getInstance().uid,
                        companyId = companyId,
                        courseId = courseId,
                        courseType = courseType,
                        pageFrom = pageFrom,
                        pageSize = 20,
                        pageNum = pageNum,
                        sortMethod = sortMethod
                )
        )
    }

    fun getNoteListDynamicData(
            ideaIdList: String,
            listener: OnResultListener<IdeaDynamicData.RT>
    ) {
        // ideaIdList is a single string; any joining of several ids must be done by the caller.
        execute(listener, mApiService.ideaDynamicData(ideaIdList = ideaIdList))
    }
    fun raiseIdea(ideaId: String, type: String, listener: OnResultListener<RaiseIdea.RT>) {
        execute(listener, mApiService.raiseIdea(ideaId = ideaId, type = type))
    }

    //点赞 取消 状态
    fun raiseLiveIdea(
            srcUid: String,
            noteId: String,
            type: String,
            listener: OnResultListener<SucessBean>
    ) {
        // A TreeMap keeps the keys sorted, so they are iterated as isEnabled, srcUid, targetId,
        // targetType, uid.
        var baseMap = TreeMap<String, String>()
        baseMap["uid"] = UserManager.getInstance().uid
        // Target type is always "2" for this like call; the note id travels as targetId.
        baseMap["targetType"] = "2"
        baseMap["srcUid"] = srcUid
        baseMap["targetId"] = noteId
        // The caller's type string becomes isEnabled, which carries the like or cancel state.
        baseMap["isEnabled"] = "$type"
        execute(
                listener,
                mApiService.doLike(
                        baseMap
                )
        )
    }

    fun collectIdea(
            ideaId: String,
            isCollect: Int,
            listener: OnResultListener<CollectionIdea.RT>
    ) {
        // isCollect is forwarded as an Int.
        execute(listener, mApiService.collectIdea(ideaId = ideaId, isCollect = isCollect))
    }


    fun courseInfoByUserIdAndCourseId(courseId: String, courseType: String, listener: OnResultListener<HomeCourseInfo>) {
        execute(listener, mApiService.courseInfoByUserIdAndCourseId(courseId, courseType))
    }

    fun whetherSeniorSaid(courseId: String, listener: OnResultListener<Map<String, Int>>) {
        execute(listener, mApiService.whetherSeniorSaid(courseId))
    }

    /**
     * pageIndex defaults to 0 when omitted.
     */
    fun listForCompany(companyId: String, pageIndex: Int = 0, listener: OnResultListener<OrganizeSurveyList>) {
        execute(listener, mApiService.listForCompany(companyId, pageIndex))
    }

    //我要上课
    fun updateWantLearn(courseId: String, companyId: String, status: Int, listener: OnResultListener<Any>) {
        // courseId is sent under the itemId name, and the uid is the current user's.
        execute(listener, mApiService.updateWantLearn(uid = UserManager.getInstance().uid, itemId = courseId, companyId = companyId, status = status))
    }

    //课程分享
    fun shareBaseCourse(courseId: String, itemId: String, uid: String, listener: OnResultListener<CourseShareData>) {
        // Unlike most calls here, the uid comes from the caller rather than from UserManager.
        execute(listener, mApiService.shareBaseCourse(courseId, itemId, uid))
    }

    //加入课程组课程
    fun joinBagCourse(uid: String, itemId: String, listener: OnResultListener<Any>) {
        // Both uid and itemId come from the caller; the reply type is left as Any.
        execute(listener, mApiService.joinBagCourse(uid, itemId))
    }

    fun getCourseChapterOperationInfo(itemId: String, listener: OnResultListener<Map<String, String>>) {
        execute(listener, mApiService.getCourseChapterOperationInfo(itemId))
    }

    /**
     * 高校版课程列表
     */
    fun getStudylabCourseListForEdu(companyId: String, listener: OnResultListener<CompanyCourseLabDataList>) {
        // The uid is read from UserManager at call time, together with the caller's companyId.
        execute(listener, mApiService.getStudylabCourseListForEdu(UserManager.getInstance().uid, companyId))
    }


}
