package com.cyvano.aries.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Keeps the parents of an attached view from taking over its touches (e.g. a list scrolling away a tap). */
object NoInterceptTouchViewHelper {

    @SuppressLint("ClickableViewAccessibility")
    fun attachView(view: View?) {
        view?.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.parent?.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
    }
}
