package com.cyvano.aries.module.common.api

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Shared comment / behaviour requests on a business item (a headline, an article, ...). */
interface CommonCommentApi {

    /** Records that uid viewed the item businessId of businessType (marks it read, counts the view). */
    @FormUrlEncoded
    @POST("publicBusinessComponentBehavior/viewBusiness")
    fun viewBusiness(@Field("uid") uid: String?, @Field("businessType") businessType: String, @Field("businessId") businessId: String): Flowable<BaseEntity<Any>>
}
