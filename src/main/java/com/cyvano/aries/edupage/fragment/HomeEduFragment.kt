/*
 * Builds the education home screen: a search bar, a pull-to-refresh layout and a tabbed ViewPager
 * whose pages come from a server tab list. initView must run before initListener and initData,
 * because both use the views it binds. initData asks EduHomePresenter for the tabs, turns each
 * entry into a page fragment and installs a new adapter, then calls refreshData, which asks
 * HomeCoursePresenter for the search hint and page URL. A pull to refresh repeats that config
 * request and also refreshes the visible page, while the error view's reload reruns the whole of
 * initData.
 */
package com.cyvano.aries.edupage.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.manager.UserManager
import com.aries.common.util.BarUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonErrorView
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.fragment.circle.HomeCircleFragment
import com.cyvano.aries.module.newaries.fragment.home_course.HomeCourseFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.ClubCareSelectFragment
import com.cyvano.aries.view.VpSwipeRefreshLayout
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class HomeEduFragment : BaseFragment(){
    lateinit var tabLayout: XTabLayout
    lateinit var viewPager: ViewPager
    lateinit var mRefreshLayout: VpSwipeRefreshLayout
    lateinit var ivAriesIntro: CommonMessageView
    /**
     * Null until the first successful tab response, then replaced by a new list each time initData
     * succeeds; it holds the adapter's pages in the same order as the tab titles.
     */
    var fragments: MutableList<CommonBaseFragment>? = null
    private var errorView: CommonErrorView? = null
    lateinit var etSearch: EditText
    val mCoursePresenter by lazy { HomeCoursePresenter() }
    val mEduPresenter by lazy { EduHomePresenter(this) }
    var fragmentAdapter: CommonFragmentPagerAdapterPro? = null
    /**
     * Shown as the hint in etSearch and passed to NewSearchActivity; refreshData replaces it when
     * the server sends a non-empty description.
     */
    var defaultHint: String = "搜索"
    var ariesHomeUrl=""
    override fun initView() {
        mRefreshLayout = mContentView.findViewById(R.id.swipeRefresh)
        ivAriesIntro = mContentView.findViewById(R.id.iv_aries_intro)
        etSearch = mContentView.findViewById(R.id.et_search)
        viewPager = mContentView.findViewById(com.necer.R.id.viewPager)
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)
        errorView = mContentView.findViewById(R.id.id_error_view)
        val layoutParams = mContentView.findViewById<View>(R.id.layout_search).layoutParams as ConstraintLayout.LayoutParams
        // Sets the search bar's top margin to the status bar height so it sits below the status
        // bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight(context)
    }

    override fun initListener() {
        // Pulling to refresh does two things: it reloads this fragment's config, whose callback
        // stops the spinner, and it refreshes the page now shown, found by the pager's current
        // index. The second step is skipped until a tab list has loaded.
        mRefreshLayout.setOnRefreshListener {
            refreshData()
            if (!CollectionsUtil.isListEmpty(fragments)) {
                (fragmentAdapter?.getItem(viewPager.currentItem) as CommonBaseFragment).refreshData()
            }
        }
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener {
            startActivity(NewSearchActivity.creatIntent(context, defaultHint, 0))
        }
        errorView?.setOnReLoadListener {
            initData()
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            // Intercept is turned off only on the first page, position 0, and turned on for every
            // other page.
            override fun onPageSelected(position: Int) {
                mRefreshLayout.setInterceptEnabled(position != 0)
            }

        })
    }

    override fun initData() {
        showLoadingDialog()
        mEduPresenter.getClassroomTabList(UserManager.getInstance().uid, 20001) {
            // Success needs a non-null response, a non-null rt and a status of exactly "SUCCESS";
            // anything else goes to the error branch.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                errorView?.visibility = View.GONE
                fragments = ArrayList()
                var titleList = mutableListOf<String>()
                it.rt!!.data.forEach {
                    // A non-empty h5Url takes priority over moduleType, so the entry becomes a web
                    // page whatever its type.
                    if (!TextUtils.isEmpty(it.h5Url)) {
                        //显示扩展字段
                        fragments?.add(HtmlFragment().apply {
                            setWebLoadUrl(it.h5Url)
                            setMatchParentMode()
                        })
                    }else{
                        // Types 1 to 5 map to fixed native pages. Any other type drops the entry,
                        // and return@forEach also skips its title, so the title and page lists
                        // keep the same length.
                        when (it.moduleType) {
                            1 -> {//首页
                                fragments?.add(EduHomeMainFragment())
                            }
                            2 -> {//在线学习
                                fragments?.add(HomeCourseFragment())
                            }
                            3 -> {//名师堂
                                fragments?.add(EduHomeCoachFragment())
                            }
                            4 -> {//会所专享
                                fragments?.add(ClubCareSelectFragment())
                            }
                            5->{//课友圈
                                fragments?.add(HomeCircleFragment())
                            }
                            else -> return@forEach
                        }
                    }
                    titleList.add(it.moduleName)
                }
                val title = titleList.toTypedArray()
                fragmentAdapter =
                    CommonFragmentPagerAdapterPro(childFragmentManager, title, fragments)
                viewPager.adapter = fragmentAdapter
                tabLayout.setupWithViewPager(viewPager)
                // Keeps every page alive off screen: with 5 tabs the limit is 4, so swiping never
                // destroys a page.
                viewPager.offscreenPageLimit = titleList.size-1
                dismissLoadingDialog()
            } else {
                dismissLoadingDialog()
                errorView?.visibility = View.VISIBLE
                // A toast appears only when the status is "TOAST" and rt is non-null; every other
                // failure just shows the error view.
                if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
        // Called whether or not the tab request succeeds, so the search hint is still requested
        // when the tabs fail to load.
        refreshData()
    }

    override fun refreshData() {
        ivAriesIntro.resetState()
        mCoursePresenter.getHomeConfig(0) {
            // Stops the pull-to-refresh spinner on every response, including a null one.
            mRefreshLayout.isRefreshing = false
            if (it != null && it.rt != null) {
                // rt is read as a string-keyed map. The description changes the hint only when it
                // is present and non-empty, and pageURL is stored in its string form whenever the
                // key exists.
                val description = it.rt as MutableMap<String, Any>
                if (description.containsKey("description") && !TextUtils.isEmpty(description["description"] as String?)) {
                    defaultHint = description["description"] as String
                    etSearch.hint = defaultHint
                }
                if (description.containsKey("pageURL")){
                    ariesHomeUrl=description?.get("pageURL").toString()
                }
            }
        }
    }

    override fun doGetLayoutResId() = R.layout.edu_fragment_homepage

    /**
     * Resets the intro view each time the fragment becomes visible again, matching the reset done
     * in onStart.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            ivAriesIntro.resetState()
        }
    }

    override fun onStart() {
        super.onStart()
        ivAriesIntro.resetState()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCoursePresenter?.destroy()
        mEduPresenter?.destroy()
    }
}
