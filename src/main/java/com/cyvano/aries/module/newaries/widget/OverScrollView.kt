/*
 * Stretches a header image while the scroll view is pulled past its top, and restores the image on
 * release. setParallaxImage must run after the image is laid out, because the height it records is
 * both the base and the limit, and a zero height turns off both steps. overScrollBy grows the
 * image during the pull, and onTouchEvent resets it when the finger lifts or the gesture is
 * cancelled.
 */
package com.cyvano.aries.module.newaries.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.ScrollView

/**
 * A ScrollView whose header picture stretches when the content is pulled down past its top, and
 * springs back when released.
 */
class OverScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    private var parallaxImage: ImageView? = null
    private var imageHeight = 0

    /** image is the header to stretch, at its laid-out height. */
    fun setParallaxImage(image: ImageView, activity: Activity) {
        parallaxImage = image
        imageHeight = image.height
    }

    override fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int, scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                              maxOverScrollX: Int, maxOverScrollY: Int, isTouchEvent: Boolean): Boolean {
        val image = parallaxImage
        if (image != null && isTouchEvent && deltaY < 0 && imageHeight > 0) {
            // Each pull step adds half its distance, up to twice the base height. For a 300 px
            // base, a deltaY of -40 gives 320, and the height never goes past 600.
            val height = minOf(image.height - deltaY / 2, imageHeight * 2)
            image.layoutParams = image.layoutParams.apply { this.height = height }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val image = parallaxImage
        if (image != null && imageHeight > 0 && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL)) {
            image.layoutParams = image.layoutParams.apply { height = imageHeight }
        }
        return super.onTouchEvent(ev)
    }
}
