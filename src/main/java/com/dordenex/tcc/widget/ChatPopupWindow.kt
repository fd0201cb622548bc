/*
 * Shows a 300dp-wide, full-height chat side panel on a transparent background. Messages load from
 * CloudClassManager.chatLoader into a list that stacks from the bottom. The window listens for
 * list changes while attached and stops listening on detach. When a message arrives and the list
 * is already at its bottom, a scroll to the last item is posted to the main handler 500ms later,
 * and detaching cancels any pending scroll. The send action on the keyboard sends the input text,
 * and a successful send clears the field and hides the keyboard.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DensityUtil
import com.aries.common.util.InputUtils
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dordenex.applib.util.ThreadUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.adapter.ChatMessageAdapter
import com.dordenex.tcc.listener.OnChatLoaderListener
import com.dordenex.tcc.listener.OnMessageListChangeListener
import com.dordenex.tcc.manager.CloudClassManager

class ChatPopupWindow(private val context: Context) : PopupWindow(context), View.OnClickListener,
    OnMessageListChangeListener {
    private val TAG = ChatPopupWindow::class.java.simpleName
    private var recyclerView: RecyclerView? = null
    private var et_input: EditText? = null
    private var cloudClassCoverView: View? = null
    private var chatMessageAdapter: ChatMessageAdapter? = null

    /**
     * The primary constructor and init run before this assignment, so cloudClassCoverView is still
     * null inside initView. The switch listener reads it only when toggled, so by then it sees the
     * assigned view.
     */
    constructor(context: Context, cloudClassCoverView: View) : this(context) {
        this.cloudClassCoverView = cloudClassCoverView
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_chat_panel, null, false)
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = DensityUtil.dip2px(300f)
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        animationStyle = R.style.Ijk_SubtitlePopipAnimation
        initView(view)
        isClippingEnabled = false
    }

    private fun initView(rootView: View) {
        rootView.findViewById<View>(R.id.iv_back).setOnClickListener(this)
        recyclerView = rootView.findViewById(R.id.recycleView)
        et_input = rootView.findViewById(R.id.et_input)
        // Only the two cover view types react to the switch; a null or any other view makes the
        // toggle do nothing.
        rootView.findViewById<SwitchMaterial>(R.id.sw_danmu).setOnCheckedChangeListener(OnCheckedChangeListener { buttonView, isChecked ->
            when (cloudClassCoverView) {
                is CloudClassCoverView -> {
                    (cloudClassCoverView as CloudClassCoverView).quickMessageEntranceVisible(isChecked)
                }
                is CloudTeacherClassCoverView -> {
                    (cloudClassCoverView as CloudTeacherClassCoverView).quickMessageEntranceVisible(isChecked)
                }
            }
        })
        et_input?.setOnEditorActionListener(OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            var handled = false
            // Only IME_ACTION_SEND is handled. Any other action returns false, so the editor keeps
            // its default handling.
            if (et_input?.text != null) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(et_input?.text.toString())
                    handled = true
                }
            }
            handled
        })
        recyclerView?.layoutManager = LinearLayoutManager(context).apply {
            // stackFromEnd anchors the rows to the bottom, so the newest message sits at the
            // bottom even when the list is short.
            stackFromEnd = true
        }
        chatMessageAdapter = ChatMessageAdapter()
        chatMessageAdapter?.setNewData(CloudClassManager.chatLoader.loadMessage())
        recyclerView?.adapter = chatMessageAdapter
        // This window receives list changes through onNotifyMessageListChange while it is shown.
        CloudClassManager.chatLoader.registerOnMessageListChangeListener(this)
        contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Registering again on attach means that reopening the panel after a dismiss,
                // which detached it and removed the listener, picks up updates again.
                CloudClassManager.chatLoader.registerOnMessageListChangeListener(this@ChatPopupWindow)
            }
            override fun onViewDetachedFromWindow(v: View) {
                // Cancelling the posted runnable stops a delayed scroll from running after the
                // panel has left the window.
                endMessagesScrollLooper()
                CloudClassManager.chatLoader.removeOnMessageListChangeListener(this@ChatPopupWindow)
            }
        })
    }

    private fun startMessagesScrollLooper() {
        ThreadUtils.getMainHandler().postDelayed(runnable, 500)
    }

    private fun endMessagesScrollLooper() {
        ThreadUtils.getMainHandler().removeCallbacks(runnable)
    }

    private val runnable = Runnable {
        // The cast relies on initView having set a LinearLayoutManager before any scroll is
        // posted.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
        var lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
        var itemCount = recyclerView?.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            return@Runnable
        }
        // For example, with 10 items the target index is 9. If the last fully visible row is 7,
        // the list smooth-scrolls to 9, and if it is already 9, nothing happens.
        itemCount -= 1
        if (lastVisibleItem != itemCount) {
            recyclerView?.smoothScrollToPosition(itemCount)
        }
    }

    /**
     * The text is sent as typed, and the field is cleared and the keyboard hidden only in the
     * success callback.
     */
    private fun sendMessage(toString: String) {
        CloudClassManager.chatLoader.sendTextMessage(toString, object : OnChatLoaderListener {
            override fun onMessageSendSuccess() {
                et_input?.setText("")
                InputUtils.hideSoftInputWindow(context, et_input)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                dismiss()
            }
        }
    }

    override fun onNotifyMessageListChange(size: Int) {
        // canScrollVertically(1) returns false when the list cannot move further down, meaning it
        // is at the bottom. The check runs before the insert is notified, so it reflects the
        // position before the new row arrives.
        if (recyclerView?.canScrollVertically(1) == false) {
            startMessagesScrollLooper()
        }
        // This assumes the new message was appended at the end: a size of 5 reports an insertion
        // at index 4.
        chatMessageAdapter?.notifyItemInserted(size - 1)
    }
}
