/*
 * Prompt dialog anchored at the start edge that shows discussionName and offers two choices. Each
 * choice is forwarded to the IccDiscussionDialogAction set through setItemViewOnClickListener,
 * then the dialog dismisses itself. discussionName and anchorX are read only in onCreate, so they
 * must be set before the dialog is first shown.
 */
package com.dordenex.zscloudclass.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ScreenUtils
import com.dordenex.zscloudclass.R
import kotlinx.android.synthetic.main.dialog_cc_enter.*

class CcDiscussionEnterDialog(context: Context) : Dialog(context, R.style.common_transparent_dialog_anim_style) {

    private var ccDiscussionDialogAction: IccDiscussionDialogAction? = null
    var discussionName: String = ""
    // Horizontal window offset in pixels from the start edge, applied through the layout params x.
    var anchorX = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back and outside taps cannot close it, so only the two buttons dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_cc_enter)
        val params = window?.attributes
        params?.width = ConvertUtils.dp2px(548f)
        // The height is 85% of the screen height; for example, a 1200 px screen gives 1020 px.
        params?.height = (ScreenUtils.getScreenHeight() * 0.85f).toInt()
        params?.gravity = Gravity.START
        params?.x = anchorX
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000"))) //设置窗口背景
        window?.attributes = params

        initViewListener()
    }

    private fun initViewListener() {
        tv_name.text = discussionName
        tv_delay.setOnClickListener {
            ccDiscussionDialogAction?.onDelay()
            dismiss()
        }
        tv_enter.setOnClickListener {
            ccDiscussionDialogAction?.onEnter()
            dismiss()
        }
    }

    interface IccDiscussionDialogAction {
        fun onDelay() //稍后
        fun onEnter() //进入讨论
    }

    fun setItemViewOnClickListener(iccDiscussionDialogAction: IccDiscussionDialogAction) {
        this.ccDiscussionDialogAction = iccDiscussionDialogAction
    }
}
