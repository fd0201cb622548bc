package com.cyvano.aries.module.fragment.main.study.api

import com.aries.common.bean.note.CourseEvaluationInfo
import com.aries.common.bean.note.CourseNoteChapterAllList
import com.aries.common.bean.note.CourseNoteSearchChapterList
import com.aries.common.bean.note.CoursePackageList
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.AbleClient

/**
 * Requests of the course study pages: notes, note search, course reviews and golden-sentence
 * cards. Listeners get the whole answer (or null when none came) on the main thread.
 */
class CourseStudyPresenter : BaseAriesPresenter<CourseStudyApi>() {

    override fun createApiService(): CourseStudyApi {
        return AbleClient
                .getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
                .create(CourseStudyApi::class.java)
    }

    /** The courses of a course package (for the class), to file a note under one of them. */
    fun getPackageCourseChapterInfoOnly(uid: String?, pCourseId: String?, classId: String?, listener: OnResultListener<CoursePackageList>) {
        execute(listener, mApiService.getPackageCourseChapterInfoOnly(uid, pCourseId, classId))
    }

    /** The lessons of a course, to file a note under one of them. */
    fun getCourseChapterInfoOnly(uid: String?, courseId: String?, listener: OnResultListener<ChapterInfo>) {
        execute(listener, mApiService.getCourseChapterInfoOnly(uid, courseId))
    }

    /**
     * Posts a text note. [attachUrls] is a JSON array of image URLs or null; [showLimit] 1 shows
     * the note to the team, 2 keeps it private; [dotTime] is the video second it belongs to.
     */
    fun postTextNote(uid: String?, courseId: String?, lessonId: String?, noteText: String?, dotTime: Int, attachUrls: String?,
                     showLimit: Int, courseType: Int, listener: OnResultListener<Any>) {
        execute(listener, mApiService.postTextNote(uid, courseId, lessonId, noteText, dotTime, attachUrls, showLimit, courseType, null))
    }

    /** As [postTextNote], for a note written while studying the task [taskId]. */
    fun postTextNote2(uid: String?, courseId: String?, lessonId: String?, noteText: String?, dotTime: Int, attachUrls: String?,
                      showLimit: Int, courseType: Int, taskId: Int, listener: OnResultListener<Any>) {
        execute(listener, mApiService.postTextNote(uid, courseId, lessonId, noteText, dotTime, attachUrls, showLimit, courseType, taskId))
    }

    fun updateTextNote(uid: String?, courseId: String?, lessonId: String?, noteId: String?, noteText: String?, attachUrls: String?,
                       showLimit: Int, listener: OnResultListener<Any>) {
        execute(listener, mApiService.updateTextNote(uid, courseId, lessonId, noteId, noteText, attachUrls, showLimit))
    }

    /** Posts a voice note; [voiceIds] is a JSON array of the uploaded clips' ids. */
    fun postVoiceNote(uid: String?, courseId: String?, lessonId: String?, voiceIds: String?, dotTime: Int, showLimit: Int,
                      courseType: Int, listener: OnResultListener<Any>) {
        execute(listener, mApiService.postVoiceNote(uid, courseId, lessonId, voiceIds, dotTime, showLimit, courseType))
    }

    fun delete(uid: String?, noteId: String?, listener: OnResultListener<Any>) {
        execute(listener, mApiService.delete(uid, noteId))
    }

    /** Deletes one attachment (a voice clip) of a note. */
    fun attachDelete(uid: String?, id: String?, listener: OnResultListener<Any>) {
        execute(listener, mApiService.attachDelete(uid, id))
    }

    fun searchNotesList(uid: String?, courseId: String?, keyWords: String?, courseType: Int, listener: OnResultListener<CourseNoteSearchChapterList>) {
        execute(listener, mApiService.searchNotesList(uid, courseId, keyWords, courseType))
    }

    fun queryNoteChapterAll(uid: String?, companyId: String?, courseId: String?, classId: String?, sortMethod: Int, courseType: Int,
                            nextId: Int, keyWords: String?, listener: OnResult3Listener<CourseNoteChapterAllList>) {
        executeObservable(listener, mApiService.queryNoteChapterAll(uid, companyId, courseId, classId, sortMethod, courseType, nextId, keyWords).toObservable())
    }

    fun queryPackageNoteAll(uid: String?, companyId: String?, pCourseId: String?, sortMethod: Int, courseType: Int, nextId: Int,
                            keyWords: String?, classId: String?, listener: OnResult3Listener<CourseNoteChapterAllList>) {
        executeObservable(listener, mApiService.queryPackageNoteAll(uid, companyId, pCourseId, sortMethod, courseType, nextId, keyWords, classId).toObservable())
    }

    fun queryCourseEvaluation(uid: String?, courseId: String?, lessonId: String?, listener: OnResultListener<CourseEvaluationInfo>) {
        execute(listener, mApiService.queryCourseEvaluation(uid, courseId, lessonId))
    }

    /** Saves a review: [starLevel] stars, [tags] joined with commas, and its text. */
    fun saveCourseEvaluation(uid: String?, courseId: String?, lessonId: String?, starLevel: Int, tags: String?, content: String?,
                             listener: OnResultListener<Any>) {
        execute(listener, mApiService.saveCourseEvaluation(uid, courseId, lessonId, starLevel, tags, content))
    }

    fun commitFlowerCard(uid: String?, content: String?, courseId: String?, courseType: Int, listener: OnResultListener<Any>) {
        execute(listener, mApiService.commitFlowerCard(uid, content, courseId, courseType))
    }
}
