package com.cyvano.aries.module.share

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VideoCutShareApi {

    /** Posts a cut video with the user's text to the circle; jurisdiction 1 everyone, 2 only me, 3 my company. */
    @FormUrlEncoded
    @POST("interaction/saveVideoDynamic")
    fun saveVideoDynamic(@Field("uid") uid: String?, @Field("cutVideoId") cutVideoId: String?, @Field("type") type: String?,
                         @Field("content") content: String?, @Field("companyId") companyId: String?,
                         @Field("videoDescribe") videoDescribe: String?,
                         @Field("jurisdiction") jurisdiction: String?): Flowable<BaseEntity<Any>>
}
