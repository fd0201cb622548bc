/*
 * Wraps LiveApi for the live list and the live room. Each method builds one LiveApi request from
 * its arguments and hands it, with the caller's listener, to the inherited execute, so answers
 * arrive through OnResultListener rather than as return values. The service comes from the default
 * AbleClient. cancel does nothing beyond calling the inherited destroy.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.mvp

import com.aries.common.bean.live.LiveBean
import com.aries.common.bean.live.LiveDetailInfo
import com.aries.common.bean.live.LivePrepareInfo
import com.aries.common.bean.live.PlaybackDetailInfo
import com.aries.common.bean.live.PlaybackListInfo
import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.live.bean.LiveDemandPosition
import com.lantalio.net.netr.AbleClient

/** The requests of a live room; [cancel] drops those still running. */
class LivePresenter : BaseAriesPresenter<LiveApi>() {

    override fun createApiService(): LiveApi = AbleClient.getDefault().create(LiveApi::class.java)

    /**
     * A null uid leaves the uid form field out, because Retrofit skips null field values.
     */
    fun liveList(uid: String?, listener: OnResultListener<BaseResponseListBean<LiveBean>>) =
        execute(listener, mApiService.liveList(uid))

    fun applyLive(uid: String?, liveId: String?, listener: OnResultListener<Any>) =
        execute(listener, mApiService.applyLive(uid, liveId))

    fun liveDetail(uid: String?, liveId: String, listener: OnResultListener<LiveDetailInfo>) =
        execute(listener, mApiService.liveDetail(uid, liveId))

    /**
     * The argument order is liveId first, then uid, matching LiveApi; liveDetail takes them the
     * other way round.
     */
    fun getPreviewDetail(liveId: String, uid: String?, listener: OnResultListener<LivePrepareInfo>) =
        execute(listener, mApiService.getPreviewDetail(liveId, uid))

    /** The preview for the signed-in user. */
    fun getPreviewDetailForCurrentUser(liveId: String, listener: OnResultListener<LivePrepareInfo>) =
        execute(listener, mApiService.getPreviewDetail(liveId, UserManager.getInstance().uid))

    /**
     * The listener's type allows a null PlaybackDetailInfo, matching the nullable body type
     * declared in LiveApi.
     */
    fun getPlaybackDetail(liveId: String, uid: String?, listener: OnResultListener<PlaybackDetailInfo?>) =
        execute(listener, mApiService.getPlaybackDetail(liveId, uid))

    fun getLivePlaybackList(liveId: String, listener: OnResultListener<PlaybackListInfo>) =
        execute(listener, mApiService.getLivePlaybackList(liveId))

    fun liveVideoPlayPosition(uid: String?, liveId: String, listener: OnResultListener<LiveDemandPosition>) =
        execute(listener, mApiService.liveVideoPlayPosition(uid, liveId))

    /**
     * Another name for the inherited destroy; it does no other work.
     */
    fun cancel() = destroy()
}
