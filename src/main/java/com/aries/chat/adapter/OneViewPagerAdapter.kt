/*
 * Serves a fixed list of ready-built views to a ViewPager, attaching and detaching the same
 * instances as pages come and go.
 */
package com.aries.chat.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pages of ready-made views, one view per page. */
class OneViewPagerAdapter(private val views: List<View>?) : PagerAdapter() {

    override fun getCount(): Int = views?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views!![position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
