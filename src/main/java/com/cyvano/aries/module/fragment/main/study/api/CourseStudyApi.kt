package com.cyvano.aries.module.fragment.main.study.api

import com.aries.common.bean.note.CourseEvaluationInfo
import com.aries.common.bean.note.CourseNoteChapterAllList
import com.aries.common.bean.note.CourseNoteSearchChapterList
import com.aries.common.bean.note.CoursePackageList
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Course notes (text, image and voice notes filed under a course and lesson), note search, course
 * reviews and golden-sentence cards.
 */
interface CourseStudyApi {

    @FormUrlEncoded
    @POST("ideaNoteV2/packageCourseList")
    fun getPackageCourseChapterInfoOnly(@Field("uid") uid: String?, @Field("pCourseId") pCourseId: String?,
                                        @Field("classId") classId: String?): Flowable<BaseEntity<CoursePackageList>>

    @FormUrlEncoded
    @POST("ideaNoteV2/courseChapterList")
    fun getCourseChapterInfoOnly(@Field("uid") uid: String?, @Field("courseId") courseId: String?): Flowable<BaseEntity<ChapterInfo>>

    /** The reply's rt holds the new note's noteId. */
    @FormUrlEncoded
    @POST("ideaNoteV2/postTextNote")
    fun postTextNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                     @Field("noteText") noteText: String?, @Field("dotTime") dotTime: Int, @Field("attachUrls") attachUrls: String?,
                     @Field("showLimit") showLimit: Int, @Field("courseType") courseType: Int,
                     @Field("taskId") taskId: Int?): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("ideaNoteV2/updateTextNote")
    fun updateTextNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                       @Field("noteId") noteId: String?, @Field("noteText") noteText: String?, @Field("attachUrls") attachUrls: String?,
                       @Field("showLimit") showLimit: Int): Flowable<BaseEntity<Any>>

    /** The reply's rt holds the new note's noteId. */
    @FormUrlEncoded
    @POST("ideaNoteV2/postVoiceNote")
    fun postVoiceNote(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                      @Field("voiceIds") voiceIds: String?, @Field("dotTime") dotTime: Int, @Field("showLimit") showLimit: Int,
                      @Field("courseType") courseType: Int): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("ideaNoteV2/deleteNote")
    fun delete(@Field("uid") uid: String?, @Field("noteId") noteId: String?): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("ideaNoteV2/deleteAttach")
    fun attachDelete(@Field("uid") uid: String?, @Field("id") id: String?): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("ideaNoteV2/searchNotesList")
    fun searchNotesList(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("keyWords") keyWords: String?,
                        @Field("courseType") courseType: Int): Flowable<BaseEntity<CourseNoteSearchChapterList>>

    /** One page of a course's notes; nextId is the page cursor (0: first page). */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNoteChapterAll")
    fun queryNoteChapterAll(@Field("uid") uid: String?, @Field("companyId") companyId: String?, @Field("courseId") courseId: String?,
                            @Field("classId") classId: String?, @Field("sortMethod") sortMethod: Int, @Field("courseType") courseType: Int,
                            @Field("nextId") nextId: Int, @Field("keyWords") keyWords: String?): Flowable<BaseEntity<CourseNoteChapterAllList>>

    /** As queryNoteChapterAll, over all courses of a course package. */
    @FormUrlEncoded
    @POST("ideaNoteV2/queryPackageNoteAll")
    fun queryPackageNoteAll(@Field("uid") uid: String?, @Field("companyId") companyId: String?, @Field("pCourseId") pCourseId: String?,
                            @Field("sortMethod") sortMethod: Int, @Field("courseType") courseType: Int, @Field("nextId") nextId: Int,
                            @Field("keyWords") keyWords: String?, @Field("classId") classId: String?): Flowable<BaseEntity<CourseNoteChapterAllList>>

    @FormUrlEncoded
    @POST("courseEvaluation/queryCourseEvaluation")
    fun queryCourseEvaluation(@Field("uid") uid: String?, @Field("courseId") courseId: String?,
                              @Field("lessonId") lessonId: String?): Flowable<BaseEntity<CourseEvaluationInfo>>

    @FormUrlEncoded
    @POST("courseEvaluation/saveCourseEvaluation")
    fun saveCourseEvaluation(@Field("uid") uid: String?, @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                             @Field("starLevel") starLevel: Int, @Field("tags") tags: String?,
                             @Field("content") content: String?): Flowable<BaseEntity<Any>>

    /** The reply's rt holds the new card's id as "result". */
    @FormUrlEncoded
    @POST("flowerCard/commitFlowerCard")
    fun commitFlowerCard(@Field("uid") uid: String?, @Field("content") content: String?, @Field("courseId") courseId: String?,
                         @Field("courseType") courseType: Int): Flowable<BaseEntity<Any>>
}
