package com.cyvano.aries.module.fragment.main.company.question.api

import com.aries.common.bean.recommd.BaseResponseListBean
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The company forum's questions (topics): the "god reply" questions, one topic, publishing one. */
interface CompanyQuestionApi {

    /** A page of questions with a featured ("god") answer, of the kind type ("" all). */
    @FormUrlEncoded
    @POST("forum/godQuestionListIndex")
    fun godquestionlistIndex(@Field("uid") uid: String?, @Field("type") type: String?,
                             @Field("pageNum") pageNum: Int): Flowable<BaseEntity<BaseResponseListBean<CompanyGodQuestionBean>>>

    @FormUrlEncoded
    @POST("forum/topicDetail")
    fun topicDetail(@Field("uid") uid: String?, @Field("topicId") topicId: String?): Flowable<BaseEntity<CompanyGodQuestionBean>>

    /** Publishes a question of uid in companyId; picList the comma-joined picture addresses. {"id": the new topic}. */
    @FormUrlEncoded
    @POST("forum/publishTopic")
    fun publish(@Field("uid") uid: String?, @Field("companyId") companyId: String?, @Field("content") content: String?,
                @Field("picList") picList: String?): Flowable<BaseEntity<Map<String, String>>>
}
