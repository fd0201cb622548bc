package com.cyvano.aries.module.login.api

import com.aries.common.bean.LoginResult
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sign-in requests of the login screens. A
 * successful sign-in answers rt.resultStatus "1" with the uid and the ticket of the session.
 */
interface LoginApi {

    /** 账号密码登录 */
    @FormUrlEncoded
    @POST("user/login")
    fun login(@Field("phone") phone: String, @Field("password") password: String,
              @Field("deviceNumber") deviceNumber: String?): Flowable<BaseEntity<LoginResult>>

    /** 发送短信验证码 */
    @FormUrlEncoded
    @POST("user/sendValidateCode")
    fun sendValidateCode(@Field("phone") phone: String): Flowable<BaseEntity<LoginResult>>

    /** 验证码登录; with an openId the WeChat account is bound to the phone at the same time */
    @FormUrlEncoded
    @POST("user/validateCodeLogin")
    fun validateCodeLogin(@Field("phone") phone: String, @Field("code") code: String,
                          @Field("deviceNumber") deviceNumber: String?, @Field("openId") openId: String?,
                          @Field("unionId") unionId: String?, @Field("iconurl") iconurl: String?): Flowable<BaseEntity<LoginResult>>

    /** resultStatus "1": the open id is bound (uid and ticket come with it), "0": not bound */
    @FormUrlEncoded
    @POST("user/checkUserBindStatusByOpenId")
    fun checkUserBindStatusByOpenId(@Field("openId") openId: String?, @Field("unionId") unionId: String?,
                                    @Field("type") type: String): Flowable<BaseEntity<LoginResult>>

    @FormUrlEncoded
    @POST("user/saveOpenUser")
    fun saveOpenUser(@Field("openId") openId: String?, @Field("unionId") unionId: String?, @Field("uid") uid: String?,
                     @Field("type") type: String, @Field("iconurl") iconurl: String?): Flowable<BaseEntity<LoginResult>>
}
