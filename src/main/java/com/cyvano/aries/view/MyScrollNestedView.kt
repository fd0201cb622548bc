package com.cyvano.aries.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * A scroll view over a header and a paged list: an inner list's upward scroll moves this view first,
 * until it is offset + vhOffset short of its end (so that much stays in view above the list, e.g. the
 * status bar and the tab bar), and only then the list itself.
 */
class MyScrollNestedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NestedScrollView(context, attrs) {
    private var offset = 0
    private var vhOffset = 0

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setVHOffset(vhOffset: Int) {
        this.vhOffset = vhOffset
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val child = getChildAt(0)
        val stop = if (child == null) 0 else child.height - height - offset - vhOffset
        if (dy > 0 && scrollY < stop) {
            val move = minOf(dy, stop - scrollY)
            scrollBy(0, move)
            consumed[1] = move
            return
        }
        super.onNestedPreScroll(target, dx, dy, consumed, type)
    }
}
