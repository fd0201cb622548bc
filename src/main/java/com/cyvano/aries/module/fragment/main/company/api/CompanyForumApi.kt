package com.cyvano.aries.module.fragment.main.company.api

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Collecting forum items. */
interface CompanyForumApi {

    /** isFavorite "1" collects the topic, "0" takes it out of uid's collection; type 1 a topic. */
    @FormUrlEncoded
    @POST("forum/topicFavorite")
    fun topicFavorite(@Field("uid") uid: String?, @Field("topicId") topicId: String?, @Field("isFavorite") isFavorite: String,
                      @Field("type") type: String): Flowable<BaseEntity<Any>>
}
