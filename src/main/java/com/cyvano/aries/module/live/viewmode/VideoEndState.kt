/*
 * Play state for a finished live (code 2) or a recording (code 3); both load the playback video
 * list and post it as ("onLivePlaybackDetail", map with liveId and videoLiveList). For code 3 the
 * list is fetched at once with the current liveId. For code 2 the playback detail is fetched
 * first; its liveTaskId replaces the view model's liveId and is used for the list, and only then
 * are live-detail requests let through.
 */
package com.cyvano.aries.module.live.viewmode

import android.app.Application

import android.widget.Toast
import com.aries.common.bean.live.PlaybackDetailInfo
import com.aries.common.bean.live.PlaybackListInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.ToastUtils
import com.lantalio.net.netr.bean.BaseEntity

import java.util.LinkedHashMap
import java.util.LinkedList

class VideoEndState(liveViewMode: LiveViewMode, val mStatus: Int) : VideoPlayState(liveViewMode) {

    private var playList: LinkedList<PlaybackListInfo.PlaybackInfo>? = null
    private var playListCounts = 0

    /**
     * 是否拦截请求网络
     */
    private var interceptRequest=true

    override fun onAttach() {
        if (mStatus == 3) {
            //录播状态
            interceptRequest=false
            queryLivePlayList(liveViewMode.liveId)
        } else {
            //结束状态
            liveViewMode.livePresenter.getPlaybackDetail(liveViewMode.liveId
                    , UserManager.getInstance().uid, object : OnResultListener<PlaybackDetailInfo?> {
                override fun onResult(bean: BaseEntity<PlaybackDetailInfo?>?) {
                    if (bean?.rt != null && bean.rt!!.resultMap != null) {
                        val liveDetail = bean.rt!!.resultMap
                        liveViewMode.liveId = liveDetail.liveTaskId
                        queryLivePlayList(liveDetail.liveTaskId)
                        // Cleared before the call below, otherwise requestLiveDetail would return
                        // at once; if the playback detail never arrives, the flag stays true.
                        interceptRequest=false
                        if(liveViewMode.mLiveDetail==null){
                            liveViewMode.requestLiveDetail()
                        }

                    }
                }
            })
        }
    }


    /**
     * 直播回放时获取视频列表
     */
    private fun queryLivePlayList(liveId: String) {
        liveViewMode.livePresenter.getLivePlaybackList(liveId) { bean ->
            if (bean?.rt != null && "SUCCESS" == bean.status) {
                val playbackList = bean.rt!!.result
                // Stored even when empty, but in that case nothing is posted.
                playList = LinkedList(playbackList)

                //无回放视频时不通知
                if (playList?.size == 0) {
                    return@getLivePlaybackList
                }
                playListCounts = playList?.size ?: 0
                val bundle = LinkedHashMap<String, Any?>()
                bundle["liveId"] = liveId
                bundle["videoLiveList"] = playList!!
                liveViewMode.exchangeLiveData.value = Pair("onLivePlaybackDetail", bundle)
            } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                ToastUtils.show(liveViewMode.getApplication<Application>(), bean.message, Toast.LENGTH_SHORT)
            }
        }
    }


    override fun onPlayerComplete() {
        //结束播放
        val bundle = LinkedHashMap<String, Any?>()
        // Same key as a list result, but the map has no liveId or videoLiveList entries.
        liveViewMode.exchangeLiveData.value = Pair("onLivePlaybackDetail", bundle)
    }


    override fun attachLiveDetailData() {
        super.attachLiveDetailData()
    }


    /**
     * Read by LiveViewMode.requestLiveDetail; a true value skips the request.
     */
    override fun interceptRequest(): Boolean {
        return  interceptRequest
    }
}
