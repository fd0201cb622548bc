/*
 * Declares the course-study endpoints as a service interface: every method is a form-encoded POST.
 * The @Field names, not the Kotlin parameter names, become the form keys, and each reply is parsed
 * into a BaseEntity envelope around a typed payload. CourseStudyPresenter builds the
 * implementation and forwards to it. It sends Flowable replies through its execute path and
 * Observable replies through executeObservable. Retrofit leaves a field out of the body when its
 * value is null, so each nullable argument can drop its key entirely. Int and Boolean arguments go
 * out as their decimal or true/false text.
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
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentAllTaskList
import com.google.gson.JsonElement
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Course study requests: course notes (text, voice, attachments, chapters, statistics, search),
 * course appraisal, flower / golden-sentence cards, day-sign cards, daily notes, course community
 * counts and the business-card OCR.
 */
interface CourseStudyApi {

    // ---- notes of a course
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNoteChapterList")
    fun queryNoteChapterList(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("courseType") courseType: Int,
                             @Field("sortType") sortType: Int): Flowable<BaseEntity<CourseNoteChapterList>>

    /**
     * Same reply type as queryNoteChapterList, but the chapters are picked by the chapterIds text
     * rather than by course, and no courseType or sortType key is sent.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNoteChapterListByChapterIds")
    fun queryNoteChapterListByChapterIds(@Field("uid") uid: String?, @Field("chapterIds") chapterIds: String?): Flowable<BaseEntity<CourseNoteChapterList>>

    /**
     * Sends no lessonId key at all, which is what separates it from queryNotesListByLessonId
     * below; both parse into CourseNoteSubList.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNotesList")
    fun queryNotesList(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("courseType") courseType: Int): Flowable<BaseEntity<CourseNoteSubList>>

    /**
     * lessonId is an Int here and goes out as its decimal text, whereas the note-posting endpoints
     * take lessonId as a String.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNotesListByLessonId")
    fun queryNotesListByLessonId(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: Int,
                                 @Field("courseType") courseType: Int): Flowable<BaseEntity<CourseNoteSubList>>

    /**
     * The keyWord argument is posted under the key "keyWords"; renaming the Kotlin parameter
     * changes nothing on the wire, but the annotation string is what the server reads.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/searchNotesList")
    fun searchNotesList(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("keyWords") keyWord: String?,
                        @Field("courseType") courseType: Int): Flowable<BaseEntity<CourseNoteSearchChapterList>>

    /**
     * Keys differ from the parameter names: courseId goes out as "pCourseId", sortType as
     * "sortMethod" and keyWord as "keyWords". The reply comes as an Observable, not a Flowable.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryPackageNoteAll")
    fun queryPackageNoteAll(@Field("uid") uid: String?, @Field("companyId") companyId: String?, @Field("pCourseId") courseId: String?,
                            @Field("sortMethod") sortType: Int, @Field("courseType") courseType: Int, @Field("nextId") nextId: Int,
                            @Field("keyWords") keyWord: String?, @Field("classId") classId: String?): Observable<BaseEntity<CourseNoteChapterAllList>>

    /**
     * Takes the same keys as queryPackageNoteAll except a plain "courseId", but classId sits
     * fourth here and last there. A positional call copied from one method to the other would
     * shift every argument after courseId.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNoteChapterAll")
    fun queryNoteChapterAll(@Field("uid") uid: String?, @Field("companyId") companyId: String?, @Field("courseId") courseId: String?,
                            @Field("classId") classId: String?, @Field("sortMethod") sortType: Int, @Field("courseType") courseType: Int,
                            @Field("nextId") nextId: Int, @Field("keyWords") keyWord: String?): Observable<BaseEntity<CourseNoteChapterAllList>>

    /**
     * classId is nullable; when it is null the key is omitted, so the counts are asked for without
     * any class key.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/statisticsNotes")
    fun statisticsNotes(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("courseType") courseType: Int,
                        @Field("classId") classId: String?): Flowable<BaseEntity<CourseNoteCountInfo>>

    /**
     * Deletes by the "noteId" key together with uid; the reply payload is left untyped (Any).
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/deleteNote")
    fun delete(@Field("uid") uid: String?, @Field("noteId") noteId: String?): Flowable<BaseEntity<Any>>

    /**
     * The attachment id goes out under the bare key "id", not "attachId".
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/deleteAttach")
    fun attachDelete(@Field("uid") uid: String?, @Field("id") attachId: String?): Flowable<BaseEntity<Any>>

    /** imgUrls is the JSON array text of the image urls; taskId: the project task the note is written for, or null. The rt holds the noteId. */
    @FormUrlEncoded
    @POST("ideaNoteV2/postTextNote")
    fun postTextNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                      @Field("noteText") noteText: String?, @Field("dotTime") dotTime: Int, @Field("attachUrls") imgUrls: String?,
                      @Field("showLimit") showLimit: Int, @Field("courseType") courseType: Int, @Field("taskId") taskId: Int?): Flowable<BaseEntity<Any>>

    /**
     * Addresses an existing note by noteId and, unlike postTextNote, sends no dotTime, courseType
     * or taskId; imgUrls again travels under "attachUrls".
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/updateTextNote")
    fun updateTextNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                       @Field("noteId") noteId: String?, @Field("noteText") noteText: String?, @Field("attachUrls") imgUrls: String?,
                       @Field("showLimit") showLimit: Int): Flowable<BaseEntity<Any>>

    /** voiceIds is the JSON array text of the uploaded voice ids; dotTime in seconds. */
    @FormUrlEncoded
    @POST("ideaNoteV2/postVoiceNote")
    fun postVoiceNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                      @Field("voiceIds") voiceIds: String?, @Field("dotTime") dotTime: Int, @Field("showLimit") showLimit: Int,
                      @Field("courseType") courseType: Int): Flowable<BaseEntity<Any>>

    /**
     * Only uid and courseId are sent; the reply is parsed into the audio library's ChapterInfo,
     * the same bean type StudyDetailsActivity draws its chapter rows from.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/courseChapterList")
    fun getCourseChapterInfoOnly(@Field("uid") uid: String?, @Field("courseId") courseId: String?): Flowable<BaseEntity<ChapterInfo>>

    /**
     * Package counterpart of getCourseChapterInfoOnly: the package id goes under "pCourseId", an
     * optional classId is added, and the reply is a CoursePackageList.
     */
    @FormUrlEncoded
    @POST("ideaNoteV2/packageCourseList")
    fun getPackageCourseChapterInfoOnly(@Field("uid") uid: String?, @Field("pCourseId") pCourseId: String?,
                                        @Field("classId") classId: String?): Flowable<BaseEntity<CoursePackageList>>

    /** path: the student's or the coach's course-info endpoint. */
    @FormUrlEncoded
    @POST("{PATH}")
    fun courseInfoByUserIdAndCourseId(@Path(encoded = true, value = "PATH") path: String, @Field("uid") uid: String?,
                                      @Field("courseId") courseId: String?, @Field("courseType") courseType: String?): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseInfo>>

    // ---- appraisal
    @FormUrlEncoded
    @POST("courseEvaluation/queryCourseEvaluation")
    fun queryCourseEvaluation(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?): Flowable<BaseEntity<CourseEvaluationInfo>>

    /** tags: the chosen tag ids joined with commas. */
    @FormUrlEncoded
    @POST("courseEvaluation/saveCourseEvaluation")
    fun saveCourseEvaluation(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                             @Field("starLevel") starLevel: Int, @Field("tags") tags: String?, @Field("content") content: String?): Flowable<BaseEntity<Any>>

    // ---- cards
    @FormUrlEncoded
    @POST("flowerCard/getFlowerCard")
    fun getFlowerCard(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?): Flowable<BaseEntity<HuaSpeechInfo>>

    /** Answers {"result": the new card's id}. */
    @FormUrlEncoded
    @POST("flowerCard/commitFlowerCard")
    fun commitFlowerCard(@Field("uid") uid: String?, @Field("content") text: String?, @Field("courseId") courseId: String?,
                         @Field("courseType") courseType: Int): Flowable<BaseEntity<Any>>

    /**
     * Keyed only by the card "id"; unlike the other card requests, no uid is sent.
     */
    @FormUrlEncoded
    @POST("flowerCard/getGoldCardInfo")
    fun getGoldCardInfo(@Field("id") id: String?): Flowable<BaseEntity<GoldCardInfo>>

    /**
     * The only key sent is uid; the reply is parsed into DaySignCardInfo.
     */
    @FormUrlEncoded
    @POST("daySign/getDaySignCardDetail")
    fun getDaySignCardDetail(@Field("uid") uid: String?): Flowable<BaseEntity<DaySignCardInfo>>

    /**
     * courseType is a String here, while the note and flower-card endpoints take it as an Int;
     * both reach the server as text, and each null argument simply drops its key.
     */
    @FormUrlEncoded
    @POST("daySign/saveDaySignCard")
    fun saveDaySignCard(@Field("uid") uid: String?, @Field("type") type: String?, @Field("originImg") originImg: String?,
                        @Field("composeImg") composeImg: String?, @Field("content") content: String?, @Field("courseId") courseId: String?,
                        @Field("courseType") courseType: String?, @Field("companyIntro") companyIntro: String?): Flowable<BaseEntity<Any>>

    /**
     * Returns an Observable, so the presenter routes it through executeObservable; only the daily
     * note's "id" is sent, with no uid.
     */
    @FormUrlEncoded
    @POST("dailyNote/delDailyNote")
    fun delDailyNote(@Field("id") id: String?): Observable<BaseEntity<Map<String, String>>>

    // ---- course community
    /** Answers the messageCount, qaCount and answerCount of the course. */
    @FormUrlEncoded
    @POST("courseCommunity/getCommunityStatistic")
    fun getCommunityStatistic(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("courseType") courseType: String?,
                              @Field("classId") classId: String?, @Field("busiType") busiType: String?,
                              @Field("isFromTeaching") isFromTeaching: Boolean): Flowable<BaseEntity<Any>>

    // ---- global work (a project task answered by several reports)
    @FormUrlEncoded
    @POST("kc/globalWork/queryStudentAllTaskListWithType")
    fun queryStudentAllTaskListWithType(@Field("uid") uid: String?, @Field("projectId") projectId: String?, @Field("questionId") questionId: String?,
                                        @Field("businessType") businessType: String?, @Field("classId") classId: String?): Observable<BaseEntity<SchoolbagStudentAllTaskList>>

    /** reportList: the JSON array text of every task's reports. */
    @FormUrlEncoded
    @POST("kc/globalWork/commitGlobalworkAnswer2")
    fun commitGlobalworkAnswer2(@Field("uid") uid: String?, @Field("projectId") projectId: String?, @Field("taskId") taskId: String?,
                                @Field("competitionId") competitionId: String?, @Field("businessType") businessType: String?,
                                @Field("classId") classId: String?, @Field("reportList") reportList: String?): Flowable<BaseEntity<Any>>

    // ---- business card OCR (on IPHost.PLATFORM_HOST, through HttpExplorer)
    @FormUrlEncoded
    @POST("ai/ocr/getBusinessCardOCR")
    fun getBusinessCardOCR(@Field("uid") uid: String?, @Field("imageUrl") imageUrl: String?): Observable<BaseEntity<JsonElement>>
}
