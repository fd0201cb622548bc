/*
 * Runs the preview stage. On attach, and again on refresh, it fetches the current user's preview
 * detail and posts it as onPrepare. When the preview player finishes, it posts
 * onPreparePlayComplete.
 */
package com.cyvano.aries.module.live.viewmode.multi

import com.aries.common.bean.live.LivePrepareInfo
import kotlin.Pair

class MultiVideoPrepareState(liveViewMode: MultiLiveViewMode) : MultiVideoPlayState(liveViewMode) {
    override fun onAttach() {
        getPreviewDetail()
    }

    /**
     * 获取预告视频详情
     */
    private fun getPreviewDetail(){

        liveViewMode.livePresenter.getPreviewDetailForCurrentUser(liveViewMode.liveId){
            if(it != null && it.rt != null && "SUCCESS" == it.status){
                val livePreview = it.rt.livePreview

                // Copies the response's currentTime onto the preview so the onPrepare receiver
                // gets it with the preview data.
                livePreview.serverTime = it.currentTime

                liveViewMode.exchangeLiveData.value = Pair("onPrepare", livePreview)
            }
        }
    }

    /**
     * 刷新按钮点击事件
     */
    override fun onRefreshEvent() {
        liveViewMode.requestLiveDetail()
        getPreviewDetail()
    }

    override fun onPlayerComplete() {
        liveViewMode.exchangeLiveData.value = Pair("onPreparePlayComplete", Any())      //播放完成
    }
}
