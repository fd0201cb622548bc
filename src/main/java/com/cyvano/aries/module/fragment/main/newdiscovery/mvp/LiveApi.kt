package com.cyvano.aries.module.fragment.main.newdiscovery.mvp

import com.aries.common.bean.live.LiveBean
import com.aries.common.bean.live.LiveDetailInfo
import com.aries.common.bean.live.LivePrepareInfo
import com.aries.common.bean.live.PlaybackDetailInfo
import com.aries.common.bean.live.PlaybackListInfo
import com.aries.common.bean.recommd.BaseResponseListBean
import com.cyvano.aries.module.live.bean.LiveDemandPosition
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Requests of the lecture lives. */
interface LiveApi {

    /** The lives of the live list page (the path is invented: the first commit names none). */
    @FormUrlEncoded
    @POST("live/liveList")
    fun liveList(@Field("uid") uid: String?): Flowable<BaseEntity<BaseResponseListBean<LiveBean>>>

    /** Books a coming live of the live list for the user (the path is invented: the first commit names none). */
    @FormUrlEncoded
    @POST("live/applyLive")
    fun applyLive(@Field("uid") uid: String?, @Field("liveId") liveId: String?): Flowable<BaseEntity<Any>>

    @FormUrlEncoded
    @POST("live/liveDetail")
    fun liveDetail(@Field("uid") uid: String?, @Field("liveId") liveId: String): Flowable<BaseEntity<LiveDetailInfo>>

    @FormUrlEncoded
    @POST("live/previewDetail")
    fun getPreviewDetail(@Field("liveId") liveId: String, @Field("uid") uid: String?): Flowable<BaseEntity<LivePrepareInfo>>

    @FormUrlEncoded
    @POST("live/playbackDetail")
    fun getPlaybackDetail(@Field("liveId") liveId: String, @Field("uid") uid: String?): Flowable<BaseEntity<PlaybackDetailInfo?>>

    @FormUrlEncoded
    @POST("live/playbackList")
    fun getLivePlaybackList(@Field("liveId") liveId: String): Flowable<BaseEntity<PlaybackListInfo>>

    @FormUrlEncoded
    @POST("live/videoPlayPosition")
    fun liveVideoPlayPosition(@Field("uid") uid: String?, @Field("liveId") liveId: String): Flowable<BaseEntity<LiveDemandPosition>>
}
