package com.cyvano.aries.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Lets the user drag a view around inside its parent. A touch that moves less than the touch slop
 * stays a click.
 */
class TouchViewHelper {

    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    fun attach(view: View) {
        val slop = ViewConfiguration.get(view.context).scaledTouchSlop
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        dragging = true
                        moveWithin(v, dx, dy)
                        downX = event.rawX
                        downY = event.rawY
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragging) v.performClick()
            }
            true
        }
    }

    /** Moves the view by (dx, dy), kept inside its parent's bounds. */
    private fun moveWithin(v: View, dx: Float, dy: Float) {
        val parent = v.parent as? View
        var tx = v.translationX + dx
        var ty = v.translationY + dy
        if (parent != null) {
            tx = tx.coerceIn(-v.left.toFloat(), (parent.width - v.right).toFloat())
            ty = ty.coerceIn(-v.top.toFloat(), (parent.height - v.bottom).toFloat())
        }
        v.translationX = tx
        v.translationY = ty
    }
}
