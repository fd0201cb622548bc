/*
 * Turns each course-study call into a request on CourseStudyApi and delivers the reply to a
 * listener. createApiService builds the service for the main API domain, and the inherited
 * mApiService is then called with the caller's arguments in the API's order. Flowable replies go
 * through the private send helper into execute. Observable replies go straight to
 * executeObservable with an OnResult3Listener. courseInfoByUserIdAndCourseId,
 * queryStudentAllTaskListWithType and commitGlobalworkAnswer2 read the uid from UserManager
 * instead of taking it as an argument.
 */
package com.cyvano.aries.module.fragment.main.study.api

import com.aries.common.bean.note.CourseEvaluationInfo
import com.aries.common.bean.note.CourseNoteChapterAllList
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteCountInfo
import com.aries.common.bean.note.CourseNoteSearchChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.bean.note.CoursePackageList
import com.aries.common.bean.note.DaySignCardInfo
import com.aries.common.bean.note.GoldCardInfo
import com.aries.common.bean.note.HuaSpeechInfo
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentAllTaskList
import com.cyvano.aries.service.Host
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable

/**
 * Course study requests (see [CourseStudyApi]) on the main host. A listener may take the payload
 * as nullable or not; the whole envelope, or null on failure, reaches it on the main thread.
 */
class CourseStudyPresenter : BaseAriesPresenter<CourseStudyApi>() {

    /**
     * AbleClient is asked for the client of Host.API_MAIN_DOMAIN with IPHost.OPEN_NET_CORE, and
     * its create call builds the CourseStudyApi implementation whose methods issue the posts.
     */
    override fun createApiService(): CourseStudyApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CourseStudyApi::class.java)

    /**
     * Callers pass listeners declared with in R, so a listener of a supertype fits, e.g. an
     * OnResultListener<Any> for a CourseNoteChapterList request. execute expects
     * OnResultListener<R>, so the listener is cast; the cast is unchecked and erased at run time.
     * Whatever execute returns is returned unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <R> send(listener: OnResultListener<in R>?, flowable: Flowable<BaseEntity<R>>) =
        execute(listener as OnResultListener<R>?, flowable)

    /**
     * Arguments map one to one onto the API method; sortType is sent under its own name here,
     * unlike the "sortMethod" key of the paged queries.
     */
    fun queryNoteChapterList(uid: String?, courseId: String?, courseType: Int, sortType: Int, listener: OnResultListener<in CourseNoteChapterList>) =
        send(listener, mApiService.queryNoteChapterList(uid, courseId, courseType, sortType))

    /** chapterIds: the chapter ids joined with commas. */
    fun queryNoteChapterListByChapterIds(uid: String?, chapterIds: String?, listener: OnResultListener<in CourseNoteChapterList>) =
        send(listener, mApiService.queryNoteChapterListByChapterIds(uid, chapterIds))

    /** The notes of the whole course (the chapter row with lessonId -1). */
    fun queryNotesList(uid: String?, courseId: String?, courseType: Int, listener: OnResultListener<in CourseNoteSubList>) =
        send(listener, mApiService.queryNotesList(uid, courseId, courseType))

    /**
     * lessonId stays an Int, matching the API; the variant without a lesson is queryNotesList.
     */
    fun queryNotesListByLessonId(uid: String?, courseId: String?, lessonId: Int, courseType: Int, listener: OnResultListener<in CourseNoteSubList>) =
        send(listener, mApiService.queryNotesListByLessonId(uid, courseId, lessonId, courseType))

    /**
     * A null keyWord drops the "keyWords" key from the request.
     */
    fun searchNotesList(uid: String?, courseId: String?, keyWord: String?, courseType: Int, listener: OnResultListener<in CourseNoteSearchChapterList>) =
        send(listener, mApiService.searchNotesList(uid, courseId, keyWord, courseType))

    /** nextId: the page cursor, 0 for the first page (the answer's nextId is -1 on the last). */
    fun queryPackageNoteAll(uid: String?, companyId: String?, courseId: String?, sortType: Int, courseType: Int, nextId: Int,
                            keyWord: String?, classId: String?, listener: OnResult3Listener<CourseNoteChapterAllList>?) =
        executeObservable(listener, mApiService.queryPackageNoteAll(uid, companyId, courseId, sortType, courseType, nextId, keyWord, classId))

    /**
     * classId comes before sortType here, while queryPackageNoteAll takes it last; each passes its
     * arguments in its own API method's order. The listener may be null.
     */
    fun queryNoteChapterAll(uid: String?, companyId: String?, courseId: String?, classId: String?, sortType: Int, courseType: Int,
                            nextId: Int, keyWord: String?, listener: OnResult3Listener<CourseNoteChapterAllList>?) =
        executeObservable(listener, mApiService.queryNoteChapterAll(uid, companyId, courseId, classId, sortType, courseType, nextId, keyWord))

    /**
     * The CourseNoteCountInfo reply reaches a listener of that type or of any supertype, through
     * send.
     */
    fun statisticsNotes(uid: String?, courseId: String?, courseType: Int, classId: String?, listener: OnResultListener<in CourseNoteCountInfo>) =
        send(listener, mApiService.statisticsNotes(uid, courseId, courseType, classId))

    /**
     * The listener is already OnResultListener<Any>, the reply's own type, so send's cast changes
     * nothing here.
     */
    fun delete(uid: String?, noteId: String?, listener: OnResultListener<Any>) = send(listener, mApiService.delete(uid, noteId))

    /**
     * attachId is forwarded as the API's attachment id argument, posted under the key "id".
     */
    fun attachDelete(uid: String?, attachId: String?, listener: OnResultListener<Any>) =
        send(listener, mApiService.attachDelete(uid, attachId))

    /** showLimit: 1 visible to the team, 2 only to me. imgUrls: JSON array text. */
    fun postTextNote(uid: String?, courseId: String?, lessonId: String?, content: String?, dotTime: Int, imgUrls: String?, showLimit: Int,
                     courseType: Int, listener: OnResultListener<Any>) =
        send(listener, mApiService.postTextNote(uid, courseId, lessonId, content, dotTime, imgUrls, showLimit, courseType, null))

    /** As [postTextNote], for the note of a project task ([taskId]). */
    fun postTaskTextNote(uid: String?, courseId: String?, lessonId: String?, content: String?, dotTime: Int, imgUrls: String?, showLimit: Int,
                      courseType: Int, taskId: Int?, listener: OnResultListener<Any>) =
        send(listener, mApiService.postTextNote(uid, courseId, lessonId, content, dotTime, imgUrls, showLimit, courseType, taskId))

    /**
     * content is forwarded as the API's noteText; updates take no taskId, so a task note is edited
     * the same way as any other.
     */
    fun updateTextNote(uid: String?, courseId: String?, lessonId: String?, noteId: String?, content: String?, imgUrls: String?,
                       showLimit: Int, listener: OnResultListener<Any>) =
        send(listener, mApiService.updateTextNote(uid, courseId, lessonId, noteId, content, imgUrls, showLimit))

    /**
     * Arguments are forwarded in the order the API declares them, with voiceIds, dotTime and
     * showLimit untouched.
     */
    fun postVoiceNote(uid: String?, courseId: String?, lessonId: String?, voiceIds: String?, dotTime: Int, showLimit: Int, courseType: Int,
                      listener: OnResultListener<Any>) =
        send(listener, mApiService.postVoiceNote(uid, courseId, lessonId, voiceIds, dotTime, showLimit, courseType))

    /**
     * The chapter reply reaches the listener typed as the audio library's ChapterInfo.
     */
    fun getCourseChapterInfoOnly(uid: String?, courseId: String?, listener: OnResultListener<in ChapterInfo>) =
        send(listener, mApiService.getCourseChapterInfoOnly(uid, courseId))

    /**
     * pCourseId and classId are passed straight through to the package chapter request.
     */
    fun getPackageCourseChapterInfoOnly(uid: String?, pCourseId: String?, classId: String?, listener: OnResultListener<in CoursePackageList>) =
        send(listener, mApiService.getPackageCourseChapterInfoOnly(uid, pCourseId, classId))

    /** The course as the coach ([isCoach]) or as the student of the current user sees it. */
    fun courseInfoByUserIdAndCourseId(isCoach: Boolean, courseId: String?, courseType: String?,
                                      listener: OnResultListener<in HomeCourseDataBean.HomeCourseInfo>) =
        send(listener, mApiService.courseInfoByUserIdAndCourseId(
            if (isCoach) "studyData/courseInfoByUserIdAndCourseIdForCoach" else "studyData/courseInfoByUserIdAndCourseIdForStudent",
            UserManager.getInstance().uid, courseId, courseType))

    /**
     * lessonId is a String here, unlike the Int lessonId of queryNotesListByLessonId.
     */
    fun queryCourseEvaluation(uid: String?, courseId: String?, lessonId: String?, listener: OnResultListener<in CourseEvaluationInfo>) =
        send(listener, mApiService.queryCourseEvaluation(uid, courseId, lessonId))

    /**
     * starLevel goes out as an Int; a null tags or content drops that key from the form.
     */
    fun saveCourseEvaluation(uid: String?, courseId: String?, lessonId: String?, starLevel: Int, tags: String?, content: String?,
                             listener: OnResultListener<Any>) =
        send(listener, mApiService.saveCourseEvaluation(uid, courseId, lessonId, starLevel, tags, content))

    fun getFlowerCard(uid: String?, courseId: String?, lessonId: String?, listener: OnResultListener<in HuaSpeechInfo>) =
        send(listener, mApiService.getFlowerCard(uid, courseId, lessonId))

    /**
     * The card text arrives as text and is posted under the key "content".
     */
    fun commitFlowerCard(uid: String?, text: String?, courseId: String?, courseType: Int, listener: OnResultListener<Any>) =
        send(listener, mApiService.commitFlowerCard(uid, text, courseId, courseType))

    /**
     * The card id is the only value sent, under the key "id"; no uid is involved.
     */
    fun getGoldCardInfo(goldwordCardId: String?, listener: OnResultListener<in GoldCardInfo>) =
        send(listener, mApiService.getGoldCardInfo(goldwordCardId))

    fun getDaySignCardDetail(uid: String?, listener: OnResultListener<in DaySignCardInfo>) =
        send(listener, mApiService.getDaySignCardDetail(uid))

    /** Records a day-sign card: the background ([originImg]) and the composed card ([composeImg]) urls. */
    fun saveDaySignCard(uid: String?, type: String?, originImg: String?, composeImg: String?, content: String?, courseId: String?,
                        courseType: String?, companyIntro: String?, listener: OnResultListener<Any>?) =
        send(listener, mApiService.saveDaySignCard(uid, type, originImg, composeImg, content, courseId, courseType, companyIntro))

    /**
     * Uses executeObservable because the API returns an Observable; the payload is a map of
     * strings, and the listener may be null.
     */
    fun delDailyNote(id: String?, listener: OnResult3Listener<Map<String, String>>?) =
        executeObservable(listener, mApiService.delDailyNote(id))

    /**
     * isFromTeaching is a Boolean and reaches the form as "true" or "false".
     */
    fun getCommunityStatistic(uid: String?, courseId: String?, courseType: String?, classId: String?, busiType: String?,
                              isFromTeaching: Boolean, listener: OnResultListener<Any>) =
        send(listener, mApiService.getCommunityStatistic(uid, courseId, courseType, classId, busiType, isFromTeaching))

    /** The tasks of global work [questionId] of project [projectId], for the current user. */
    fun queryStudentAllTaskListWithType(projectId: String?, questionId: String?, businessType: String?, classId: String?,
                                        listener: OnResult3Listener<SchoolbagStudentAllTaskList>?) =
        executeObservable(listener, mApiService.queryStudentAllTaskListWithType(
            UserManager.getInstance().uid, projectId, questionId, businessType, classId))

    /** Hands in the reports of every task of a global work at once; [reportList] is their JSON array text. */
    fun commitGlobalworkAnswer2(projectId: String?, taskId: String?, competitionId: String?, businessType: String?, classId: String?,
                                reportList: String?, listener: OnResultListener<Any>) =
        send(listener, mApiService.commitGlobalworkAnswer2(UserManager.getInstance().uid, projectId, taskId,
            competitionId, businessType, classId, reportList))
}
