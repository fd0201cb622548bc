package com.cyvano.aries.service;

import com.lantalio.net.netr.bean.BaseEntity;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StudyTimeApi {

    /** Adds useTime seconds of app use to the user's study time. */
    @FormUrlEncoded
    @POST("studyData/uploadUseTime")
    Flowable<BaseEntity<Object>> uploadUseTime(@Field("uid") String uid, @Field("useTime") long useTime);

    /** Adds studyTime seconds spent on a course video, audio or live class of courseCategory. */
    @FormUrlEncoded
    @POST("studyData/uploadStudyVideoOrLiveTime")
    Flowable<BaseEntity<Object>> uploadStudyVideoOrLiveTime(@Field("uid") String uid, @Field("courseId") String courseId,
            @Field("videoId") String videoId, @Field("audioId") String audioId,
            @Field("courseCategory") String courseCategory, @Field("studyTime") int studyTime);
}
