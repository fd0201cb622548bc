/*
 * Shows one reading label as a row of tabs, where each tab holds an HtmlInnerFragment that loads a
 * web page. newInstance puts the label id into the arguments, and initData reads it back, creates
 * the presenter and asks it for the label's sub-labels. The callback turns the returned list into
 * tab titles and fragments, then binds them to the ViewPager and TabLayout looked up in initView.
 * A response with status TOAST shows the server's message instead.
 */
package com.cyvano.aries.module.newaries.fragment.reading

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlInnerFragment
import com.cyvano.aries.module.newaries.api.HomeBookReadingPresenter
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.lantalio.audio.R

class HomeLevelBookListFragment : BaseFragment() {


    lateinit var tab_layout: TabLayout
    lateinit var viewPager: ViewPager

    private lateinit var mPresenter: HomeBookReadingPresenter

    val tabTItles = mutableListOf<String>()
    private var fragments: MutableList<Fragment> = ArrayList()


    /**
     * Empty until initData copies the "labelId" argument here.
     */
    private var labelId = ""

    /**
     * The presenter must exist before refreshData runs, because refreshData calls it straight
     * away.
     */
    override fun initData() {
        mPresenter = HomeBookReadingPresenter(this)

        labelId = arguments?.getString("labelId", "")!!;

        refreshData();
    }

    override fun refreshData() {
        labelId?.let {
            mPresenter.readBookLabel_L2(labelId) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    val labelBeans = it.rt.data
                    if (labelBeans == null || labelBeans.isEmpty()) {
                        return@readBookLabel_L2
                    }

                    // Only leading hidden beans are dropped; once one visible bean is kept, every
                    // later bean is kept, hidden or not. For example, [hidden, visible, hidden]
                    // becomes [visible, hidden].
                    var isFirst = false
                    val homeBookLabelBeans = mutableListOf<HomeBookLabelInfo.HomeBookLabelBean>()
                    for (bean in labelBeans) {
                        if (!isFirst) {
                            //过滤掉开头不展示的tab
                            if (bean.isHidden != "1") {
                                homeBookLabelBeans.add(bean)
                                isFirst = true
                            }
                        } else {
                            homeBookLabelBeans.add(bean)
                        }
                    }

                    // Each tab gets a new HtmlInnerFragment that loads that bean's url, and the
                    // tab takes the bean's labelName as its title.
                    fragments.clear()
                    for (i in homeBookLabelBeans.indices) {

                        tabTItles.add(homeBookLabelBeans[i].labelName)

                        var innerH5Fragment = HtmlInnerFragment.newInstance()
                        innerH5Fragment.setWebLoadUrl(homeBookLabelBeans[i].url)

                        fragments.add(innerH5Fragment)

                    }

                    val pagerAdapter = CommonFragmentPagerAdapterPro(
                        childFragmentManager,
                        tabTItles.toTypedArray<String>(),
                        fragments
                    );

                    viewPager.adapter = pagerAdapter
                    tab_layout.setupWithViewPager(viewPager)
                    // Keeps every page alive so that tab switches do not reload pages; with 4 tabs
                    // the limit is 3.
                    viewPager.offscreenPageLimit = fragments.size - 1;

                }else if(it != null && it.rt!=null&&"TOAST"==it.status){
                     //如果返回的是文字提示
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }

    }

    /**
     * The ViewPager id comes from the com.necer R class, not from the app's own R.
     */
    override fun initView() {
        tab_layout = mContentView.findViewById<TabLayout>(R.id.tab_layout)
        viewPager = mContentView.findViewById<ViewPager>(com.necer.R.id.viewPager)
    }

    override fun doGetLayoutResId(): Int {
        return com.cyvano.aries.R.layout.fragment_home_level_course
    }

    override fun initListener() {

    }

    /**
     * Returns false, which opts out of the base class's lazy mode.
     */
    override fun setLazyMode(): Boolean {
        return false
    }

    companion object {
        /**
         * Stores labelId under the "labelId" key, which is the key initData reads.
         */
        @JvmStatic
        fun newInstance(labelId: String): HomeLevelBookListFragment {
            val bundle = Bundle()
            bundle.putString("labelId", labelId)
            val fragment = HomeLevelBookListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


}
