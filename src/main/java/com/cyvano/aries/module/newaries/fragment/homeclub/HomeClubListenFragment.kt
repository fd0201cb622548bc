/*
 * Hosts two ListenListFragment tabs in a ViewPager, with type 2 first and type 1 second, and holds
 * the sort order they use. Each child reads orderType from this parent whenever it requests data.
 * The sort button flips orderType between 2 and 1 and notifies the pager adapter. The start button
 * asks the child on the current page to play all of its loaded items.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.google.android.material.tabs.TabLayout
import com.necer.R
import com.cyvano.aries.base.BaseViewPagerFragment

/**
 * listenFragment,为ListenListFragment提供ui和数据支持
 */
class HomeClubListenFragment : BaseViewPagerFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeClubListenFragment {
            return HomeClubListenFragment()
        }
    }

    private lateinit var viewPager: ViewPager
    private lateinit var tab_layout: TabLayout

    /**
     * Sort order read by the child list fragments when they load. It starts at 2 and toggles
     * between 2 and 1.
     */
    var orderType = 2

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.fragment_listen
    }

    override fun initView() {
        viewPager = mContentView.findViewById(R.id.viewPager)
        // The two views are looked up through R classes from different packages, so both ids must
        // resolve within fragment_listen.
        tab_layout = mContentView.findViewById(com.lantalio.audio.R.id.tab_layout)


        // Titles and fragments pair up by position, so "春暖花开" shows the type 2 list and "好文推荐"
        // shows the type 1 list.
        viewPager.adapter = CommonFragmentPagerAdapterPro(childFragmentManager, arrayOf("春暖花开", "好文推荐"),
                listOf(ListenListFragment.newInstance(2), ListenListFragment.newInstance(1)))

        tab_layout.setupWithViewPager(viewPager)
    }

    override fun initData() {

    }

    override fun initListener() {
        mContentView.findViewById<View>(com.cyvano.aries.R.id.ll_start).setOnClickListener {
            run {
                val adapter = viewPager.adapter as CommonFragmentPagerAdapterPro
                // Every page given to the adapter is a ListenListFragment, so the cast matches
                // whichever page is current.
                val listenListFragment = adapter.getItem(viewPager.currentItem) as ListenListFragment
                listenListFragment.autoPlayAll()
            }
        }

        mContentView.findViewById<View>(com.cyvano.aries.R.id.iv_sort).setOnClickListener {
            run {
                // The new value only reaches a child when that child next builds a request.
                if (orderType == 2) {
                    orderType = 1
                } else {
                    orderType = 2
                }

                val adapter = viewPager.adapter as CommonFragmentPagerAdapterPro
                adapter.notifyDataSetChanged();
            }
        }
    }

    override fun refreshData() {
        val adapter = viewPager.adapter as CommonFragmentPagerAdapterPro
        adapter.notifyDataSetChanged();
    }
}
