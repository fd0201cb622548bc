/*
 * Builds an education home screen from three parts: a banner carousel, a four-column grid of
 * shortcut buttons, and a two-page pager of headline and listen-article lists. The two pages share
 * one date label and one sort arrow. initView wires the views and pages, initListener hooks up
 * clicks and page changes, and refreshData loads banner and button data through presenters before
 * refreshing only the page being shown. Each page reports its publish time and sort order through
 * its own callback, and the fragment keeps those values per page so the shared header can be
 * redrawn when the user swaps pages. activeFragmentPos ties the header, the sort toggle and the
 * page refresh to the same page.
 */
package com.cyvano.aries.edupage.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.bean.BannerBean
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.EduHomeJingangButtonAdapter
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.fragment.sub.EduHomeHeadLineFragment
import com.cyvano.aries.edupage.fragment.sub.EduHomeListenArticleFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.service.speech.SpeechTextManager
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.MyScrollNestedView

class EduHomeMainFragment : BaseFragment() {
    var bannerView: CommonBannerView<BannerBean.Banner>? = null
    var cl_banner: View? = null
    val mCoursePresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }
    val mEduPresenter: EduHomePresenter by lazy { EduHomePresenter(this) }
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    val mJingangAdapter: EduHomeJingangButtonAdapter by lazy { EduHomeJingangButtonAdapter() }
    var rvBbuttons: RecyclerView? = null
    var wonderVideoId: String = ""
    var viewPager: ViewPager? = null
    var root_view: MyScrollNestedView? = null
    var tab_layout: XTabLayout? = null
    var ll_headlines: View? = null
    /**
     * Page fragments in tab order. The index matches the ViewPager position, and both
     * sortCurrentFragmentSort and refreshData index into this list by activeFragmentPos.
     */
    val fragments: MutableList<BaseFragment> = ArrayList()
    var tv_date: TextView? = null
    var sort_arrow: View? = null
    /**
     * Position of the selected page. Only onPageSelected updates it, and it starts at 0, the
     * headline page.
     */
    var activeFragmentPos: Int = 0
    /**
     * The last publish time and sort reported by each page are stored in separate pairs, so
     * switching pages restores that page's header. A sort of 0 leaves the arrow unrotated; any
     * other value, including null, turns it 180 degrees.
     */
    var publishTimeHeadline: String? = ""
    var headLinesListSortHeadline: Int? = 0
    var publishTimeListenArticle: String? = ""
    var headLinesListSortListenArticle: Int? = 0


    override fun initView() {
        bannerView = mContentView.findViewById(R.id.banner_view)
        cl_banner = mContentView.findViewById(R.id.cl_banner)
        rvBbuttons = mContentView.findViewById(R.id.rv_buttons)
        // The pager, tab layout and date label ids come from other modules' resource classes, so
        // the inflated layout must contain views with those ids or these fields stay null.
        viewPager = mContentView.findViewById(com.lantalio.audio.R.id.viewpager)
        root_view = mContentView.findViewById(R.id.root_view)
        // Both offsets are given in dp and converted to pixels for the current screen density.
        root_view?.setOffset(DensityUtil.dip2px(24F))
        root_view?.setVHOffset(DensityUtil.dip2px(48F))
        tab_layout = mContentView.findViewById(com.lantalio.audio.R.id.tab_layout)
        ll_headlines = mContentView.findViewById(R.id.ll_headlines)
        tv_date = mContentView.findViewById(com.dordenex.tcc.R.id.tv_date)
        sort_arrow = mContentView.findViewById(R.id.sort_arrow)

        val context = context
        rvBbuttons?.run {
            // A span count of 4 lays the shortcut buttons out in four columns.
            layoutManager = GridLayoutManager(context, 4)
            adapter = mJingangAdapter
        }

        val titles: MutableList<String> =
            arrayListOf(
                "学习头条",
                "春暖花开"
            )
        val mTitles = titles.toTypedArray()
        // Clearing first keeps the list at exactly two pages if initView runs again.
        fragments.clear()
        val eduHomeHeadLineFragment = EduHomeHeadLineFragment()
        // Each page gets its own callback, so its time and sort are written to its own pair of
        // fields. The callback properties are initialized at construction, so they are already set
        // when registered here.
        eduHomeHeadLineFragment.registerCallbackTimeAction(callback)
        fragments.add(eduHomeHeadLineFragment)
        val eduHomeListenArticleFragment = EduHomeListenArticleFragment()
        eduHomeListenArticleFragment.registerCallbackTimeAction(listenArticleCallback)
        fragments.add(eduHomeListenArticleFragment)
        val pro = CommonFragmentPagerAdapterPro(childFragmentManager, mTitles, fragments)
        viewPager?.adapter = pro
        // With two pages the limit is 1, so the neighbouring page is kept alive rather than torn
        // down on swipe.
        viewPager?.offscreenPageLimit = fragments.size - 1
        tab_layout?.setupWithViewPager(viewPager)
        // Any tabs set up from the pager are cleared, and the two icon tabs added next follow the
        // same order as fragments.
        tab_layout?.removeAllTabs()
        for (i in mTitles.indices) {

        }
        tab_layout?.addTab(
            tab_layout?.newTab()?.setText("头条")
                ?.setIcon(R.drawable.selector_tab_eduhome_main_headline)!!
        )
        tab_layout?.addTab(
            tab_layout?.newTab()?.setText("花开")
                ?.setIcon(R.drawable.selector_tab_eduhome_main_listenartical)!!
        )
    }

    /**
     * 头条列表的时间与排序回调
     */
    private var callback: (publishTime: String, headLinesListSort: Int) -> Unit =
        { publishTime, headLinesListSort ->
            publishTimeHeadline = publishTime
            headLinesListSortHeadline = headLinesListSort
            //将时间显示在界面上
            tv_date?.text = publishTimeHeadline

            //刷新箭头显示
            sort_arrow?.rotation = if (headLinesListSortHeadline == 0) 0F else 180F
        }

    /**
     * 首页头条亲听
     */
    private var listenArticleCallback: (publishTime: String, headLinesListSort: Int) -> Unit =
        { publishTime, headLinesListSort ->
            publishTimeListenArticle = publishTime
            headLinesListSortListenArticle = headLinesListSort

            //将时间显示在界面上
            tv_date?.text = publishTimeListenArticle
            //刷新箭头显示
            sort_arrow?.rotation = if (headLinesListSortListenArticle == 0) 0F else 180F
        }

    override fun initData() {
        refreshData()
    }

    override fun initListener() {
        // Tapping either the date or the arrow toggles the sort of whichever page is showing.
        tv_date?.setOnClickListener { sortCurrentFragmentSort() }
        sort_arrow?.setOnClickListener { sortCurrentFragmentSort() }
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Records the page first so later sort taps and refreshes target it, then redraws
                // the shared header from that page's stored values. For example, a stored sort of
                // 1 turns the arrow 180 degrees, while 0 leaves it at 0.
                activeFragmentPos = position
                if (activeFragmentPos == 0) {
                    //将时间显示在界面上
                    tv_date?.text = publishTimeHeadline

                    //刷新箭头显示
                    sort_arrow?.rotation = if (headLinesListSortHeadline == 0) 0F else 180F
                } else {
                    //将时间显示在界面上
                    tv_date?.text = publishTimeListenArticle

                    //刷新箭头显示
                    sort_arrow?.rotation = if (headLinesListSortListenArticle == 0) 0F else 180F
                }
            }
        })
    }

    private fun sortCurrentFragmentSort() {
        // Looks up the page at activeFragmentPos and, by its type, asks it to toggle its sort. A
        // page of any other type is left alone.
        val baseFragment = fragments[activeFragmentPos]
        if (baseFragment is EduHomeHeadLineFragment) {
            baseFragment.toggleSort()
        } else if (baseFragment is EduHomeListenArticleFragment) {
            baseFragment.toggleSort()
        }
    }

    override fun refreshData() {
        // Banner outcomes: SUCCESS with a non-empty list fills the carousel and shows its
        // container, and SUCCESS with a null or empty list hides it. TOAST shows the server
        // message and leaves the banner as it was, and any other result, including a null entity,
        // changes nothing.
        mCoursePresenter.getBanner({ entity ->
            if (entity?.rt != null && "SUCCESS" == entity.status) {
                if (entity.rt.bannerList != null && entity.rt.bannerList.isNotEmpty()) {
                    bannerView?.setData(
                        entity.rt.bannerList,
                        4,
                        object : CommonBannerListener() {
                            // Clicks on a slide run the listener's default handling, then open the
                            // screen for that banner through TeacherUiUtils.
                            override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                                super.onBannerClick(position, banner)
                                TeacherUiUtils.startBannerActivity(activity, banner)
                            }
                        })
                    bannerView?.initBannerHeight(2.5F) // 高度／2.5
                    cl_banner?.visible(true)
                } else {
                    cl_banner?.visible(false)
                }
            } else if (entity?.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }, "35")

        // 金刚按钮
        mEduPresenter.getJingangBtn({ entity ->
            if (entity?.rt != null && "SUCCESS" == entity.status) {
                // Unlike the banner, every non-success path hides the button grid, including a
                // null entity or a TOAST. A SUCCESS with a null result hides it too, while a
                // non-null result replaces the adapter's items and shows the grid.
                if (entity.rt!!.result != null) {
                    rvBbuttons?.visible(true)
                    mJingangAdapter.replaceData(entity.rt!!.result)
                } else {
                    rvBbuttons?.visible(false)
                }
            } else if (entity?.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                rvBbuttons?.visible(false)
            } else {
                rvBbuttons?.visible(false)
            }
        })
        //重新刷当前显示的Fragment Page
        if (fragments.isNotEmpty()) {
            // The empty check skips the page refresh when no pages have been built yet. Only the
            // page at activeFragmentPos reloads; the other page is not refreshed here.
            val baseFragment = fragments[activeFragmentPos]
            baseFragment.refreshData()
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner animation runs only while the fragment is resumed; onResume and
        // setUserVisibleHint turn it back on.
        bannerView?.toogleAnim(false)
    }

    override fun onResume() {
        super.onResume()
        bannerView?.toogleAnim(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoursePresenter.destroy()
        mEduPresenter.destroy()
        mBagPresenter.destroy()
        SpeechTextManager.clearOnSpeechChangeListen()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Also ties the banner animation to visibility, so the carousel stops when this fragment
        // is not the visible page.
        bannerView?.toogleAnim(isVisibleToUser)
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.edu_fragment_home_main
    }

    override fun setLazyMode(): Boolean {
        return true
    }
}
