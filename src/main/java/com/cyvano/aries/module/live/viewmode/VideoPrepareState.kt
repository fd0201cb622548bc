/*
 * Runs the pre-start phase. On attach and on each refresh it fetches the preview detail and
 * publishes it as onPrepare. A refresh also asks the view model for the full live detail.
 */
package com.cyvano.aries.module.live.viewmode

import com.aries.common.bean.live.LivePrepareInfo
import com.aries.common.manager.UserManager

class VideoPrepareState(liveViewMode: LiveViewMode) : VideoPlayState(liveViewMode) {
    override fun onAttach() {
        getPreviewDetail()
    }

    private fun getPreviewDetail() {
        liveViewMode.livePresenter.getPreviewDetail(liveViewMode.liveId, UserManager.getInstance().uid) {
            it?.run {
                if (rt != null && "SUCCESS" == status) {
                    val resultBean = rt as LivePrepareInfo
                    val livePreview = resultBean.livePreview
                    // The response's currentTime is copied onto the preview as serverTime before
                    // publishing.
                    livePreview.serverTime = currentTime
                    liveViewMode.exchangeLiveData.value = Pair("onPrepare", livePreview)
                }
            }

        }
    }

    override fun onRefreshEvent() {
        liveViewMode.requestLiveDetail()
        getPreviewDetail()
    }
}
