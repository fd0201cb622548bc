/*
 * Shows a home page with a search bar, a banner carousel and a pager of web-page tabs, all filled
 * in through a presenter. initView binds the views and links the app bar's scroll offset to
 * whether the swipe-refresh layout may intercept touches. It then calls refreshData. initListener
 * routes search taps, pull-to-refresh and error reloads to that same refreshData. refreshData
 * starts three separate requests, and their callbacks update the search hint, the banner and the
 * tabs independently of each other. Login and logout events also rerun the refresh, and lifecycle
 * and visibility callbacks start or stop the banner animation.
 */
package com.cyvano.aries.module.newaries.fragment.reading

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import android.widget.Toast
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.bean.BannerBean
import com.aries.common.util.BarUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.CommonErrorView
import com.aries.common.widget.xtablayout.XTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.NestedHtmlFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.newaries.api.HomeBookReadingPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.widget.ScrollViewPager
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.net.netr.bean.BaseEntity
import com.lantalio.net.netr.utils.NetUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeMoocsFragment : BaseFragment() {
    private lateinit var tabLayout: XTabLayout
    private lateinit var fragmentAdapter: CommonFragmentPagerAdapter
    /**
     * One list instance is cleared and refilled on each successful course load, and it is handed
     * to every new adapter.
     */
    private var fragments: MutableList<CommonBaseFragment> = arrayListOf()
    private lateinit var appbarlayout: AppBarLayout
    lateinit var bannerView: CommonBannerView<BannerBean.Banner>
    private lateinit var etSearch: EditText
    private lateinit var swipeRefresh: VpSwipeRefreshLayout
    private lateinit var ivTabLink: ImageView
    lateinit var ivAriesIntro: CommonMessageView
    private lateinit var errorView: CommonErrorView
    private lateinit var ctl_home_course: CollapsingToolbarLayout
    private lateinit var viewPager: ScrollViewPager
    /**
     * Built lazily, so the presenter is created on the first refreshData call.
     */
    private val mBookPresenter: HomeBookReadingPresenter by lazy {
        HomeBookReadingPresenter(this)
    }
    var ariesHomeUrl = ""
    /**
     * Stays empty until a config response has a non-empty description, so a search tap before that
     * passes an empty hint.
     */
    var defaultHint = ""
    /**
     * swipeRefresh and errorView are lateinit fields set in initView, so this must run after
     * initView or it throws.
     */
    override fun initListener() {
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener {
            startActivity(NewSearchActivity.creatIntent(context, defaultHint, 3))
        }
        swipeRefresh.setOnRefreshListener {
            refreshData()
        }

        errorView.setOnReLoadListener { refreshData() }
    }

    /**
     * The three requests finish in any order. Only the config callback stops the refresh spinner,
     * so a failed config response leaves it spinning.
     */
    override fun refreshData() {
        ivAriesIntro.resetState()
        mBookPresenter.getHomeConfig {
            swipeRefresh.isRefreshing = false
            // The hint changes only when "description" exists and is non-empty; otherwise the
            // previous hint stays.
            if (it?.rt != null && (it.rt)!!.containsKey("description")
                    && !TextUtils.isEmpty(it.rt!!["description"])) {
                defaultHint = ViewUtils.getContent(it.rt!!["description"])
                etSearch.hint = defaultHint
            }
        }
        mBookPresenter.getBanner("3") {
            if (it?.rt != null && "SUCCESS" == it.status) {
                val bannerList = it.rt.bannerList
                // A null or empty banner list leaves whatever banner was shown before.
                if (bannerList != null && bannerList.isNotEmpty()) {
                    bannerView.setData(bannerList, 4, object : CommonBannerListener() {
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                            super.onBannerClick(position, banner)
                            TeacherUiUtils.startBannerActivity(activity, banner)
                        }
                    })
                    bannerView.initBannerHeight(2.5f)
                }
            } else if (it?.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
        mBookPresenter.findByLabelFree {
            if (it?.rt != null && "SUCCESS" == it.status) {
                val courseList = it.rt.courseList
                // A successful but empty course list changes nothing, so the old tabs and
                // error-view state remain.
                if (courseList != null && !courseList.isEmpty()) {
                    errorView.visibility = View.GONE
                    val tabTitles = ArrayList<String>()
                    // The list is cleared first so a reload does not add duplicate tabs.
                    fragments.clear()
                    for (i in courseList.indices) {
                        // Courses with an empty url are skipped for both the title and the
                        // fragment, so the two lists stay aligned. With three courses where the
                        // second has no url, there are two tabs, titled from the first and third
                        // types.
                        if (!TextUtils.isEmpty(courseList[i].url)) {
                            val type = ViewUtils.getContent(courseList[i].type)
                            tabTitles.add(type)
                            val fragment = NestedHtmlFragment.newInstance()
                            fragment.setWebLoadUrl(courseList[i].url)
                            fragments.add(fragment)
                        }
                    }
                    // A new adapter is built on every load, and the pager is reset to the first
                    // tab.
                    fragmentAdapter = CommonFragmentPagerAdapter(childFragmentManager, tabTitles.toTypedArray(), fragments)
                    viewPager.adapter = fragmentAdapter
                    tabLayout.setupWithViewPager(viewPager)
                    viewPager.currentItem = 0
                    viewPager.offscreenPageLimit = 1
                }
            } else {
                // Any response that is not "SUCCESS", including null, shows the error view, which
                // initListener wires to reload.
                errorView.visibility = View.VISIBLE
                if (it?.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }


    }

    override fun initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        mContentView.setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0)
        viewPager = mContentView.findViewById(com.necer.R.id.viewPager)
        ivAriesIntro = mContentView.findViewById(R.id.iv_aries_intro)
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)
        appbarlayout = mContentView.findViewById(R.id.appbarlayout)
        etSearch = mContentView.findViewById(R.id.et_search)
        bannerView = mContentView.findViewById(R.id.banner_view)
        swipeRefresh = mContentView.findViewById(R.id.swipeRefresh)
        ivTabLink = mContentView.findViewById(R.id.iv_home_course_tab_link)
        errorView = mContentView.findViewById(R.id.id_error_view)
        ctl_home_course = mContentView.findViewById(R.id.ctl_home_course)
        // verticalOffset is 0 when the app bar is fully expanded and negative once it collapses,
        // for example -120. Interception is enabled only at 0 or above, so pull-to-refresh starts
        // only from the expanded top.
        mContentView?.findViewById<View>(R.id.appbarlayout)?.let {
            (it as AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (verticalOffset >= 0) {
                    swipeRefresh?.interceptEnabled = true
                } else {
                    swipeRefresh?.interceptEnabled = false
                }
            })
        }
        // Offline, the error view is shown, but refreshData below still runs.
        if (!NetUtils.isConnected(context)) {
            errorView.visibility = View.VISIBLE
            swipeRefresh!!.isRefreshing = false
        }
        refreshData()
    }

    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 在ui线程执行
    fun onEvent(msg: MessageEvent<*>) {
        val str = msg.message
        // Login and logout both trigger the same full reload.
        if ("USER_LOGIN_SUCCESS" == str) {
            refreshData()
        } else if ("USER_LOGIN_OUT" == str) {
            refreshData()
        }
    }

    override fun onPause() {
        super.onPause()
        // The guard is needed because these callbacks can arrive before initView has bound the
        // banner, and reading an unset lateinit would throw.
        if (this::bannerView.isInitialized) {
            bannerView?.toogleAnim(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (this::bannerView.isInitialized) {
            bannerView?.toogleAnim(true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Resets the intro view each time the fragment starts, the same way refreshData does.
        ivAriesIntro.resetState()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mBookPresenter) {
            // Releases the presenter when the fragment is destroyed.
            mBookPresenter?.destroy()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists, so the same initialization
        // guard applies here.
        if (this::bannerView.isInitialized) {
            bannerView?.toogleAnim(isVisibleToUser)
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.layout_home_moocs
    }
}
