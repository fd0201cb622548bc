/*
 * Builds a course home screen with a banner, a search entry whose hint comes from server config,
 * an optional image link, and a tab strip over a pager of child fragments. refreshData starts
 * three independent presenter requests, then rebuilds the tab list. A logged-out user gets only
 * the "探索" tab. A logged-in user first goes through two chained project queries, with sourceType
 * "1" then "2", and each adds a project tab when it returns records; "探索" is always added last.
 * fillFragments turns the collected titles and fragments into an adapter, custom tabs and a page
 * listener, then clears the hasRefresh guard, while refreshSeq lets callbacks from a superseded
 * rebuild be ignored.
 */
package com.cyvano.aries.lab.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.bean.BannerBean
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.BarUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.CommonErrorView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.R
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.widget.ScrollViewPager
import com.cyvano.aries.service.Host
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.dordenex.applib.util.PermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.utils.MPermissionUtils
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.study.util.TeacherUiUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import tv.danmaku.ijk.media.example.util.CollectionsUtil

/**
 * Pull-to-refresh, the error view's reload, login and logout events and both SaaS selection events
 * all enter refreshData, so every rebuild of the tabs passes through it.
 */
class LabCourseFragment : BaseFragment() {
    /**
     * Assigned in initView; the lifecycle hooks below check isInitialized because they can run
     * before initView has assigned it.
     */
    lateinit var bannerView: CommonBannerView<BannerBean.Banner>
    /**
     * The same list object is handed to the pager adapter in fillFragments, and refreshData clears
     * and refills it in place; its entries must match tabTItles index for index.
     */
    var fragments: MutableList<CommonBaseFragment> = arrayListOf()
    private lateinit var fragmentAdapter: CommonFragmentPagerAdapterPro
    /**
     * Besides labelling the tabs, these exact strings select each tab's icon in fillFragments, so
     * a changed title must also be changed in the when branches there.
     */
    val tabTItles: MutableList<String> = mutableListOf()
    private var bannerDatas: List<HomeCourseDataBean.HomeCourseLabel>? = null
    /**
     * Index of the tab whose icon is marked selected; onPageSelected uses it to unmark the
     * previous icon. It starts at 0, matching the selectIndex that refreshData passes.
     */
    private var currentPos = 0
    /**
     * Created on first use and destroyed in onDestroy.
     */
    private val mCoursePresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }

    private lateinit var swipeRefresh: VpSwipeRefreshLayout
    private lateinit var tvServicer: ImageView
    private lateinit var ivTabLink: ImageView
    private lateinit var tvAriesIntro: CommonMessageView
    private lateinit var appbarlayout: AppBarLayout
    private lateinit var ctl_home_course: CollapsingToolbarLayout
    private lateinit var etSearch: EditText
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ScrollViewPager
    private lateinit var errorView: CommonErrorView
    private var hasRefresh = false
    /**
     * Incremented for each refreshData call that gets past the guard, and captured as seq by that
     * call's project callbacks. Example: rebuild 1 is pending, a login event clears the guard and
     * starts rebuild 2; when rebuild 1's query returns, 1 != 2, so it leaves the lists alone.
     */
    private var refreshSeq = 0
    /**
     * Kept so fillFragments can remove the previous listener before adding a new one; otherwise
     * every rebuild would stack another listener on the same ViewPager.
     */
    private var pageListener: ViewPager.OnPageChangeListener? = null

    /**
     * Filled from the "pageURL" config value; defaultHint is shown in the search box and passed to
     * the search screen.
     */
    var ariesHomeUrl = ""
    var defaultHint = ""

    private val httpExplorer = HttpExplorer()

    override fun doGetLayoutResId(): Int {
        return R.layout.layout_home_course1
    }

    override fun initData() {

    }

    /**
     * Uses swipeRefresh and errorView, which initView assigns, so it relies on initView having run
     * first.
     */
    override fun initListener() {
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener { view ->
            startActivity(NewSearchActivity.creatIntent(context, defaultHint, 1))
        }

        swipeRefresh.setOnRefreshListener {
            refreshData()
            // This check runs after refreshData, which may already have emptied the list. For a
            // logged-in user it stays empty until both project queries return, so in that case the
            // current child is not refreshed.
            if (!CollectionsUtil.isListEmpty(fragments)) {
                (fragmentAdapter.getItem(viewPager.currentItem) as CommonBaseFragment)
                    .refreshData()
            }
        }
        // Only restarts the data load; this listener changes no view state itself.
        errorView.setOnReLoadListener {
            refreshData()
        }

    }

    override fun refreshData() {
        // Only one tab rebuild may run at a time. Other calls that arrive while one is pending
        // return here and are dropped; login and logout events release the flag first and supersede
        // the pending rebuild. Otherwise the flag is cleared at the end of fillFragments, or when
        // a project query of the current rebuild fails.
        if (hasRefresh) {
            swipeRefresh.isRefreshing = false
            return
        }
        hasRefresh = true
        val seq = ++refreshSeq
        //首页学习方案
        mCoursePresenter.getHomeCourseTabLink({ entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val map = entity.rt as Map<*, *>
                if (map.containsKey("imgUrl")) {
                    val imgUrl = map["imgUrl"] as String?
                    val link = map["link"] as String?
                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(link)) {
                        Glide.with(requireContext()).asBitmap().load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(
                                ivTabLink
                            )
                        ivTabLink.visibility = View.VISIBLE
                        // The click opens the link captured from this response, so each successful
                        // refresh replaces the target.
                        ivTabLink.setOnClickListener {
                            startActivity(
                                HtmlActivity.createIntent(
                                    context,
                                    link,
                                    "组织学习方案"
                                )
                            )
                        }
                    } else {
                        ivTabLink.visibility = View.GONE
                    }
                }
            }
        })

        //获取首页顶部地址
        mCoursePresenter.getHomeConfig(1, { entity ->
            swipeRefresh.isRefreshing = false
            if (entity == null || entity.rt == null) return@getHomeConfig
            val map = entity.rt as Map<*, *>
            if (map.containsKey("description")
                && !TextUtils.isEmpty(map["description"] as CharSequence?)
            ) {
                defaultHint = map["description"] as String
                etSearch.hint = defaultHint
            }
            if (map.containsKey("pageURL")) {
                // toString here is Kotlin's extension on Any?, so a key present with a null value
                // stores the text "null".
                ariesHomeUrl = map["pageURL"].toString()
            }
            if (map.containsKey("openType")) {

            }
        })

        //首页banner
        mCoursePresenter.getBanner({ entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val bannerList = (entity.rt as BannerBean).bannerList
                if (bannerList != null && bannerList.isNotEmpty()) {
                    bannerView.setData(
                        (entity.rt as BannerBean).bannerList,
                        2,
                        object : CommonBannerListener() {
                            override fun onBannerClick(
                                position: Int,
                                bannerBean: BannerBean.Banner
                            ) {
                                super.onBannerClick(position, bannerBean)
                                TeacherUiUtils.startBannerActivity(activity, bannerBean)
                            }
                        })
                    bannerView.initBannerHeight(1.78f)
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(
                    activity,
                    entity.message,
                    Toast.LENGTH_SHORT
                )
            }
        }, "19")
        // The adapter is detached and both lists are emptied before the new tabs are collected, so
        // the pager shows no pages while the logged-in queries are in flight.
        viewPager.adapter = null
        fragments.clear()
        tabTItles.clear()
        val selectIndex = 0
        if (UserManager.getInstance().isLogin) {
            // The second query starts only inside the first one's onSuccess, which fixes the tab
            // order. Example: the first query returns 3 records and the second returns none,
            // giving titles ["引入项目", "探索"].
            httpExplorer.getApiService(
                HttpExplorer.HostWrapper(
                    this,
                    Host.API_KNOWLEDGE_CENTER
                ),
                LabApiService::class.java,
                object : OnResult3Listener<LabProjectList?>() {
                    override fun onSuccess(result: LabProjectList?) {
                        // A callback from a superseded rebuild returns before touching the shared
                        // lists.
                        if (seq != refreshSeq) return
                        // A null result, null records or an empty records list all count as no
                        // projects, so no tab is added.
                        val isCreateNew = result != null && result.records != null && result.records.isNotEmpty()
                        if (isCreateNew) {
                            tabTItles.add("引入项目")
                            fragments.add(
                                    LabCourseProjectFragment().apply {
                                        arguments = Bundle().apply {
                                            putString("sourceType", "1")
                                        }
                                    }
                            )
                        }
                        httpExplorer.getApiService(
                                HttpExplorer.HostWrapper(
                                        this,
                                        Host.API_KNOWLEDGE_CENTER
                                ),
                                LabApiService::class.java,
                                object : OnResult3Listener<LabProjectList?>() {
                                    override fun onSuccess(result: LabProjectList?) {
                                        if (seq != refreshSeq) return
                                        val isIntroduce = result != null && result.records != null && result.records.isNotEmpty()
                                        if (isIntroduce) {
                                            tabTItles.add("自建项目")
                                            fragments.add(
                                                LabCourseProjectFragment().apply {
                                                    arguments = Bundle().apply {
                                                        putString("sourceType", "2")
                                                    }
                                                }
                                            )
                                        }
                                        tabTItles.add("探索")
                                        fragments.add(OriginHomeCourseFragment())
                                        fillFragments(tabTItles, selectIndex)
                                    }

                                    // Releases the guard but builds no tabs, so the pager stays
                                    // without an adapter; any tab the first query already added is
                                    // dropped by the next rebuild's clear.
                                    override fun onError() {
                                        if (seq == refreshSeq) hasRefresh = false
                                    }
                                }).projectTrackOffice(null, null, "2", null, null, "1", null, null, null, null, null,
                            null)
                    }

                    override fun onError() {
                        if (seq == refreshSeq) hasRefresh = false
                    }
                }).projectTrackOffice(null, null, "1", null, null, "1", null, null, null, null, null,
            null)
        } else {
            // Runs synchronously, so the logged-out rebuild finishes and releases the guard before
            // refreshData returns.
            tabTItles.add("探索")
            fragments.add(OriginHomeCourseFragment())
            fillFragments(tabTItles, selectIndex)
        }
    }

    /**
     * The adapter takes the tabTItles parameter but the fragments field, so callers must pass
     * titles built in step with that field.
     */
    fun fillFragments(tabTItles: List<String>, selectIndex: Int) {
        fragmentAdapter = CommonFragmentPagerAdapterPro(
            childFragmentManager, tabTItles.toTypedArray<String>(),
            fragments
        )
        viewPager.adapter = fragmentAdapter
        // setupWithViewPager links tab clicks to pages and fills tabs from the adapter's titles;
        // removeAllTabs then drops those default tabs so the custom-view tabs below take their
        // place.
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.removeAllTabs()
        for (title in tabTItles) {
            val tab = tabLayout.newTab()
            tab.setCustomView(R.layout.tab_lab_course)
                .text = title
            // Icons are picked by exact title text; a title matching no branch gets a tab without
            // an image.
            when (title) {
                "引入项目" -> {
                    tab.customView
                            ?.findViewById<ImageView>(com.necer.R.id.image)
                            ?.setImageResource(R.drawable.selector_tab_lab_course_image1)
                }

                "自建项目" -> {
                    tab.customView
                            ?.findViewById<ImageView>(com.necer.R.id.image)
                            ?.setImageResource(R.drawable.selector_tab_lab_course_image2)
                }

                "探索" -> {
                    tab.customView
                            ?.findViewById<ImageView>(com.necer.R.id.image)
                            ?.setImageResource(R.drawable.selector_tab_lab_course_image3)
                }
            }
            tabLayout.addTab(tab)
        }
        viewPager.currentItem = selectIndex
        // Keeps every page alive off screen, e.g. 3 tabs give a limit of 2. With one tab the value
        // is 0, which ViewPager raises to its minimum of 1.
        viewPager.offscreenPageLimit = tabTItles.size - 1
        pageListener?.let { viewPager.removeOnPageChangeListener(it) }
        pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int
            ) {
            }

            // Moves the selected state from the old tab's image to the new one, so the selector
            // drawables show which tab is active.
            override fun onPageSelected(position: Int) {
                if (position == currentPos) {
                    return
                }
                tabLayout.getTabAt(currentPos)?.customView
                        ?.findViewById<ImageView>(com.necer.R.id.image)
                        ?.isSelected = false
                tabLayout.getTabAt(position)?.customView
                        ?.findViewById<ImageView>(com.necer.R.id.image)
                        ?.isSelected = true
                currentPos = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        viewPager.addOnPageChangeListener(pageListener!!)
        // Apart from login and logout events and a failed project query, this is where the
        // refresh guard is released. A logged-in rebuild reaches it only after both project
        // queries succeed.
        hasRefresh = false
    }

    /**
     * Pads the top by the status bar height, looks up every view the other methods use, and ends
     * by starting the first data load.
     */
    override fun initView() {
        mContentView.setPadding(
            0, BarUtils.getStatusBarHeight(
                activity
            ), 0, 0
        )
        viewPager = mContentView.findViewById(com.necer.R.id.viewPager)
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)
        appbarlayout = mContentView.findViewById(R.id.appbarlayout)
        etSearch = mContentView.findViewById(R.id.et_search)
        bannerView = mContentView.findViewById(R.id.banner_view)
        swipeRefresh = mContentView.findViewById(R.id.swipeRefresh)
        tvAriesIntro = mContentView.findViewById(R.id.tv_aries_intro)
        tvServicer = mContentView.findViewById(R.id.tv_servicer)
        ivTabLink = mContentView.findViewById(R.id.iv_home_course_tab_link)
        errorView = mContentView.findViewById(R.id.id_error_view)
        ctl_home_course = mContentView.findViewById(R.id.ctl_home_course)
        val appbarlayout: AppBarLayout? = mContentView.findViewById(R.id.appbarlayout)
        // verticalOffset is 0 when the app bar is fully expanded and negative while collapsing, so
        // pull-to-refresh can intercept only at the fully expanded position.
        appbarlayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset >= 0) {
                swipeRefresh.setInterceptEnabled(true)
            } else {
                swipeRefresh.setInterceptEnabled(false)
            }
        })
        // A logged-in user gets the chat connection ensured and the unread flag cleared before the
        // permission request; the chat opens only when permission is granted. Anyone else is sent
        // to login.
        tvServicer.setOnClickListener {
            //在线客服清除未读消息
            if (UserManager.getInstance().isLogin) {
                ChatManager.getInstance().enSureConnect(false)
                PreferenceHelper.setBoolean("CustomerServiceCount", false)
                PermissionUtils.permission(
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ).explain(AriesOnExplainListener())
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            //开启会话窗口
                            RongIM.getInstance().startCustomerServiceChat(
                                activity,
                                "YOUR_CUSTOMER_SERVICE_ID",
                                "在线客服", null
                            )
                            // Hides the unread marker on the host activity; the cast assumes the
                            // host is MainLabActivity.
                            if (activity != null) {
                                (activity as MainLabActivity?)!!.showRed(false)
                            }
                            // Sets this conversation to do-not-disturb; both result callbacks
                            // ignore the outcome.
                            RongIM.getInstance().setConversationNotificationStatus(
                                Conversation.ConversationType.CUSTOMER_SERVICE,
                                "YOUR_CUSTOMER_SERVICE_ID",
                                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                                object :
                                    RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                                    override fun onSuccess(converstionNotificationStatus: Conversation.ConversationNotificationStatus?) {
                                    }

                                    override fun onError(errorCode: RongIMClient.ErrorCode) {}
                                })
                        }

                        // On denial only a tips dialog appears, and the chat is not opened.
                        override fun onDenied() {
                            MPermissionUtils.showTipsDialog(
                                activity,
                                "我们会在您使用照片及视频上传、保存等对应服务时收集您的相册信息，请授予存储和相机权限"
                            )
                        }
                    }).request()
            } else {
                AManager.getInstance().startLoginActivity(activity, "")
            }
        }
        refreshData()
    }

    /**
     * Stops the banner animation while paused; onResume and setUserVisibleHint turn it back on.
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
        if (mCoursePresenter != null) {
            mCoursePresenter.destroy()
        }
    }

    /**
     * Delivered on the main thread. Clearing the guard here lets the new rebuild start even while
     * an older one is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_SUCCESS", "USER_LOGIN_OUT" -> {
                hasRefresh = false
                refreshData()
            }
        }
    }

    /**
     * Neither SaaS subscriber clears hasRefresh, so while a rebuild is pending these events only
     * stop the spinner.
     */
    @Subscribe
    fun OnChooseSaasEventFun(e: OnChooseSaasEvent) {
        refreshData()
    }

    @Subscribe
    fun OnChooseSaasEventFun1(e: OnChooseSaasEvent1) {
        refreshData()
    }

    /**
     * Ties banner animation to visibility for pager-hosted use, alongside the pause and resume
     * hooks.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (::bannerView.isInitialized) {
            bannerView.toogleAnim(isVisibleToUser)
        }
    }


    /**
     * The intro message view is reset both on start and each time the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            tvAriesIntro.resetState()
        }
    }

    override fun onStart() {
        super.onStart()
        tvAriesIntro.resetState()
    }
}
