/*
 * Builds one headline list page per label returned by the presenter and links them to tabs through
 * a ViewPager. Each page's time/sort callback is forwarded through the callback field, so the host
 * learns of it no matter when it registered. refreshData and toggleSort act only on the page
 * currently shown. Page changes ask the newly selected list for its time.
 */
package com.cyvano.aries.edupage.fragment.sub

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.service.OnResult3Listener
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.HeadLinesLabelList

/**
 * The headline page of the edu home: one [HomeHeadLinesListFragment] per headline label, under tabs.
 * The sort toggle goes to the list on screen, and the time/sort callback reports that list's.
 */
class EduHomeHeadLineFragment : BaseFragment() {

    /**
     * Created on first use and released in onDestroy.
     */
    val mEduPresenter by lazy { EduHomePresenter(this) }
    private val fragments: MutableList<HomeHeadLinesListFragment> = ArrayList()
    /**
     * Read at call time by each child's forwarding lambda, so a later registerCallbackTimeAction
     * still reaches pages built earlier.
     */
    private var callback: ((String, Int) -> Unit)? = null
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    override fun doGetLayoutResId() = R.layout.fragment_eduhome_headline

    override fun initView() {
        viewPager = mContentView.findViewById(R.id.viewpager)
        tabLayout = mContentView.findViewById(R.id.tab_layout)
    }

    override fun initListener() {
        viewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull returns null, and nothing is called, when pages are not built yet or
                // the position is out of range.
                fragments.getOrNull(position)?.getTime()
            }
        })
    }

    override fun initData() {
        mEduPresenter.getHeadLinesLabel(object : OnResult3Listener<HeadLinesLabelList>() {
            override fun onSuccess(t: HeadLinesLabelList?) {
                // A null result or a null label list leaves the existing pages untouched.
                val labels = t?.rs ?: return
                // Clearing first keeps a repeated success from doubling the pages.
                fragments.clear()
                labels.forEach { label ->
                    fragments.add(HomeHeadLinesListFragment().apply {
                        arguments = Bundle().apply {
                            putInt("dynamicType", label.type)
                            putString("title", label.title)
                        }
                        registerCallbackTimeAction { time, sort -> callback?.invoke(time, sort) }
                    })
                }
                viewPager?.adapter = CommonFragmentPagerAdapterPro(childFragmentManager,
                    labels.map { it.title ?: "" }.toTypedArray(), fragments)
                // Keeps every page alive: with 4 labels the limit is 3, so all pages stay in
                // memory. With 0 or 1 labels it stays at 1, the ViewPager minimum.
                viewPager?.offscreenPageLimit = maxOf(1, fragments.size - 1)
                tabLayout?.setupWithViewPager(viewPager)
            }
        })
    }

    override fun refreshData() {
        // Falls back to index 0 when viewPager is null; getOrNull makes this a no-op before any
        // page exists.
        fragments.getOrNull(viewPager?.currentItem ?: 0)?.refreshData()
    }

    fun toggleSort() {
        fragments.getOrNull(viewPager?.currentItem ?: 0)?.toggleSort()
    }

    fun registerCallbackTimeAction(call: (String, Int) -> Unit) {
        callback = call
    }

    override fun onDestroy() {
        super.onDestroy()
        mEduPresenter.destroy()
    }
}
