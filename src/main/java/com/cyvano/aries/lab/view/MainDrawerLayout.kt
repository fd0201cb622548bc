/*
 * A left-side drawer view that shows the current company selection, a grid of tool menus and a
 * grid of job shortcuts. On creation it inflates its layout, wires the views and creates the menu
 * adapter, then calls getSaasList, then attaches menu click handling; initView must come before
 * getSaasList because getSaasList reads the lateinit menuAdapterHome. When logged in, getSaasList
 * fetches the company list, saves the selected company to PreferenceHelper, posts
 * OnChooseSaasEvent and calls loadData, and a separate role query adds or removes the CARD menu.
 * loadData rebuilds the job grid and replaces mPresenter, which then loads jobs and handles the
 * recommendation and logout responses. toggleShowMainDrawerLayout slides the drawer and fades
 * drawerBg, and it ignores calls while a slide is running.
 */
package com.cyvano.aries.lab.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.aries.chat.manager.ChatManager
import com.aries.common.bean.ShareRecommendationBean
import com.aries.common.bean.recommd.UserJobsBean
import com.aries.common.config.IPHost
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.AbstractServiceContract
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.ServiceContract
import com.aries.common.service.ServicePresenter
import com.aries.common.util.PhoneUtils
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CircleImageView
import com.zhihu.matisse.listener.AriesOnExplainListener
import com.cyvano.aries.R
import com.cyvano.aries.config.IPConfig
import com.cyvano.aries.lab.activity.LabCardScanActivity
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabRoleList
import com.cyvano.aries.lab.fragment.LabLabelMoreFragment
import com.cyvano.aries.lab.fragment.MainMyFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.download.video.activity.CourseDownloadActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.myself.MyInvitationPeoActivity
import com.cyvano.aries.module.fragment.main.myself.SettingActivity
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.SaasSwitchPopup
import com.cyvano.aries.module.login.bean.LoginResult
import com.cyvano.aries.module.newaries.adapter.MyJobAdapter
import com.cyvano.aries.module.newaries.adapter.ToolkitMenuAdapter
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.cyvano.aries.module.schedule.api.ScheduleApi
import com.cyvano.aries.module.schedule.bean.CalendarListBean
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.AppInfoUtils
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.MapUtils
import com.dordenex.applib.util.PermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity
import com.lantalio.net.netr.config.HttpConfig

import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.io.Serializable

import org.greenrobot.eventbus.EventBus

/**
 * The generated overloads still take a non-null AttributeSet, so this view is built from XML or
 * with an explicit attribute set.
 */
class MainDrawerLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Backdrop view assigned from outside; toggleShowMainDrawerLayout fades its alpha and switches
     * its visibility together with the drawer.
     */
    var drawerBg: View? = null

    /**
     * Created in initView and read by getSaasList and initListener, so it must exist before either
     * of them runs.
     */
    lateinit var menuAdapterHome: ToolkitMenuAdapter
    /**
     * Replaced on every loadData; the GetUserWork callback notifies whichever adapter is current
     * when the response arrives.
     */
    lateinit var adapter: MyJobAdapter
    /**
     * Shared job list: loadData clears it and puts the local invite entry first, then GetUserWork
     * appends the server jobs after it.
     */
    val jobDatas = mutableListOf<UserJobsBean.UserJobsBeanItem>()
    /**
     * Starting menu order; CARD is not in it and is appended or removed at runtime by getSaasList.
     */
    val menuListDatas = arrayListOf(
        ToolKitMenu.MYORDER,
        ToolKitMenu.DOWNLOAD,
        ToolKitMenu.SCAN,
        ToolKitMenu.SETTING,
        ToolKitMenu.ClASSROOM,
        ToolKitMenu.LABEL
    )
    lateinit var mPresenter: ServiceContract.IPresenter
    /**
     * True from the start to the end of the slide animation; toggle calls made during that time
     * return without doing anything.
     */
    private var deterDrawerToggle = false

    var tvCompanyTitle: TextView? = null
    /**
     * A null or empty list means no company to switch to; loadData then makes the title
     * unclickable and hides its background and arrow.
     */
    private var saaslist: List<SaasListDataBean.SaasListItem?>? = ArrayList()
    private var saasSwitchPopup: SaasSwitchPopup? = null
    val mCompanyPresenter by lazy {
        CompanyPresenter()
    }

    private val httpExplorer = HttpExplorer()

    /**
     * Host for the role-type query that decides whether the CARD menu is shown.
     */
    private val shineHost = HttpExplorer.HostWrapper(this, IPHost.SHINE_HOST)

    /**
     * Inflating comes first because initView and the later steps look up views with findViewById.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.include_main_content_lab_swipe, this)
        initView()
        getSaasList()
        initListener()
    }

    /**
     * Logged in, two requests run in parallel, and loadData runs only from the company callback
     * when both entity and rt are non-null. Logged out, loadData runs at once and CARD is removed.
     */
    private fun getSaasList() {
        if (UserManager.getInstance().isLogin()) {
            mCompanyPresenter.getSaasList(UserManager.getInstance().uid) { entity ->
                if (entity != null && entity.rt != null) {
                    saaslist = entity.rt.list
                    //获取被选中的item
                    val selectPoi = saaslist?.indexOfFirst { it?.checked == 1 } ?: 0
                    if (selectPoi >= 0) {
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", saaslist?.get(selectPoi)?.companyId ?: -1)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", saaslist?.get(selectPoi)?.name)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", saaslist?.get(selectPoi)?.logo)
                    } else {
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", -1)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", "")
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", "")
                    }
                    // Posted after the preferences are written, so receivers read the new
                    // selection.
                    EventBus.getDefault().post(OnChooseSaasEvent())
                    loadData()
                }
            }

            // The role query runs only with a non-empty access token; it asks for the users with
            // userRoleType "1" and looks for the current uid among them.
            if(isNotNullOrEmpty(HttpConfig.APP_ACCESS_TOKEN)){
                //当前用户属于角色类型1时显示签到码菜单，否则移除
                httpExplorer.getApiService(shineHost, ScheduleApi::class.java, object : OnResult3Listener<List<CalendarListBean.ShineCommonIdNameBean>>() {
                    override fun onSuccess(t: List<CalendarListBean.ShineCommonIdNameBean>) {
                        val bean:CalendarListBean.ShineCommonIdNameBean? = t.find { it.userUid == UserManager.getInstance().uid }
                        if (bean != null){//加上
                            // The indexOf guard prevents a second CARD entry, since getSaasList
                            // runs again on every setLoginState.
                            if(menuAdapterHome.data.indexOf(ToolKitMenu.CARD) == -1)
                                menuAdapterHome.addData(ToolKitMenu.CARD)
                        }else{//移除
                            // The user is not in the role-type list, so any CARD entry already
                            // shown is removed.
                            val idx = menuAdapterHome.data.indexOf(ToolKitMenu.CARD)
                            if(idx != -1)
                                menuAdapterHome.remove(idx)
                        }
                    }

                }).queryUserByRoleType(MapUtils.newUnmodifiableMap(Pair("userRoleType", arrayOf("1"))))
            }
        } else {
            loadData()

            // 退出登录移除签到码功能
            val idx = menuAdapterHome.data.indexOf(ToolKitMenu.CARD)
            if(idx != -1)
              menuAdapterHome.remove(idx)
        }
    }

    /**
     * Both a login and a logout trigger a reload. A logout also drops the company list, so the job
     * list, company title and menu reflect the logged-out state.
     */
    fun setLoginState(isLogin: Boolean, pUser: LoginResult.User? = null) {
        val tvLogout = findViewById<View>(R.id.tv_logout)
        tvLogout.visible(isLogin)
        if (!isLogin)
            saaslist = ArrayList()
        getSaasList()
    }

    /**
     * Each grid has 4 columns; the job grid gets its adapter later, in loadData.
     */
    private fun initView() {
        tvCompanyTitle = findViewById<TextView>(R.id.tv_company_title)
        tvCompanyTitle?.setOnClickListener {
            showSaasSwitchPop()
        }
        val ivCompanyLogo = findViewById<CircleImageView>(R.id.iv_avatar)
        val tvLogout = findViewById<View>(R.id.tv_logout)
        tvLogout.visible(UserManager.getInstance().isLogin)
        // Shows the saved company logo, falling back to the default avatar drawable when none is
        // stored.
        ViewUtils.intoImageDefault(
            PreferenceHelper.getString("USER_INFO_COMPANY_SAAS_LOGO", ""),
            ivCompanyLogo,
            R.drawable.ic_lab_avatar
        )

        findViewById<TextView>(R.id.tv_logout).setOnClickListener { ensureLogout() }
        // The user area opens the profile editor when logged in and the login screen otherwise.
        findViewById<View>(R.id.cl_user).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val intent = Intent()
                intent.setClass(context, UpdateUserInfoActivity::class.java)
                context.startActivity(intent)
            } else {
                AManager.getInstance().startLoginActivity(context, "1")
            }
        }
        findViewById<RecyclerView>(R.id.rv_menus)
            .layoutManager = GridLayoutManager(context, 4)
        menuAdapterHome = ToolkitMenuAdapter(menuListDatas)
        findViewById<RecyclerView>(R.id.rv_menus).adapter = menuAdapterHome

        findViewById<RecyclerView>(R.id.rv_job)
            .layoutManager = GridLayoutManager(context, 4)
    }

    /**
     * 企业选择
     */
    private fun showSaasSwitchPop() {
        // The condition is true for both a null and an empty list, so the popup opens only when
        // there is at least one company.
        if (saaslist?.isEmpty() != false) return
        // The cast requires this view to be inflated with an Activity context; any other context
        // throws ClassCastException here.
        saasSwitchPopup = SaasSwitchPopup((context as Activity))
        saasSwitchPopup?.setData(saaslist)
        saasSwitchPopup?.showPopupWindow()
        saasSwitchPopup?.setSaasListClickedListener { position, id ->
            postChooseSaas(position, id)
        }
    }

    /**
     * The position is used as an index into saaslist, so it relies on the popup showing the list
     * in the same order it was given.
     */
    private fun postChooseSaas(selectPoi: Int, id: String) {
        mCompanyPresenter.chooseSaas(UserManager.getInstance().uid, id) { entity ->
            if (entity != null && "SUCCESS" == entity.status) {
                // The saved company is updated only after the server reports SUCCESS, and only
                // while a popup instance exists.
                if (null != saasSwitchPopup) {
                    saasSwitchPopup?.setSelectItem(selectPoi)
                    saasSwitchPopup?.dismiss()
                    PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", saaslist?.get(selectPoi)?.companyId ?: -1)
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", saaslist?.get(selectPoi)?.name)
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", saaslist?.get(selectPoi)?.logo)
                    //广播通知MainMyFragment 切换学生老师
                    val httpExplorer = HttpExplorer()
                    val orgHost = HttpExplorer.HostWrapper(this, Host.API_ORG)
                    val labApiService =
                        httpExplorer.getApiService(orgHost, LabApiService::class.java,
                            object : OnResult3Listener<LabRoleList>() {
                                override fun onSuccess(labRoleList: LabRoleList?) {
                                    // roleTypes is one composed string, and contains checks for
                                    // substrings. Example: "13" gives canSwitch true, hasTeacher
                                    // true and defaultIsStudent "0"; "1" alone gives canSwitch
                                    // false, hasTeacher false and defaultIsStudent "1".
                                    MainMyFragment.roleTypes = labRoleList?.composeRoleType() ?: ""
                                    MainMyFragment.canSwitch = MainMyFragment.roleTypes.contains("1") &&
                                            MainMyFragment.roleTypes.contains("2")
                                            || MainMyFragment.roleTypes.contains("1") &&
                                            MainMyFragment.roleTypes.contains("3")
                                    MainMyFragment.hasTeacher = MainMyFragment.roleTypes.contains("2") ||
                                            MainMyFragment.roleTypes.contains("3")
                                    MainMyFragment.defaultIsStudent = if (MainMyFragment.hasTeacher) "0" else "1"
                                    //发送广播
                                    EventBus.getDefault().post(OnChooseSaasEvent1())
                                }
                            })
                    // Only starts the request; loadData on the next line runs at once, without
                    // waiting for the role result.
                    labApiService.userRoleV2022()
                    loadData()
                }
            }
        }
    }

    /**
     * Refreshes the logo, the title and the switch controls from the saved state, then rebuilds
     * the job grid and the presenter and requests the jobs.
     */
    private fun loadData() {
        val ivCompanyLogo = findViewById<CircleImageView>(R.id.iv_avatar)
        ViewUtils.intoImageDefault(PreferenceHelper.getString("USER_INFO_COMPANY_SAAS_LOGO", ""),
            ivCompanyLogo, R.drawable.ic_lab_avatar)

        // The title text comes from UserManager.saasCompanyName, not from the saved preference
        // name. With no name it shows the default title in white; otherwise it shows the name in
        // black.
        if (UserManager.getInstance().saasCompanyName.isNullOrEmpty()) {
            tvCompanyTitle?.text = "知识实验室"
            tvCompanyTitle?.setTextColor(Color.WHITE)
        } else {
           tvCompanyTitle?.setTextColor(Color.BLACK)
            tvCompanyTitle?.text = UserManager.getInstance().saasCompanyName
        }
        tvCompanyTitle?.isClickable = !saaslist.isNullOrEmpty()
        val viewBg = findViewById<View>(R.id.view_bg)
        viewBg.visible(!saaslist.isNullOrEmpty())
        val viewDownTitle = findViewById<View>(R.id.iv_down_company_title)
        viewDownTitle.visible(!saaslist.isNullOrEmpty())

        // Clearing first keeps the jobs from an earlier loadData from piling up; the invite entry
        // always sits at index 0.
        jobDatas.clear()
        val inviteCode = UserJobsBean.UserJobsBeanItem()
        inviteCode.isFromLocal = true
        inviteCode.jobName = "推荐"
        inviteCode.jobType = 3
        inviteCode.localBitmapResource = R.mipmap.toolkit_invote
        jobDatas.add(inviteCode)
        adapter = MyJobAdapter(jobDatas)
        // The listener does not check which item was tapped: a logged-in user gets a
        // recommendation request and a logged-out user is sent to login.
        adapter.setJobItemClickListener {
            if (UserManager.getInstance().isLogin) {
                mPresenter.getRecommendation(UserManager.getInstance().uid, "1")
            } else {
                AManager.getInstance().startLoginActivity(context, "1")
            }
        }
        findViewById<RecyclerView>(R.id.rv_job).adapter = adapter
        // The presenter is replaced on every loadData, and ensureLogout and the job click use
        // whichever instance is current. Before the first loadData, mPresenter is uninitialized,
        // so ensureLogout runs loadData first in that case.
        mPresenter = ServicePresenter(object : AbstractServiceContract() {
            override fun GetRecommendation(
                entity: BaseEntity<ShareRecommendationBean>?,
                errorMsg: String?
            ) {
                // Only a SUCCESS response with a non-null rt opens the invitation screen, and it
                // passes rt as a Serializable extra.
                if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                    val rtData = entity.rt
                    val intent = Intent(context, MyInvitationPeoActivity::class.java)
                    intent.putExtra("recommendationBean", rtData as Serializable)
                    context.startActivity(intent)
                }
            }

            override fun GetUserWork(entity: BaseEntity<UserJobsBean>?, errorMsg: String?) {
                if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                    // An empty or null list leaves only the invite entry in the grid.
                    if (entity.rt.list != null && entity.rt.list.size > 0) {
                        jobDatas.addAll(entity.rt.list)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            // A null entity counts as a network error, a non-SUCCESS status as a failed sign-out.
            // SUCCESS signs out of the IM client, clears the stored user data and posts the two
            // logout events.
            override fun onNotifyUserExieActiono(entity: BaseEntity<com.aries.common.bean.LoginResult>?, errorMsg: String?) {
                super.onNotifyUserExieActiono(entity, errorMsg)
                if (entity != null) {
                    if ("SUCCESS" == entity.status) {
                        RongIMClient.getInstance().logout()
                        ToastUtils.show(context, context.getString(R.string.set_sign_out_success), Toast.LENGTH_SHORT)
                        //清空
                        PreferenceHelper.getString("user_info_id","")
                        SaveUserInfoUtil.clear();
                        AppInfoUtils.clear();
                        //发送消息
                        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                        EventBus.getDefault().post(MessageEvent<Any>("user_click_login_out"))

                        // setLoginState(false) hides the logout button and reloads the drawer in
                        // its logged-out state.
                        setLoginState(false)
                    } else {
                        ToastUtils.show(context, context.getString(R.string.set_sign_out_fail), Toast.LENGTH_SHORT)
                    }
                } else {
                    ToastUtils.show(context, "网络异常，请稍后再试", Toast.LENGTH_SHORT)
                }
            }
        })
        // Starts the job request whose result arrives in GetUserWork above.
        mPresenter.getUserWorkAndJob(UserManager.getInstance().uid)
    }

    /**
     * Dispatches on the menu item at the tapped position. After any item, including those matched
     * by else, the drawer is closed.
     */
    private fun initListener() {
        menuAdapterHome.setOnItemClickListener { adapter, view, position ->
            when (menuAdapterHome.data[position] as ToolKitMenu) {
                ToolKitMenu.SCAN -> {
                    if (UserManager.getInstance().isLogin) {
                        // The camera and storage permissions are requested together; the scanner
                        // opens only when they are granted, and a denial just shows a toast.
                        PermissionUtils.permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                            .explain(AriesOnExplainListener())
                            .callback(object : PermissionUtils.SimpleCallback {
                                override fun onGranted() {
                                    AManager.getInstance().startQrcodeScanActivity(context)
                                }

                                override fun onDenied() {
                                    ToastUtils.show(context, "请在设置中开启权限", Toast.LENGTH_SHORT)
                                }
                            }).request()
                    } else {
                        ToastUtils.show(context, context.getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                        AManager.getInstance().startLoginActivity(context, "1")
                    }
                }
                // Settings opens whether or not the user is logged in, with the login state passed
                // as the isLogin extra.
                ToolKitMenu.SETTING -> {
                    context.startActivity(
                        Intent(context, SettingActivity::class.java).putExtra(
                            "isLogin",
                            UserManager.getInstance().isLogin
                        )
                    )
                }
                ToolKitMenu.DOWNLOAD -> {
                    if (UserManager.getInstance().isLogin) {
                        context.startActivity(
                            Intent(context, CourseDownloadActivity::class.java)
                        )
                    } else {
                        AManager.getInstance()
                            .startLoginActivity(context, "1")
                    }
                }
                // For a logged-in user this makes sure the chat connection is up, opens the
                // customer-service chat and sets that conversation to do-not-disturb; the status
                // callback ignores both results.
                ToolKitMenu.SERVICER -> {
                    if (UserManager.getInstance().isLogin) {
                        ChatManager.getInstance().isConnected()
                        ChatManager.getInstance().enSureConnect(false)
                        //是否是点击过首页的客服
                        PreferenceHelper.setBoolean("CustomerServiceCount", false)
                        // 在线客服ID
                        RongIM.getInstance().startCustomerServiceChat(
                            context,
                            "KEFU154452528312689", "在线客服", null
                        )

                        RongIM.getInstance().setConversationNotificationStatus(
                            Conversation.ConversationType.CUSTOMER_SERVICE, "KEFU154452528312689",
                            Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                override fun onSuccess(
                                    conversationNotificationStatus: Conversation.ConversationNotificationStatus?
                                ) {

                                }

                                override fun onError(errorCode: RongIMClient.ErrorCode) {}
                            })
                    } else {
                        ToastUtils.show(context, context.getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                        AManager.getInstance().startLoginActivity(context, "1")
                    }
                }
                ToolKitMenu.ClASSROOM -> {
                    // The uid is concatenated straight into the page query string.
                    AManager.getInstance().startHtmlActivity(context ,
                        "https://h5.example/aries_h5_app/#/zssy-zhi-class?uid=" +
                                UserManager.getInstance().uid + "&" +
                                "class_type=3" + "&" +
                                "classId=-1" + "&" +
                                "showNav=0" + "&" +
                                "appId=Y29tLnpoaWh1aXNodS5hcmllcw%3D%3D" + "&" +
                                "showClassName=1", "")
                }

                ToolKitMenu.LABEL -> {
                    LogCatUtil.DLog("AssembleFragmentActivity", LabLabelMoreFragment::class.java.simpleName)
                    // The fragment class and the title go to the host activity as extras.
                    context.startActivity(Intent(context, AssembleFragmentActivity::class.java)
                        .putExtra("fragment", LabLabelMoreFragment::class.java)
                        .putExtra("title", "选择标签")
                        .putExtras(Bundle())
                    )
                }

                ToolKitMenu.MYORDER -> {
                    if (UserManager.getInstance().isLogin){
                        context.startActivity(
                            HtmlActivity.createIntent(
                                context,
                                IPConfig.MY_ORDER_LIST_URL + UserManager.getInstance().uid, "订单"
                            )
                        )
                    } else {
                        AManager.getInstance().startLoginActivity(context, "1")
                    }
                }
                // No login check here; the entry is present only when getSaasList found the user
                // in the role-type list.
                ToolKitMenu.CARD->{
                    val intent = Intent(context, LabCardScanActivity::class.java)
                    context.startActivity(intent)
                }
                else -> {
                }
            }
            // Starting the hide slide sets the guard flag, so toggle calls made in the next 300 ms
            // are ignored.
            toggleShowMainDrawerLayout(false)
        }
    }

    /**
     * Slides the view's x between -298dp and 0 over 300 ms while drawerBg fades between alpha 0
     * and 1. Example: at density 3, dp2px gives 894, so showing animates x from -894 to 0.
     */
    fun toggleShowMainDrawerLayout(show: Boolean) {
        // Returns while a slide is running, so repeated taps can't start overlapping animations.
        if (deterDrawerToggle) return
        val dp2px: Int = ConvertUtils.dp2px(298f)

        val animator = ObjectAnimator.ofFloat(
            this,
            "x",
            *if (show) floatArrayOf(-dp2px.toFloat(), 0f)
            else floatArrayOf(0f, -dp2px.toFloat())
        ).setDuration(300)
        val animatorBg = ObjectAnimator.ofFloat(
            drawerBg, "alpha", *if (show) floatArrayOf(0f, 1f) else floatArrayOf(
                1f,
                0f
            )
        ).setDuration(300)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animatorBg.interpolator = AccelerateDecelerateInterpolator()

        // Both views become visible before the slide so that a hide animation can be seen; when
        // hiding, onAnimationEnd sets them to GONE.
        visibility = View.VISIBLE
        drawerBg?.visibility = View.VISIBLE
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The flag follows the slide animator only, since the fade uses the same duration.
                deterDrawerToggle = true
            }

            override fun onAnimationEnd(animation: Animator) {
                deterDrawerToggle = false
                this@MainDrawerLayout.visibility = if (show) View.VISIBLE else View.GONE
                drawerBg?.visibility = if (show) View.VISIBLE else View.GONE
            }
        })
        animator.start()
        animatorBg.start()
    }

    /**
     * Asks for confirmation; only the positive button sends the exit request, and its result is
     * handled in onNotifyUserExieActiono of the current presenter.
     */
    private fun ensureLogout() {
        MaterialDialog.Builder(context)
            .content(R.string.set_sure_sign_out)
            .positiveText(R.string.discuss_ok)
            .negativeText(R.string.disucss_cancel)
            .positiveColor(Color.parseColor("#a69a62"))
            .negativeColor(Color.parseColor("#999999"))
            .onPositive { dialog: MaterialDialog, which: DialogAction ->
                if (!::mPresenter.isInitialized) loadData()
                // Sends the uid, the device id from PhoneUtils and "0"; the drawer is reset only
                // when the response reports SUCCESS.
                mPresenter.notifyUserExitAction(
                    UserManager.getInstance().uid,
                    PhoneUtils.getDeviceId(context), "0"
                )
            }
            .show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
