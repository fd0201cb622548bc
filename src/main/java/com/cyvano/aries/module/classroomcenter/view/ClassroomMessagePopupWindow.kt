/*
 * Builds its own content in code: one white text button on a translucent dark background, 50dp
 * high and as wide as the text.
 */
package com.cyvano.aries.module.classroomcenter.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.aries.common.util.DensityUtil

/** The long-press menu of a classroom record: a single "撤回" (withdraw) action. */
class ClassroomMessagePopupWindow(context: Context, onWithdraw: () -> Unit) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(50f)) {

    init {
        contentView = TextView(context).apply {
            text = "撤回"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            // The 20dp side padding gives the single word a wider tap area than its text.
            setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
            // The tap runs onWithdraw but does not close the window; the caller dismisses it
            // there.
            setOnClickListener { onWithdraw() }
        }
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#CC000000")))
        // With a background set, a touch outside closes the window; being focusable, Back closes
        // it too.
        isOutsideTouchable = true
        isFocusable = true
    }
}
