/*
 * Builds the course home screen: a collapsing header with a search box, a banner, a tab-link image
 * and a customer-service button, above a tab bar whose pages are child fragments chosen from a
 * label list. initView binds the views and calls refreshData, which sends the tab-link,
 * header-config and banner requests at once and fills the header as each answer arrives. initData
 * requests the label list, builds one page per label, may append one more page for logged-in
 * users, and hands titles and pages to fillFragments, which installs a new pager adapter. The
 * hasRefresh flag is shared by refreshData, the config callback and fillFragments. Pull-to-refresh
 * reruns refreshData and reloads the current page; the error view's reload button, login, logout
 * and the two choose events rerun initData.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.bean.BannerBean.Banner
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.BarUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.CommonErrorView
import com.aries.common.widget.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.NestedHtmlFragment
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseLabel
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.HomeCourseLevelListData
import com.cyvano.aries.module.newaries.widget.ScrollViewPager
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tv.danmaku.ijk.media.example.util.CollectionsUtil

/**
 *  Aries 首页
 */
class HomeCourseFragment : BaseFragment() {
    private lateinit var tabLayout: XTabLayout
    private lateinit var viewPager: ScrollViewPager
    /**
     * Filled by initData in label order, with any extra page appended last, so each index matches
     * the tab title at the same index; the adapter built in fillFragments reads this same list.
     */
    val fragments = mutableListOf<CommonBaseFragment>()
    private lateinit var fragmentAdapter: CommonFragmentPagerAdapter
    private lateinit var appbarlayout: AppBarLayout
    private lateinit var etSearch: EditText
    lateinit var bannerView: CommonBannerView<Banner>
    private lateinit var swipeRefresh: VpSwipeRefreshLayout
    private lateinit var tvAriesIntro: CommonMessageView
    private lateinit var tvServicer: ImageView
    private lateinit var ivTabLink: ImageView
    private lateinit var errorView: CommonErrorView
    private lateinit var ctl_home_course: CollapsingToolbarLayout
    /**
     * Set at the start of refreshData and cleared when the config answer arrives or in
     * fillFragments, so overlapping refreshData calls are skipped.
     */
    private var hasRefresh = false//是否正在刷新

    /**
     * Label list from the last successful initData answer; fillFragments reads it for tab icons,
     * so initData sets it before calling fillFragments.
     */
    private lateinit var bannerDatas: List<HomeCourseLabel>
    /**
     * Created on first access and released in onDestroy.
     */
    private val mCoursePresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }//课程model
    override fun doGetLayoutResId(): Int {
        return R.layout.layout_home_course
    }

    override fun initListener() {
        // The search screen gets the current defaultHint, so it is empty until a config answer has
        // supplied a description.
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener { view: View? ->
            startActivity(NewSearchActivity.creatIntent(context, defaultHint, 1))
        }
        swipeRefresh.setOnRefreshListener {
            refreshData()
            // Before any tabs are built only the header data is reloaded.
            if (!CollectionsUtil.isListEmpty(fragments) && ::fragmentAdapter.isInitialized) {
                (fragmentAdapter.getItem(viewPager.currentItem) as CommonBaseFragment).refreshData()
            }
        }
        errorView.setOnReLoadListener {
            initData()
        }
    }

    var defaultHint: String = ""
    /**
     * The three requests run without waiting for each other and their answers may come in any
     * order; only the config callback stops the spinner and clears hasRefresh.
     */
    override fun refreshData() {
        // A refresh is already pending until the config answer arrives or fillFragments runs.
        if (hasRefresh) {
            return
        }
        hasRefresh = true
        mCoursePresenter.getHomeCourseTabLink {
            // The image is shown only when imgUrl and link are both non-empty; if the imgUrl key
            // is absent, the view keeps whatever visibility it had.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val rt: Map<String, Any?> = it.rt
                if (rt.containsKey("imgUrl")) {
                    val tabData = rt.get("imgUrl") as String?
                    val link = rt.get("link") as String?
                    if (TextUtils.isEmpty(tabData) || TextUtils.isEmpty(link)) {
                        ivTabLink.visibility = View.GONE
                    } else {
                        // DiskCacheStrategy.ALL has Glide keep both the downloaded data and the
                        // decoded result on disk.
                        Glide.with(context!!).asBitmap().load(tabData)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivTabLink)
                        ivTabLink!!.visibility = View.VISIBLE
                        ivTabLink!!.setOnClickListener {
                            startActivity(HtmlActivity.createIntent(context, link, "组织学习方案"))
                        }
                    }
                }
            }
        }
        mCoursePresenter.getHomeConfig(1) {
            // Both lines run before the null check, so even an empty answer stops the spinner and
            // lets the next refreshData through.
            swipeRefresh.isRefreshing = false
            hasRefresh = false
            if (it != null && it.rt != null) {
                val rt: Map<String, Any?> = it.rt
                // An empty or missing description keeps the previous hint.
                if (rt.containsKey("description") && !TextUtils.isEmpty(rt["description"] as CharSequence?)) {
                    defaultHint = rt.get("description") as String
                    etSearch.hint = defaultHint
                }
                if (rt.containsKey("pageURL")) {
                    // toString stores a non-string value in its text form; a null value under the
                    // key becomes the text "null".
                    ariesHomeUrl = rt.get("pageURL").toString()
                }
                // Only the presence of the key is checked, not its value: any openType hides the
                // service button and moves the search box to a 12dp left margin.
                if (rt.containsKey("openType")) {
                    tvServicer.visibility = View.GONE
                    (mContentView.findViewById<View>(R.id.layout_search).layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                        DensityUtil.dip2px(12f)
                }
            }
        }

        mCoursePresenter.getBanner({
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val bannerList = it.rt.bannerList
                // An empty or missing list leaves the banner showing what it had before.
                if (!bannerList.isNullOrEmpty()) {
                    bannerView.setData(bannerList, 2, object : CommonBannerListener() {
                        override fun onBannerClick(pos: Int, banner: Banner) {
                            super.onBannerClick(pos, banner)
                            TeacherUiUtils.startBannerActivity(activity, banner)
                        }
                    })
                    bannerView.initBannerHeight(1.78f)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }, "19")

    }

    var ariesHomeUrl: String = ""
    /**
     * Rebuilds all tabs; the pager is rebuilt only after the label answer, and for logged-in users
     * also the extra probe, has come back.
     */
    override fun initData() {
        //分类+标签
        mCoursePresenter.pastCompanyBannerUrl {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                bannerDatas = it.rt.labelList
                errorView.visibility = View.GONE
                // The last label with isHome == 1 wins; for labels with isHome 0, 1, 1 it ends at
                // 2, and with none it stays 0, the first tab.
                var selectIndex: Int = 0
                val tabTItles = mutableListOf<String>()
                fragments.clear()
                bannerDatas.indices.forEach {
                    tabTItles.add(bannerDatas[it].labelName)
                    // Style 1 gives a list page, style 3 a web page loading labelUrl, and any
                    // other style a level page that is told its style.
                    if (bannerDatas[it].style == 1) {
                        fragments.add(
                            HomeCourseListFragment.newInstance(
                                bannerDatas[it].labelId,
                                bannerDatas[it].flag
                            )
                        )
                    } else if (bannerDatas[it].style == 3) {
                        val nestedWebViewFragment = NestedHtmlFragment.newInstance()
                        nestedWebViewFragment.webLoadUrl =
                            (bannerDatas[it].labelUrl)
                        fragments.add(nestedWebViewFragment)
                    } else {
                        fragments.add(
                            HomeLevelCourseListFragment.newInstance(
                                bannerDatas[it].labelId,
                                bannerDatas[it].style
                            )
                        )
                    }
                    // Missing braces mean only this assignment depends on the condition.
                    if (bannerDatas[it].isHome == 1)
                        selectIndex = it
                }
                // The probe is sent with an empty JSON array; the extra tab is added only when
                // totalRecords is above 0, and a null list counts as 0.
                if (UserManager.getInstance().isLogin) {
                    mCoursePresenter.findCourseListByLabel2(
                        "[]",
                        object : OnResult3Listener<HomeCourseLevelListData>() {
                            override fun onSuccess(data: HomeCourseLevelListData?) {
                                val listBean = if(null == data?.list){0}else{data?.list?.totalRecords}
                                if (listBean!! > 0) {
                                    // Appended after all label tabs, so selectIndex still points
                                    // to the same tab.
                                    tabTItles.add("企业公开课")
                                    fragments.add(HomeLevel2CourseListFragment())
                                }
                                // For logged-in users the tabs are built only when onSuccess is
                                // called.
                                fillFragments(tabTItles, selectIndex)
                            }
                        })
                } else {
                    fillFragments(tabTItles, selectIndex)
                }
            } else {
                // Existing tabs and pages stay as they were; only the error view is shown over
                // them.
                errorView.visibility = View.VISIBLE
                if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 刷新上面的tab标签及图标
     */
    internal fun fillFragments(tabTItles: MutableList<String>, selectIndex: Int) {
        // A new adapter is made on every call, replacing the previous one along with its titles.
        fragmentAdapter = CommonFragmentPagerAdapter(
            childFragmentManager,
            tabTItles.toTypedArray(),
            fragments
        )
        viewPager.adapter = fragmentAdapter
        tabLayout.setupWithViewPager(viewPager)
        viewPager.currentItem = selectIndex
        // Keeps every page but the current one alive offscreen, so switching tabs does not
        // recreate them; five tabs give a limit of four.
        viewPager.offscreenPageLimit = tabTItles.size - 1
        // Icons load asynchronously per label; indices of bannerDatas match tab indices, and the
        // appended extra tab has no label, so it gets no icon.
        bannerDatas.withIndex().forEach {
            if (!TextUtils.isEmpty(it.value.iconAndroid))
                Glide.with(requireContext()).load(it.value.iconAndroid)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            // getTabAt returns null if the tab no longer exists when the image
                            // arrives, and then nothing is set.
                            tabLayout.getTabAt(it.index)?.getmView()?.setRightTextIcon(resource)
                        }

                        // Nothing is done here, so the icon already set stays on the tab.
                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
        }
        // Clears the flag so a refreshData blocked while tabs were being built can run again.
        hasRefresh = false
    }

    override fun initView() {
        // Top padding the height of the status bar keeps the header below it.
        mContentView.setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0)
        viewPager = mContentView.findViewById(R.id.viewPager)
        tabLayout = mContentView.findViewById(R.id.tabLayout)
        appbarlayout = mContentView.findViewById(R.id.appbarlayout)
        etSearch = mContentView.findViewById(R.id.et_search)
        bannerView = mContentView.findViewById(R.id.banner_view)
        swipeRefresh = mContentView.findViewById(R.id.swipeRefresh)
        tvAriesIntro = mContentView.findViewById(R.id.tv_aries_intro)
        tvServicer = mContentView.findViewById(R.id.tv_servicer)
        ivTabLink = mContentView.findViewById(R.id.iv_home_course_tab_link)
        errorView = mContentView.findViewById(R.id.id_error_view)
        ctl_home_course = mContentView.findViewById(R.id.ctl_home_course)
        // AppBarLayout reports offset 0 when fully expanded and negative values while collapsing,
        // so pull-to-refresh intercepts touches only at full expansion and does not fight the
        // header's scrolling.
        mContentView?.findViewById<AppBarLayout>(R.id.appbarlayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { p0, p1 ->
            if (p1 >= 0) {
                swipeRefresh.setInterceptEnabled(true)
            } else {
                swipeRefresh.setInterceptEnabled(false)
            }
        })
        tvServicer.setOnClickListener {
            // A logged-in user gets the chat connection checked, the service-count preference
            // cleared, the chat opened, the red dot on MainActivity hidden and the conversation
            // set to do-not-disturb; the callback ignores both outcomes. Anyone else is sent to
            // login.
            if (UserManager.getInstance().isLogin) {
                ChatManager.getInstance().enSureConnect(false)
                PreferenceHelper.setBoolean("CustomerServiceCount", false)
                RongIM.getInstance().startCustomerServiceChat(
                    activity, "KEFU_SERVICE_ID_PLACEHOLDER",
                    "在线客服", null
                )
                (activity as MainActivity?)?.showRed(false)
                RongIM.getInstance().setConversationNotificationStatus(
                    Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU_SERVICE_ID_PLACEHOLDER",
                    Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                    object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {}

                        override fun onError(errorCode: RongIMClient.ErrorCode) {}
                    })
            } else {
                AManager.getInstance().startLoginActivity(activity, "")
            }
        }
        // Runs last, after all views are bound, because its callbacks write to them.
        refreshData()
    }

    /**
     * The isInitialized checks in the lifecycle methods avoid touching bannerView before initView
     * has bound it.
     */
    override fun onPause() {
        super.onPause()
        if (::bannerView.isInitialized) {
            bannerView.toogleAnim(false)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::bannerView.isInitialized) {
            bannerView.toogleAnim(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates the presenter if it was never used.
        if (mCoursePresenter != null) {
            mCoursePresenter.destroy()
        }
    }

    /**
     * Delivered on the main thread, since initData's callbacks change views and the fragments
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_SUCCESS",
            "USER_LOGIN_OUT",
            -> {
                initData()
            }
        }
    }

    /**
     * No thread mode is given, so EventBus calls this and the next handler on the thread that
     * posted the event.
     */
    @Subscribe
    fun OnChooseSaasEventFun(event: OnChooseSaasEvent) {
        initData()
    }

    @Subscribe
    fun OnChooseSaasEventFun1(event: OnChooseSaasEvent1) {
        initData()
    }

    /**
     * The banner animates only while the fragment is visible to the user.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (::bannerView.isInitialized) {
            bannerView.toogleAnim(isVisibleToUser)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The intro view is reset each time the fragment is shown again, and on every onStart.
        if (!hidden) tvAriesIntro.resetState()
    }

    override fun onStart() {
        super.onStart()
        tvAriesIntro.resetState()
    }
}
