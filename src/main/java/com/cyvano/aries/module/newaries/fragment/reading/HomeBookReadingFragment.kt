/*
 * Shows a reading home screen: a banner, a collapsing app bar and a tab pager whose pages come
 * from server-delivered labels. initView binds every view, wires the app bar and the
 * customer-service button, then calls refreshData, which sends two independent presenter requests:
 * one fills the banner, the other rebuilds the tab titles, the page fragments and the pager
 * adapter. Login and logout events run refreshData again. Lifecycle and visibility callbacks start
 * or stop the banner animation, and onDestroy releases the presenter.
 */
package com.cyvano.aries.module.newaries.fragment.reading

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapter
import com.aries.common.bean.BannerBean
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.BarUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.CommonErrorView
import com.aries.common.widget.xtablayout.XTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.MainActivity
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.NestedHtmlFragment
import com.cyvano.aries.module.newaries.api.HomeBookReadingPresenter
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.cyvano.aries.module.newaries.widget.ScrollViewPager
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.MPermissionUtils
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.dordenex.applib.util.PermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.utils.NetUtils

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeBookReadingFragment : BaseFragment() {
    var ariesHomeUrl = ""
    /**
     * Passed to the search screen as its default hint when the search bar is tapped.
     */
    var defaultHint = ""

    /**
     * One list reused across refreshes: it is cleared and refilled in the label callback, then
     * handed to a new adapter each time.
     */
    private var fragments: MutableList<CommonBaseFragment> = ArrayList()

    /**
     * Lazy, so the presenter is built on first use; refreshData is the first caller during
     * initView.
     */
    private val mBookPresenter by lazy { HomeBookReadingPresenter(this) }

    private lateinit var tvServicer: ImageView
    private lateinit var swipeRefresh: VpSwipeRefreshLayout
    private lateinit var fragmentAdapter: CommonFragmentPagerAdapter
    private lateinit var viewPager: ScrollViewPager
    private lateinit var tabLayout: XTabLayout
    lateinit var bannerView: CommonBannerView<BannerBean.Banner>
    private lateinit var appbarlayout: AppBarLayout


    private lateinit var etSearch: EditText
    private lateinit var ivTabLink: ImageView
    private lateinit var errorView: CommonErrorView
    private lateinit var ctl_home_course: CollapsingToolbarLayout
    private lateinit var ivAriesIntro: CommonMessageView


    override fun doGetLayoutResId(): Int = R.layout.layout_home_bookreading


    override fun initListener() {
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener {
            startActivity(NewSearchActivity.creatIntent(context, this.defaultHint, 3))
        }
        swipeRefresh.setOnRefreshListener { refreshData() }
        errorView.setOnReLoadListener {
           initData()
        }
    }

    /**
     * Needs every lateinit view to be assigned already, which is why initView calls it only as its
     * last step; the banner and label requests run independently and either may finish first.
     */
    override fun refreshData() {
        ivAriesIntro.resetState()
        mBookPresenter.getBanner("27") { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val list = (entity.rt as BannerBean).bannerList
                if (list.isNullOrEmpty()) return@getBanner
                bannerView.setData((entity.rt as BannerBean).bannerList, 2, object : CommonBannerListener() {
                    override fun onBannerClick(position: Int, banner: BannerBean.Banner?) {
                        super.onBannerClick(position, banner)
                        TeacherUiUtils.startBannerActivity(this@HomeBookReadingFragment.activity, banner)
                    }
                })
                bannerView.initBannerHeight(1.78f)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }

        mBookPresenter.readBookLabel_L1 { entity ->
            swipeRefresh.isRefreshing = false
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val info: HomeBookLabelInfo? = entity.rt as HomeBookLabelInfo
                val myReadBook = info?.myReadBook
                // The link is hidden only when isHidden is "1"; a null myReadBook fails this
                // check, so the icon and url passed on below are null.
                if ("1" == myReadBook?.isHidden ) {
                    ivTabLink.visible(false)
                }else{
                    ViewUtils.intoIv(myReadBook?.icon, ivTabLink)
                    ivTabLink.setOnClickListener {
                        // Logged-out users are sent to login and the page is not opened.
                        if (!UserManager.getInstance().isLogin) {
                            AManager.getInstance().startLoginActivity(activity, "")
                            return@setOnClickListener
                        }
                        // Produces {"extrasType":"activityStyle","activityStyle":"hideTitle"},
                        // passed to the html screen as a string.
                        val json = JSONObject()
                        json["extrasType"] = "activityStyle"
                        json["activityStyle"] = "hideTitle"
                        AManager.getInstance().startHtmlActivity(activity, myReadBook?.url, json.toJSONString())
                    }
                }

                val originDataList: List<HomeBookLabelInfo.HomeBookLabelBean>? = info?.data
                // A null or empty label list returns early, so the old tabs stay and the error
                // view keeps its current visibility.
                if (originDataList.isNullOrEmpty()) return@readBookLabel_L1
                // hidden labels are skipped
                val dataList = originDataList.filter { "1" != it.isHidden }

                errorView.visibility = View.GONE
                val titleList: MutableList<String?> = ArrayList()
                fragments.clear()
                // State "2" yields a book-list page built from the label id, and state "1" yields
                // a web page loading the label url. For labels A(state 2), B(state 1, isHidden
                // "1") and C(state 1), the tabs are A and C.
                for (i in dataList.indices) {
                    titleList.add(dataList[i].labelName)
                    if ("2" == dataList[i].state) {
                        fragments.add(HomeLevelBookListFragment.newInstance(dataList[i].id))

                    } else if ("1" == dataList[i].state) {
                        val fragment = NestedHtmlFragment.newInstance()
                        fragment.webLoadUrl = dataList[i].url
                        fragments.add(fragment)
                    }
                }

                // A new adapter is built on each refresh, so any change in the labels replaces all
                // titles and pages together.
                fragmentAdapter = CommonFragmentPagerAdapter(childFragmentManager, titleList.toTypedArray(), fragments)
                viewPager.adapter = fragmentAdapter
                tabLayout.setupWithViewPager(viewPager)
                // Every refresh goes back to the first tab; offscreenPageLimit 1 keeps one
                // neighbouring page on each side alive.
                viewPager.currentItem = 0
                viewPager.offscreenPageLimit = 1
            } else {
                // Any response that is null, has no rt or is not SUCCESS shows the error view; the
                // server message is shown only when the status is TOAST.
                errorView.visibility = View.VISIBLE
                if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }

    }

    override fun initData() {}

    override fun initView() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        mContentView.setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0)
        tvServicer = mContentView.findViewById(R.id.tv_servicer)
        viewPager = mContentView.findViewById<ScrollViewPager>(R.id.viewPager)
        ivAriesIntro = mContentView.findViewById(R.id.tv_aries_intro)
        tabLayout = mContentView.findViewById<XTabLayout>(R.id.tabLayout)
        appbarlayout = mContentView.findViewById<AppBarLayout>(R.id.appbarlayout)
        etSearch = mContentView.findViewById<EditText>(R.id.et_search)
        bannerView = mContentView.findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)
        swipeRefresh = mContentView.findViewById(R.id.swipeRefresh)
        ivTabLink = mContentView.findViewById<ImageView>(R.id.iv_home_course_tab_link)
        errorView = mContentView.findViewById<CommonErrorView>(R.id.id_error_view)
        ctl_home_course = mContentView.findViewById<CollapsingToolbarLayout>(R.id.ctl_home_course)

        mContentView?.findViewById<AppBarLayout>(R.id.appbarlayout)?.apply {
            // verticalOffset is 0 when the app bar is fully expanded and negative once it scrolls,
            // for example -120, so interception is enabled only at full expansion and disabled
            // while the bar is collapsing.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                swipeRefresh.isInterceptEnabled = verticalOffset >= 0
            })
        }
        // Connectivity is checked only here, once per view setup; refreshData is still called
        // below whether or not the device is online.
        if (!NetUtils.isConnected(context)) {
            errorView.visibility = View.VISIBLE
            swipeRefresh.isRefreshing = false
        }


        tvServicer.setOnClickListener{
            // For a logged-in user, the chat connection is checked, then camera and storage
            // permission is requested; only when it is granted does the customer-service chat
            // open.
            if (UserManager.getInstance().isLogin) {
                ChatManager.getInstance().enSureConnect(false)
                PermissionUtils.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .explain(AriesOnExplainListener())
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            RongIM.getInstance().startCustomerServiceChat(activity, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", null)
                            (activity as? MainLabActivity)?.showRed(false)
                            (activity as? MainActivity)?.showRed(false)
                            // Sets do-not-disturb on the customer-service conversation; both
                            // callbacks are empty, so the result is ignored.
                            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                                override fun onError(errorCode: RongIMClient.ErrorCode) {}
                                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {}
                            })
                        }

                        override fun onDenied() {
                            MPermissionUtils.showTipsDialog(activity, "我们会在您使用照片及视频上传、保存等对应服务时收集您的相册信息，请授予存储和相机权限")
                        }
                    }).request()
                // Runs right after request() is issued, not inside either callback, so the flag is
                // written whether or not permission is granted.
                PreferenceHelper.setBoolean("CustomerServiceCount", false)
            } else {
                AManager.getInstance().startLoginActivity(activity, "")
            }
        }
        refreshData()
    }

    /**
     * Login and logout both reload the banner and the labels, so the tabs and the link reflect the
     * current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        val str = msg.message
        if ("USER_LOGIN_SUCCESS" == str) {
            refreshData()
        } else if ("USER_LOGIN_OUT" == str) {
            refreshData()
        }
    }

    override fun onPause() {
        super.onPause()
        // The guard is needed because reading a lateinit before initView assigns it throws
        // UninitializedPropertyAccessException.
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
    /**
     * Resets the intro view each time the fragment starts, in addition to the reset in
     * refreshData.
     */
    override fun onStart() {
        super.onStart()
        ivAriesIntro.resetState()
    }

    override fun onDestroy() {
        super.onDestroy()

        mBookPresenter.destroy()
    }

    /**
     * Can be called before the view exists, so the same initialization guard is used; the
     * animation runs only while the fragment is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (::bannerView.isInitialized) {
            bannerView.toogleAnim(isVisibleToUser)
        }
    }

}
