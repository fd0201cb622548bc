package com.dordenex.zscloudclass.widget.discussion

import com.aries.common.util.RxTimerProUtil

/**
 * 持有邀请知识教练按钮的当前状态；状态之间的切换由各状态自己调用 setState 完成。
 * The manager is also the key of the invitation countdown, so release stops it.
 */
class CcInviteStateManager {

    private var state: CcInviteState? = null

    fun setState(state: CcInviteState) {
        this.state = state
    }

    fun getState(): CcInviteState? = state

    fun click() {
        state?.click()
    }

    fun release() {
        RxTimerProUtil.cancel(this)
    }
}
