/*
 * Holds one live session's data and routes lifecycle, refresh and player events to a swappable
 * play-state object. requestLiveDetail loads the detail through the presenter, publishes it on
 * exchangeLiveData as an ("onLiveDetail", detail) pair and hands it to the current state. A state
 * chosen after the detail is already loaded receives it right after its onAttach.
 */
package com.cyvano.aries.module.live.viewmode

import android.app.Application

import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.aries.chat.message.LiveRefreshMessage
import com.aries.chat.model.LiveSystemEvent
import com.aries.common.bean.live.LiveDetailInfo
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.AriesApplication
import com.cyvano.aries.module.fragment.main.newdiscovery.mvp.LivePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveViewMode(var liveId: String) : AndroidViewModel(AriesApplication.getInstance().application) {

    //直播数据
    internal var mLiveDetail: LiveDetailInfo.LiveDetail? = null
    /**
     * Single channel to the UI: first is an event key, second is its payload.
     */
    val exchangeLiveData: MutableLiveData<Pair<String, Any?>> = MutableLiveData()
    internal val livePresenter: LivePresenter by lazy { LivePresenter() }
    private var mState: VideoPlayState? = null


    private fun setVideoState(state: VideoPlayState) {
        this.mState = state
        this.mState?.onAttach()
        if (mLiveDetail != null) {
            attachLiveDetailData()
        }
    }

    /**
     * Codes 0 to 3 pick the prepare, living, end and recorded states; any other value keeps the
     * current state.
     */
    fun setVideoState(state: Int) {
        when (state) {
            0 -> setVideoState(VideoPrepareState(this))
            1 -> setVideoState(VideoLivingState(this))
            2 -> setVideoState(VideoEndState(this, 2))
            3 -> setVideoState(VideoEndState(this, 3))
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSystemEvent(liveSystemEvent: LiveSystemEvent) {
        if (liveSystemEvent.message is LiveRefreshMessage) {
            val liveRefreshMessage = liveSystemEvent.message
            // Compared with liveId as it is now, which VideoEndState may have replaced with a task
            // id.
            if (liveRefreshMessage.targetId == liveId ) {
                mState?.onRefreshEvent()
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        livePresenter.cancel()
    }

    /**
     * 刷新事件
     */
    fun onRefreshEvent() {
        mState?.onRefreshEvent()
    }

    fun onPlayerComplete(){
        mState?.onPlayerComplete()
    }

    /**
     * 请求直播详情
     */
    fun requestLiveDetail() {

        // A state can block the request; VideoEndState does so until its playback detail arrives.
        if (mState?.interceptRequest() == true) return

        livePresenter.liveDetail(UserManager.getInstance().uid, liveId) { bean ->
            if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                val liveDetail = bean.rt!!.resultMap
                // Observers get the detail before mLiveDetail is set and before the state sees it;
                // statuses other than SUCCESS and TOAST are dropped silently.
                exchangeLiveData.value = Pair("onLiveDetail", liveDetail)
                mLiveDetail = liveDetail
                attachLiveDetailData()

            } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                ToastUtils.show(getApplication<Application>(), bean.message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun attachLiveDetailData(){
        mState?.attachLiveDetailData()
    }

    fun onResume(){
        mState?.onResume()
    }

}
