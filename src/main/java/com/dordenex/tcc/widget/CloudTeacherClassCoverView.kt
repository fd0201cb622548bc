package com.dordenex.tcc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dordenex.tcc.R

/**
 * 老师课堂画面上的操作层：聊天，以及可由聊天面板开关的快捷发言入口
 */
class CloudTeacherClassCoverView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val quickMessageEntrance: View

    init {
        LayoutInflater.from(context).inflate(R.layout.tcc_view_cloud_teacher_class_cover, this, true)
        quickMessageEntrance = findViewById(R.id.tv_quick_message)
        val openChat = OnClickListener { ChatPopupWindow(context, this).showAtLocation(this, Gravity.END, 0, 0) }
        findViewById<View>(R.id.iv_chat).setOnClickListener(openChat)
        quickMessageEntrance.setOnClickListener(openChat)
    }

    fun quickMessageEntranceVisible(visible: Boolean) {
        quickMessageEntrance.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
