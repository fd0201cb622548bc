package com.cyvano.aries.module.common.api

import com.aries.common.bean.LoginResult
import com.cyvano.aries.module.common.bean.ReadBean
import com.cyvano.aries.module.common.bean.UserAction
import com.cyvano.aries.module.common.bean.VideoLine
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CommonApi {

    /** Marks a supervise-study message as read. */
    @FormUrlEncoded
    @POST("superviseStudy/setRead")
    fun setRead(@Field("uid") uid: String?, @Field("id") id: String?): Flowable<BaseEntity<ReadBean>>

    /** Uploads study analytics: a JSON list of DiscoveryAnalytics.Analytics. */
    @FormUrlEncoded
    @POST("discovery/userAction/save")
    fun studyUserAction(@Field("json") json: String): Flowable<BaseEntity<UserAction>>

    /** Device and app information collected after a login. */
    @FormUrlEncoded
    @POST("user/collectLoginInfo")
    fun collectLoginInfo(@Field("uid") uid: String?, @Field("versionCode") versionCode: String?,
                         @Field("channel") channel: String?, @Field("platform") platform: String?,
                         @Field("clientId") clientId: String?, @Field("deviceId") deviceId: String?,
                         @Field("versionName") versionName: String?): Flowable<BaseEntity<Any>>

    /** Saves the user's name, avatar and schoolbag background (null ones are left out). */
    @FormUrlEncoded
    @POST("/updateUserInfo")
    fun updateUserInfo(@Field("uid") uid: String?, @Field("name") name: String?, @Field("avatar") avatar: String?,
                       @Field("backImage") backImage: String?): Flowable<BaseEntity<LoginResult>>

    /** The play url of a video on another line. */
    @FormUrlEncoded
    @POST("video/getVideoLine")
    fun getVideoLine(@Field("videoId") videoId: String?, @Field("lineId") lineId: String?): Flowable<BaseEntity<VideoLine>>
}
