/*
 * Starts in the not-joined state and sets the button's click listener itself.
 */
package com.dordenex.tcc.widget.discussion

import android.widget.TextView

/**
 * 邀请知识教练按钮的状态机：按钮点击交给当前状态处理，状态自己决定下一个状态；
 * 从“未加入”点击进入“邀请中”时调用 onInvite 发出邀请
 */
class CcInviteStateManager(tvInvite: TextView, private val onInvite: (() -> Unit)? = null) {

    private var state: CcInviteState = CcInviteState.CcInviteNotJoinState(this, tvInvite)

    init {
        tvInvite.setOnClickListener {
            // The state is checked before and after click, so onInvite fires only on the move from
            // not-joined to joining.
            val inviting = state is CcInviteState.CcInviteNotJoinState
            state.click()
            if (inviting && state is CcInviteState.CcInviteJoiningState) onInvite?.invoke()
        }
    }

    fun setState(state: CcInviteState) {
        this.state = state
    }

    fun getState(): CcInviteState = state
}
