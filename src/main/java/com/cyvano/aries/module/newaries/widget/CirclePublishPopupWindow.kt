package com.cyvano.aries.module.newaries.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.cyvano.aries.R

/**
 * The coach's publish choice under the circle's publish button: normal or teacher publishing.
 * A tap on either entry is handed to onClick with the tapped view.
 */
class CirclePublishPopupWindow(activity: Activity?, onClick: (View) -> Unit) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_circle_publish, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        contentView.findViewById<View>(R.id.tv_normal_publish).setOnClickListener { onClick(it) }
        contentView.findViewById<View>(R.id.tv_teacher_publish).setOnClickListener { onClick(it) }
    }
}
