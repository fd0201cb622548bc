/*
 * Shows a top tab strip whose first tab is always the local organize page and whose other tabs are
 * web pages listed by the server for the user's SaaS company. initData only calls refreshData,
 * which queries CompanyPresenter. Both the success and the error callbacks end in
 * setFragmentAdapter, so the first tab appears even when the query fails or returns nothing. Each
 * call builds a fresh page list and adapter and then re-links the tab layout to the pager.
 */
package com.cyvano.aries.edupage.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.bean.meetcircle.OrganizeTopH5List
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.BarUtils
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment

class HomeOrganizeTopFragment: BaseFragment(){
    override fun doGetLayoutResId()= R.layout.edu_fragment_home_top_organize
    var viewPager: ViewPager?=null
    var tabLayout: XTabLayout?=null
    /**
     * Created on first use and bound to this fragment's lifecycle before it makes any request.
     */
    val mCompanyPresenter by lazy { CompanyPresenter().apply { bindLifecycle(this@HomeOrganizeTopFragment) } }

    override fun initView() {
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)
        viewPager =mContentView.findViewById(com.lantalio.audio.R.id.viewpager)
        // Sets the tab layout's top margin to the status bar height so the tabs sit below the
        // status bar.
        val layoutParams = tabLayout?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight(context)
    }

    override fun refreshData() {
        mCompanyPresenter.queryOrganizeH5Tab(UserManager.getInstance().getSaasCompanyId().toString(), object : OnResult3Listener<OrganizeTopH5List>() {
            override fun onSuccess(res: OrganizeTopH5List?) {
                // A null result or null records reaches setFragmentAdapter as null, which leaves
                // only the first tab.
                setFragmentAdapter(res?.records?.toMutableList())
            }

            override fun onError() {
                // A failed query still builds the pager, so the fixed first tab stays usable.
                setFragmentAdapter(null)
            }
        })
    }

    override fun initData() {
        refreshData()
    }

    private fun setFragmentAdapter(mList:MutableList<OrganizeTopH5List.OrganizeTopH5Info>?){
        var fragmentList=mutableListOf<CommonBaseFragment>()
        var titleList= emptyArray<String>()
        // The first tab is always "切换", backed by EduHomeOrganizeFragment. Each list entry then
        // adds one HtmlFragment titled by its name and showing its link, so titles and pages stay
        // in step.
        titleList = titleList.plus("切换")
        EduHomeOrganizeFragment().let {
            fragmentList.add(it)
        }
        if (mList != null && mList.isNotEmpty()) {
            mList.forEach {
                titleList= titleList.plus(it.name)
                fragmentList.add(HtmlFragment().apply { setWebLoadUrl(it.link) })
            }
        }
        val fragmentAdapter = CommonFragmentPagerAdapterPro(childFragmentManager, titleList, fragmentList)
        viewPager?.let {
            it.adapter = fragmentAdapter
            // Keeps all pages loaded: the 1 fixed page plus 3 records makes 4 pages and a limit of
            // 3.
            it.offscreenPageLimit = fragmentList.size-1
        }
        tabLayout?.setupWithViewPager(viewPager)
    }
}
