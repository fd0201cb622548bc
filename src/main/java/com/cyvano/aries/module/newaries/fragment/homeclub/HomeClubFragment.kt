package com.cyvano.aries.module.newaries.fragment.homeclub

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.live.HomeClubRedDotData
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.BarUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonErrorView
import com.aries.common.widget.xtablayout.XTabLayout
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.MainActivity
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.mvp.DiscoveryPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.util.DiscoveryUiUtil
import com.cyvano.aries.utils.MPermissionUtils
import com.cyvano.aries.utils.OperateAdHelper
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.dordenex.applib.util.PermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class HomeClubFragment : BaseFragment() {

    var tabListData: List<DiscoverySort.SortBean> = ArrayList()
    var redDotListData: List<HomeClubRedDotData.HomeClubRedDot> = ArrayList()
    lateinit var fragments: MutableList<CommonBaseFragment>
    var careSelectFragment: ClubCareSelectFragment? = null
    var zsHtmlFragment: HtmlFragment? = null
    private var bossListFragment: ConversationBossListFragment? = null
    private var studyTogetherFragment: ClubStudyTogetherFragment? = null
    lateinit var fragmentAdapter: CommonFragmentPagerAdapterPro

    private val mPresenter: DiscoveryPresenter by lazy { DiscoveryPresenter() }

    // 网页标签的原始地址，登录后会拼接用户 uid
    var originUrl: String? = null

    override fun initListener() {
        mContentView.findViewById<View>(R.id.layout_search).setOnClickListener {
            startActivity(NewSearchActivity.creatIntent(context, defaultHint, 0))
        }
        swipeRefreshLayout.setOnRefreshListener {
            refreshData()
            if (::fragments.isInitialized && !CollectionsUtil.isListEmpty(fragments))
                (fragmentAdapter.getItem(viewPager.currentItem) as CommonBaseFragment).refreshData()
        }
        errorView.setOnReLoadListener {
            initData()
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                onItemSelected(position)
            }
        })
    }

    private fun onItemSelected(position: Int) {
        if (position < 0 || position >= tabListData.size) return
        val journalId = tabListData[position].journalId
        for (redListDatum in redDotListData) {
            if (journalId == redListDatum.journalId) {
                tabLayout.getTabAt(position)?.setShowRedDot(false)
                PreferenceHelper.setString("sp_club_main_tab_red" + redListDatum.journalId, redListDatum.newId)
            }
        }
        updateBottom()
    }

    /**
     * 所有标签的新消息都已读时，隐藏底部俱乐部红点
     */
    private fun updateBottom() {
        for (redListDatum in redDotListData) {
            if ((PreferenceHelper.getString("sp_club_main_tab_red" + redListDatum.journalId, "")
                            == redListDatum.newId)) continue
            else
                return
        }
        if (activity is MainActivity)
            (activity as MainActivity).hideBottomClubRed(true)
        careSelectFragment?.updateBottomStatus(false)
    }

    override fun refreshData() {
        tvAriesIntro.resetState()
        mPresenter.getHomeConfig(0) { baseBean ->
            swipeRefreshLayout.setRefreshing(false)
            if (baseBean != null && baseBean.rt != null) {
                val map = baseBean.rt as Map<*, *>
                if (map.containsKey("description") && !TextUtils.isEmpty(map["description"] as CharSequence?)) {
                    defaultHint = map["description"] as String
                    etSearch.setHint(defaultHint)
                }
                if (map.containsKey("pageURL"))
                    ariesHomeUrl = map["pageURL"].toString() + ""
                if (map.containsKey("openType")) {
                    val params: ViewGroup.MarginLayoutParams = mContentView.findViewById<View>(R.id.layout_search).getLayoutParams() as ViewGroup.MarginLayoutParams
                    params.leftMargin = DensityUtil.dip2px(12.0f)
                }
            }
        }
        if (!tabListData.isEmpty()) {
            insetRedDot()
        }
    }

    override fun initData() {
        refreshData()
        mPresenter.getHomeClubLabelList(UserManager.getInstance().uid) { baseBean ->
            if (baseBean != null && baseBean.rt != null && "SUCCESS" == baseBean.status) {
                errorView.visibility = View.GONE
                tabListData = (baseBean.rt as DiscoverySort).sort.bannerSort
                initFragments()
            } else {
                errorView.visibility = View.VISIBLE
                if (baseBean != null && baseBean.rt != null && "TOAST" == baseBean.status) {
                    ToastUtils.show(activity, baseBean.message, Toast.LENGTH_SHORT)
                }
            }
        }
        operate.requireDataList()
    }

    private fun insetRedDot() {
        mPresenter.getHomeClubLabelRedDot { baseBean ->
            if (baseBean != null && baseBean.rt != null && "SUCCESS" == baseBean.status) {
                //获取新消息红点成功
                redDotListData = (baseBean.rt as HomeClubRedDotData).journalAndMaxIdDtos
                onItemSelected(tabLayout.getSelectedTabPosition())
                updateRedDots()
            }
        }
    }

    private fun updateRedDots() {
        var hasRedDot = false
        for (i in tabListData.indices) {
            for (redDot in redDotListData) {
                if (tabListData[i].journalId == redDot.journalId
                        && PreferenceHelper.getString("sp_club_main_tab_red" + redDot.journalId, "") != redDot.newId) {
                    tabLayout.getTabAt(i)?.setShowRedDot(true)
                    hasRedDot = true
                }
            }
        }
        careSelectFragment?.updateBottomStatus(hasRedDot)
    }

    private fun initFragments() {
        val fragmentName = ArrayList<String>()
        fragments = ArrayList<CommonBaseFragment>()
        for (i in tabListData.indices) {
            val fragmentClz: String = tabListData[i].journalName
            fragmentName.add(fragmentClz)
            val fragment = DiscoveryUiUtil.ensureFragment(tabListData[i].journalType, tabListData)
            fragments.add(fragment)
            if (fragment is ConversationBossListFragment) {
                bossListFragment = fragment
                bossPoi = i
            } else if (fragment is ClubCareSelectFragment) {
                careSelectFragment = fragment
                careSelectFragment!!.mListener = (object : ClubCareSelectFragment.OnCarefulSelectClickListener {
                    override fun onbossClick(bossId: String) {
                        if (bossListFragment != null)
                            viewPager.setCurrentItem(bossPoi)
                    }

                    override fun onBottomDissmissClick() {
                        for (i in tabListData.indices) {
                            for (redListDatum in redDotListData) {
                                if (tabListData[i].journalId == redListDatum.journalId) {
                                    PreferenceHelper.setString("sp_club_main_tab_red" + redListDatum.journalId, redListDatum.newId)
                                    tabLayout.getTabAt(i)?.setShowRedDot(false)
                                }
                            }
                        }
                        if (activity is MainActivity)
                            (activity as MainActivity).hideBottomClubRed(true)
                    }

                    override fun onShowParentReddot() {
                        insetRedDot()
                    }
                })
            } else if (fragment is HtmlFragment) {
                zsHtmlFragment = fragment
                originUrl = tabListData[i].descColor["url"]
                zsHtmlFragment?.setWebLoadUrl(originUrl + "/" + UserManager.getInstance().uid)
            } else if (fragment is ClubStudyTogetherFragment) {
                studyTogetherFragment = fragment
            }
        }
        fragmentAdapter = CommonFragmentPagerAdapterPro(childFragmentManager, fragmentName.toTypedArray(), fragments);
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.adapter = fragmentAdapter
        tabLayout.setupWithViewPager(viewPager);
    }


    var bossPoi = 0
    var hasTabRedShow = false
    var defaultHint = ""
    override fun initView() {
        // The views are looked up here: initListener and the click listener below use them
        // before initData runs.
        viewPager = mContentView.findViewById<ViewPager>(R.id.viewPager);
        tabLayout = mContentView.findViewById<XTabLayout>(R.id.tabLayout);
        etSearch = mContentView.findViewById<EditText>(R.id.et_search);
        etSearch = mContentView.findViewById<EditText>(R.id.et_search);
        swipeRefreshLayout = mContentView.findViewById<VpSwipeRefreshLayout>(R.id.swipeRefresh);
        tvAriesIntro = mContentView.findViewById<CommonMessageView>(R.id.tv_aries_intro);
        tvServicer = mContentView.findViewById<ImageView>(R.id.tv_servicer);
        errorView = mContentView.findViewById<CommonErrorView>(R.id.id_error_view);
        mContentView.setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0)
        tvServicer.setOnClickListener {
            if (!UserManager.getInstance().isLogin) {
                AManager.getInstance().startLoginActivity(activity, "")
                return@setOnClickListener
            }
            ChatManager.getInstance().isConnected
            ChatManager.getInstance().enSureConnect(false)

            //隐藏掉消息栏小圆点
            PreferenceHelper.setBoolean("CustomerServiceCount", false)

            PermissionUtils.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .explain(AriesOnExplainListener())
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            RongIM.getInstance().startCustomerServiceChat(activity, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", null)
                            val mainLabActivity = activity as? MainLabActivity
                            if (mainLabActivity != null) {
                                mainLabActivity.showRed(false)
                            }
                            (activity as? MainActivity)?.showRed(false)
                            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus?>() {
                                override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {}
                                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
                            })
                        }

                        override fun onDenied() {
                            MPermissionUtils.showTipsDialog(activity, "我们会在您使用照片及视频上传、保存等对应服务时收集您的相册信息，请授予存储和相机权限")
                        }
                    })
                    .request()
        }
    }

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: XTabLayout
    private lateinit var swipeRefreshLayout: VpSwipeRefreshLayout
    private lateinit var tvAriesIntro: CommonMessageView
    private lateinit var etSearch: EditText
    private lateinit var tvServicer: ImageView
    private lateinit var errorView: CommonErrorView

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            studyTogetherFragment?.pauseVideoPlay()
        } else {
            tvAriesIntro.resetState()
            operate.requireDataList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_SUCCESS" -> {
                zsHtmlFragment?.setWebLoadUrl(originUrl + "/" + UserManager.getInstance().uid)
                zsHtmlFragment?.refreshData()
            }
            "USER_LOGIN_OUT" -> {
                zsHtmlFragment?.setWebLoadUrl(originUrl.toString())
                zsHtmlFragment?.refreshData()
            }
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.layout_home_club;
    }

    override fun onStart() {
        super.onStart()
        tvAriesIntro.resetState()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter.destroy()
        }
    }

    ///////////////////////////////////////////
    //////////////操作位获取//////////////////////////
    //////////////////////////////////////////
    val operate: OperateAdHelper by lazy { OperateAdHelper() }
    var ariesHomeUrl = ""
}
