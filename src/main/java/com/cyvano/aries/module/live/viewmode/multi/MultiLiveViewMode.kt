/*
 * View model for multi-room playback. It holds the current MultiVideoPlayState and forwards
 * lifecycle and player events to it. setVideoState(Int) maps 0 to 3 onto the prepare, living, end
 * and empty-end states. A new state is attached first and, if detail data is already loaded,
 * receives it right away. requestLiveDetail fetches the detail, publishes it, stores it and pushes
 * it to the current state, unless that state intercepts the request.
 */
package com.cyvano.aries.module.live.viewmode.multi

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.aries.common.bean.live.LiveDetailInfo
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.newdiscovery.mvp.LivePresenter

class MultiLiveViewMode(application: Application) : AndroidViewModel(application) {

    /**
     * Null until setVideoState runs; until then every forwarder does nothing.
     */
    private var mState: MultiVideoPlayState? = null
    val exchangeLiveData = MutableLiveData<Pair<String, Any?>>()//用于状态交换的livedata
    internal val livePresenter: LivePresenter by lazy { LivePresenter() }
    var liveId: String = ""
    internal var mLiveDetail: LiveDetailInfo.LiveDetail? = null

    private fun setVideoState(videoState: MultiVideoPlayState) {
        mState = videoState
        mState?.onAttach()
        if (mLiveDetail != null) {
            attachLiveDetailData()
        }
    }

    fun setVideoState(state: Int) {
        // Other values are ignored and the previous state stays.
        when (state) {
            0 -> {
                setVideoState(MultiVideoPrepareState(this))
            }
            1 -> {
                setVideoState(MultiVideoLivingState(this))
            }
            2 -> {
                setVideoState(MultiVideoEndState(this))
            }
            3 -> {
                setVideoState(MultiVideoEndEmptyState(this))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending presenter calls when the view model is cleared.
        livePresenter.cancel()
    }

    fun requestLiveDetail() {
        // The current state may veto the request, e.g. when it needs no fresh detail.
        if (mState != null && mState!!.interceptRequest()) {
            return
        }
        livePresenter.liveDetail(UserManager.getInstance().uid, liveId) {
            it?.run {
                if (rt != null && "SUCCESS" == status) {
                    // setValue dispatches at once, so an observer reading mLiveDetail here still
                    // sees the previous detail.
                    exchangeLiveData.value = Pair("onLiveDetail", (rt as LiveDetailInfo).resultMap)
                    mLiveDetail = (rt as LiveDetailInfo).resultMap
                    // Stamps the requested id onto the detail before any state reads it.
                    mLiveDetail?.liveId = this@MultiLiveViewMode.liveId
                    attachLiveDetailData()
                } else if (rt != null && "TOAST" == status) {
                    ToastUtils.show(getApplication<Application>(), message, Toast.LENGTH_SHORT)
                }
            }

        }
    }

    private fun attachLiveDetailData() {
        mState?.attachLiveDetailData()
    }

    fun onPlayerComplete() {
        mState?.onPlayerComplete()
    }

    fun onResume() {
        mState?.onResume()
    }

    fun onRefreshEvent() {
        mState?.onRefreshEvent()
    }

}
