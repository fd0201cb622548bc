package com.cyvano.aries.module.common.api

import com.cyvano.aries.module.common.bean.CommentListBean
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyCourseCountBean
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
    fun viewBusiness(@Field("uid") uid: String?, @Field("businessType") businessType: String, @Field("businessId") businessId: String?): Flowable<BaseEntity<Any>>

    /** Toggles uid's like of the item; likeStatus is the state before the tap ("1" liked). */
    @FormUrlEncoded
    @POST("publicBusinessComponentBehavior/likeBusiness")
    fun likeBusiness(@Field("uid") uid: String?, @Field("likeStatus") likeStatus: String, @Field("businessType") businessType: String,
                     @Field("businessId") businessId: String?): Flowable<BaseEntity<Any>>

    /** The item's like count and whether uid likes it. */
    @FormUrlEncoded
    @POST("publicBusinessComponentBehavior/queryBusinessBehaviorLikeData")
    fun queryBusinessBehaviorLikeData(@Field("uid") uid: String?, @Field("businessType") businessType: String,
                                      @Field("businessId") businessId: String?): Flowable<BaseEntity<DailyCourseCountBean.CommonBusinessData>>

    /** uid's comment on the item, or with commentId / commentPersonUid a reply to that comment and person. */
    @FormUrlEncoded
    @POST("publicBusinessComponentComment/saveComment")
    fun saveComment(@Field("businessType") businessType: String, @Field("commentPersonUid") uid: String?, @Field("businessId") businessId: String?,
                    @Field("commentContent") commentContent: String, @Field("commentParentId") commentId: String?,
                    @Field("commentParentUid") commentPersonUid: String?): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("publicBusinessComponentComment/replyListWithSize")
    fun replyListWithSize(@Field("uid") uid: String?, @Field("businessType") businessType: String, @Field("businessId") businessId: String?,
                          @Field("pageNum") pageNum: String, @Field("pageSize") pageSize: String): Flowable<BaseEntity<CommentListBean>>

    /** Deletes uid's own comment. */
    @FormUrlEncoded
    @POST("publicBusinessComponentComment/deleteReplyOnly")
    fun deleteReplyOnly(@Field("uid") uid: String?, @Field("commentId") commentId: String?): Flowable<BaseEntity<Any>>
}
