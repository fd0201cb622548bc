/*
 * Drives the state of the button that invites a knowledge coach, which is a shared TextView. Each
 * state restyles that view in its init block, so building a state object is what changes the UI.
 * State changes go through CcInviteStateManager.setState. CcInviteJoiningState starts a countdown
 * timer keyed on the manager that falls back to CcInviteNotJoinState at tick 5.
 * CcInviteJoinedState and CcInviteCloseState cancel that same timer on creation.
 */
package com.dordenex.tcc.widget.discussion

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.aries.common.util.RxTimerProUtil
import com.dordenex.applib.util.ImageUtils
import com.dordenex.tcc.R
import com.lantalio.common.util.utils.GlobalContext

/**
 * 邀请知识教练按钮的状态：
 * CcInviteNotJoinState-(click)->CcInviteJoiningState
 * 5s后仍未加入->CcInviteNotJoinState
 */
sealed class CcInviteState {

    /**
     * The default does nothing, so only the not-joined state reacts to a click; the other states
     * also disable the view.
     */
    open fun click() {}


    /**
     * Resets the view to the clickable invite look: visible, enabled, with a leading icon centred
     * vertically.
     */
    class CcInviteNotJoinState(private val ccInviteStateManager: CcInviteStateManager, val tv_invite: TextView) : CcInviteState() {

        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = true
            tv_invite.text = "邀请知识教练加入"
            val drawable = BitmapDrawable(
                GlobalContext.getAppContext().resources,
                ImageUtils.getBitmap(R.drawable.ic_cc_invite)
            )
            drawable.gravity = Gravity.CENTER_VERTICAL
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            tv_invite.setTextColor(Color.parseColor("#FFA421"))
        }


        override fun click() {
            // Building the joining state disables the view and starts the countdown as a side
            // effect of its init.
            ccInviteStateManager.setState(CcInviteJoiningState(ccInviteStateManager, tv_invite))
        }
    }

    class CcInviteJoiningState(val ccInviteStateManager: CcInviteStateManager, val tv_invite: TextView) : CcInviteState() {

        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = false
            tv_invite.text = "正在邀请知识教练…(5)"
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv_invite.setTextColor(Color.parseColor("#FFA421"))
            // The timer is registered under the manager as its key, so later states can cancel it
            // without holding a reference to this object.
            startTimer()
        }

        private fun startTimer() {
            // On each tick below 5, the label shows 5 minus the tick number, so tick 2 shows (3).
            // At tick 5 the button reverts to the invite state.
            RxTimerProUtil.interval(ccInviteStateManager, 0, 1L, object : RxTimerProUtil.IRxNext {
                override fun doNext(number: Long) {
                    if (number == 5L) {
                        ccInviteStateManager.setState(CcInviteNotJoinState(ccInviteStateManager, tv_invite))
                        // The new not-joined state never cancels timers, so the countdown must be
                        // stopped here or it would keep firing.
                        RxTimerProUtil.cancel(ccInviteStateManager)
                        return
                    }
                    tv_invite.text = "正在邀请知识教练…(${5 - number})"
                }
            })
        }
    }

    class CcInviteJoinedState(val ccInviteStateManager: CcInviteStateManager, val tv_invite: TextView) : CcInviteState() {

        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = false
            tv_invite.text = "知识教练已加入"
            tv_invite.setTextColor(Color.parseColor("#ADADAD"))
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Cancels a pending countdown so it cannot switch a joined button back to the invite
            // state.
            RxTimerProUtil.cancel(ccInviteStateManager)
        }
    }

    class CcInviteCloseState(val ccInviteStateManager: CcInviteStateManager, val tv_invite: TextView) : CcInviteState() {

        init {
            tv_invite.visibility = View.GONE
            // Stops the countdown for the same reason, since a hidden button needs no revert.
            RxTimerProUtil.cancel(ccInviteStateManager)
        }
    }
}
