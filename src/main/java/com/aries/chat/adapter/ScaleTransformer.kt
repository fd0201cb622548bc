package com.aries.chat.adapter

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/** Shrinks the pages beside the current one (down to 85 %), so the cards look stacked. */
class ScaleTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val scale = max(MIN_SCALE, 1 - abs(position) * (1 - MIN_SCALE))
        page.scaleX = scale
        page.scaleY = scale
    }

    private companion object {
        const val MIN_SCALE = 0.85f
    }
}
