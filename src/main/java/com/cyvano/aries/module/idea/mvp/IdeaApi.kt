package com.cyvano.aries.module.idea.mvp

import com.cyvano.aries.module.idea.bean.PublishIdea
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IdeaApi {

    /** Saves an idea on a lesson at dotTime seconds; a null ideaId makes a new one. */
    @FormUrlEncoded
    @POST("idea/publishIdea")
    fun publishIdea(@Field("ideaId") ideaId: String?, @Field("uid") uid: String?, @Field("content") content: String?,
                    @Field("courseId") courseId: String?, @Field("lessonId") lessonId: String?,
                    @Field("dotTime") dotTime: String?, @Field("showLimit") showLimit: String?,
                    @Field("classId") classId: String?, @Field("recruitId") recruitId: String?): Flowable<PublishIdea>
}
