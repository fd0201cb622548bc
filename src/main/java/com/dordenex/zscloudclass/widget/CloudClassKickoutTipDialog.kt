/*
 * Shows a one-button notice from a fixed layout. The title shows the classroom name, or nothing
 * when it is null, and confirm only dismisses the dialog.
 */
package com.dordenex.zscloudclass.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dordenex.zscloudclass.R

/**
 * 提示用户已被移出（或在别处登录而被挤出）在线课堂。
 */
class CloudClassKickoutTipDialog(context: Context, private val classroomName: String?) :
    Dialog(context, R.style.common_transparent_dialog_anim_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cc_kickout_tip)
        // Touches outside the dialog do not close it, though the back key still cancels because
        // cancelable stays at its default.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_title).text = classroomName ?: ""
        findViewById<TextView>(R.id.tv_content).text = "你已被移出在线课堂"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dismiss() }
    }
}
