/*
 * Loads a label's course data and turns it into a tab strip over a ViewPager of child pages, one
 * page per entry with a non-empty type. When labelStyle is 2, the data comes from
 * findCourseListByLabel and each page is a HomeCourseListFragment fed that entry's course data.
 * For any other style, the data comes from findLabelByLabelId and each page is an
 * HtmlInnerFragment loading that entry's url. initData creates the presenter and reads the
 * arguments before calling refreshData. The callbacks also use the views found in initView.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlInnerFragment
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.lantalio.audio.R

/**
 * [首页-阶课]
 *
 */
class HomeLevelCourseListFragment : BaseFragment() {

    /**
     * Assigned only in initData, so refreshData must not run before initData or the lateinit
     * access throws.
     */
    private lateinit var mPresenter: HomeCoursePresenter

    lateinit var tab_layout: TabLayout

    lateinit var viewPager: ViewPager

    /**
     * tab的标题
     */
    val tabTItles: MutableList<String> = ArrayList()

    /**
     * fragment列表
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    /**
     * 标签id
     */
    private var labelId:String = ""

    /**
     * 标签类型
     */
    private var labelStyle:Int = 2

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.fragment_home_level_course
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun initView() {
        tab_layout = mContentView.findViewById(R.id.tab_layout)
        viewPager = mContentView.findViewById(com.necer.R.id.viewPager)
    }

    override fun initData() {
        mPresenter = HomeCoursePresenter()
        // The double-bang throws if the fragment has no arguments; newInstance always sets them,
        // and a missing key falls back to an empty id.
        labelId = arguments?.getString("labelId","")!!
        // A missing key defaults to 2, which selects the native course-list branch in refreshData.
        labelStyle = arguments?.getInt("labelStyle",2)!!
        refreshData()
    }

    companion object {
        @JvmStatic
        fun newInstance(labelId: String, style: Int): HomeLevelCourseListFragment {
            val bundle = Bundle()
            // These keys must match the ones initData reads back.
            bundle.putString("labelId",labelId)
            bundle.putInt("labelStyle",style)
            return HomeLevelCourseListFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initListener() {
    }

    override fun refreshData() {
        // Only the value 2 takes this branch; every other value builds web pages instead.
        if (labelStyle == 2){
            mPresenter.findCourseListByLabel(labelId){
                // Pages are rebuilt only on SUCCESS with a non-null rt; TOAST only shows the
                // message, and any other result leaves the current pages as they were.
                if (it != null && it.rt != null && it.status == "SUCCESS"){
                    val filterData = it.rt!!.courseList
                    // Clearing both lists first makes a repeated refresh replace the pages instead
                    // of appending to them.
                    fragments.clear()
                    tabTItles.clear()
                    val size = filterData.size
                    for (index in 0 until size){
                        // Entries with an empty type are skipped for both lists, so titles and
                        // fragments stay index-aligned; three entries with an empty middle type
                        // give two tabs.
                        if (TextUtils.isEmpty(filterData[index].type))
                            continue
                        tabTItles.add(filterData[index].type)
                        val homeCourseListFragment = HomeCourseListFragment()
                        homeCourseListFragment.setCourseList(filterData[index].data)
                        fragments.add(homeCourseListFragment)
                    }
                    // The adapter is built 200 ms later on the pager's message queue, from the
                    // lists as they are at that moment.
                    viewPager.postDelayed({
                        viewPager.adapter =
                                CommonFragmentPagerAdapterPro(
                                        this@HomeLevelCourseListFragment.childFragmentManager,
                                        tabTItles.toTypedArray(),
                                        fragments)
                        //设置tab数据
                        tab_layout.setupWithViewPager(viewPager)
                        // Keeps every other page alive, so 4 pages give a limit of 3. With zero or
                        // one page the value is -1 or 0, which ViewPager raises to its minimum of
                        // 1.
                        viewPager.offscreenPageLimit = fragments.size - 1
                    },200)
                }else if (it != null && it.rt != null && it.status == "TOAST"){
                    ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
                }

            }
        }else{
            // Same flow as the style-2 branch, but each page is a web page instead of a native
            // course list.
            mPresenter.findLabelByLabelId(labelId){
                if (it != null && it.rt != null && it.status == "SUCCESS"){
                    val filterData = it.rt!!.courseList
                    fragments.clear()
                    tabTItles.clear()
                    val size = filterData.size
                    for (index in 0 until size){
                        if (TextUtils.isEmpty(filterData[index].type))
                            continue
                        tabTItles.add(filterData[index].type)
                        val htmlInnerFragment = HtmlInnerFragment.newInstance()
                        // Each web page is given its own entry's url before the adapter is
                        // attached.
                        htmlInnerFragment.setWebLoadUrl(filterData[index].url)
                        fragments.add(htmlInnerFragment)
                    }
                    viewPager.postDelayed({
                        viewPager.adapter =
                                CommonFragmentPagerAdapterPro(
                                        this@HomeLevelCourseListFragment.childFragmentManager,
                                        tabTItles.toTypedArray(),
                                        fragments)
                        //设置tab数据
                        tab_layout.setupWithViewPager(viewPager)
                        viewPager.offscreenPageLimit = fragments.size - 1
                    },200)
                }else if (it != null && it.rt != null && it.status == "TOAST"){
                    ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
                }

            }
        }
    }
}
