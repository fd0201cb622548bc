/*
 * A sealed state machine for the coach-invite TextView: each state applies its look in its init
 * block, so building a state updates the view at once, and states hand over through
 * ccInviteStateManager.setState. Clicking in NotJoin moves to Joining, which disables the button
 * and runs a countdown timer keyed on the manager; after five ticks it falls back to NotJoin.
 * Joined cancels the timer under that same key. All states share the one TextView and use the
 * manager as the timer key.
 */
package com.dordenex.zscloudclass.widget.discussion

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.aries.common.util.RxTimerProUtil
import com.dordenex.applib.util.ImageUtils
import com.dordenex.zscloudclass.R
import com.lantalio.common.util.utils.GlobalContext

// 知识教练加入状态
sealed class CcInviteState {
    /**
     * Does nothing by default; only CcInviteNotJoinState overrides it, so clicks in every other
     * state are ignored.
     */
    open fun click() {}

    //    被邀请的老师主动加入
    class CcInviteJoinedState(
        val ccInviteStateManager: CcInviteStateManager,
        val tv_invite: TextView
    ) :
        CcInviteState() {
        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = false
            tv_invite.text = "知识教练已加入"
            tv_invite.setTextColor(Color.parseColor("#ADADAD"))
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            // Stops any Joining countdown registered under the manager, so a late tick cannot
            // switch the button back to NotJoin after the coach has joined.
            RxTimerProUtil.cancel(ccInviteStateManager)
        }
    }

    //  隐藏邀请按钮
    class CcInviteCloseState(
        val ccInviteStateManager: CcInviteStateManager,
        val tv_invite: TextView
    ) :
        CcInviteState() {
        init {
            tv_invite.visibility = View.GONE
        }
    }

    //    发起邀请中，等待老师主动加入状态
    class CcInviteJoiningState(
        val ccInviteStateManager: CcInviteStateManager,
        val tv_invite: TextView
    ) : CcInviteState() {
        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = false
            tv_invite.text = "正在邀请知识教练…(5)"
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            tv_invite.setTextColor(Color.parseColor("#FFA421"))
            // Starts the countdown only after the label and colour are set, so the first tick
            // updates a view that is already styled.
            startTimer()
        }

        private fun startTimer() {
            // The manager is the timer key, which lets other states cancel this countdown. For
            // tick n the label shows 5 - n, so tick 3 shows (2); tick 5 switches state instead.
            RxTimerProUtil.interval(ccInviteStateManager, 0, 1, object : RxTimerProUtil.IRxNext {
                override fun doNext(number: Long) {
                    if (number == 5L) {
                        ccInviteStateManager.setState(
                            CcInviteNotJoinState(
                                ccInviteStateManager,
                                tv_invite
                            )
                        )
                        // Cancels after setState, so no further ticks run against the newly
                        // created NotJoin state.
                        RxTimerProUtil.cancel(ccInviteStateManager)
                    } else {
                        tv_invite.text = "正在邀请知识教练…(${5 - number})";
                    }

                }
            })
        }
    }

    /**
     *    老师未加入，可发起邀请
     */
    class CcInviteNotJoinState(
        private val ccInviteStateManager: CcInviteStateManager,
        val tv_invite: TextView
    ) : CcInviteState() {
        init {
            tv_invite.visibility = View.VISIBLE
            tv_invite.isEnabled = true
            tv_invite.text = "邀请知识教练加入"
            // Wraps the resource bitmap with the app's resources, so it can be set as the left
            // compound drawable next to the text.
            val drawable = BitmapDrawable(
                GlobalContext.getAppContext().resources,
                ImageUtils.getBitmap(R.drawable.ic_cc_invite)
            )
            drawable.gravity = Gravity.CENTER_VERTICAL
            tv_invite.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            tv_invite.setTextColor(Color.parseColor("#FFA421"))
        }

        /**
         * This is the only enabled state, and the only one whose click does anything.
         */
        override fun click() {
            // The new state's init disables the button and starts the five-tick countdown.
            ccInviteStateManager.setState(CcInviteJoiningState(ccInviteStateManager, tv_invite))
        }
    }
}
