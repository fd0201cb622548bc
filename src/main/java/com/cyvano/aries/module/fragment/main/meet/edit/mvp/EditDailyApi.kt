/*
 * Declares the single form-encoded request that posts a shared article to the circle.
 * EditDailyPresenter runs it through AbleClient.execute.
 */
package com.cyvano.aries.module.fragment.main.meet.edit.mvp

import com.cyvano.aries.module.fragment.main.meet.bean.PublishDailyShow
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EditDailyApi {

    /** Posts a shared article (title, picture, url) with the user's text to the circle. */
    @FormUrlEncoded
    @POST("interaction/saveArticleDynamic")
    fun saveArticleDynamic(@Field("uid") uid: String?, @Field("content") content: String?, @Field("title") title: String?,
                           @Field("pic") pic: String?, @Field("url") url: String?, @Field("jurisdiction") jurisdiction: Int,
                           @Field("userType") userType: Int, @Field("companyId") companyId: String?): Flowable<PublishDailyShow>
}
