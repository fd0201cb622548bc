package com.cyvano.aries.module.fragment.main.study.video.mvp;

import com.cyvano.aries.module.fragment.main.study.video.bean.ChapterIdea;
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseInfo;
import com.cyvano.aries.module.fragment.main.study.video.bean.TeacherInfo;
import com.lantalio.audio.bean.ChapterInfo;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Course study requests: a course, its chapters, its teachers, the idea counts of its lessons. */
public interface StudyService {

    /** uid, courseId. */
    @FormUrlEncoded
    @POST("studyCourseApi/getCourseInfo")
    Flowable<BaseEntity<CourseInfo>> getCourseInfo(@FieldMap Map<String, String> map);

    /** uid, courseId. */
    @FormUrlEncoded
    @POST("studyCourseApi/getChapterList")
    Flowable<BaseEntity<ChapterInfo>> getChapterList(@FieldMap Map<String, String> map);

    /** uid, classIds, chapterIds (comma-separated): the chapters picked for a class. */
    @FormUrlEncoded
    @POST("studyCourseApi/getChapterInfoByIdsForApp")
    Flowable<BaseEntity<ChapterInfo>> getChapterInfoByIdsForApp(@FieldMap Map<String, String> map);

    /** uid, courseId. */
    @FormUrlEncoded
    @POST("studyCourseApi/getTeacherList")
    Flowable<BaseEntity<TeacherInfo>> getTeacherList(@FieldMap Map<String, String> map);

    /** uid, courseId, recruitId, classId, lessonIds (comma-separated). */
    @FormUrlEncoded
    @POST("idea/queryLessonIdeaNum")
    Flowable<BaseEntity<ChapterIdea>> queryLessonIdeaNum(@FieldMap Map<String, String> map);

    /** The name printed on a course's flower cards: {"name": ...}. */
    @FormUrlEncoded
    @POST("flowerCard/getFlowerCardShowName")
    Flowable<BaseEntity<Map<String, Object>>> getFlowerCardShowName(@Field("uid") String uid, @Field("courseId") String courseId);
}
