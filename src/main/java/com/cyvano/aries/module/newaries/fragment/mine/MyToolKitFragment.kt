/*
 * Drives the user's personal page. It shows a profile header, course and bookshelf study times,
 * dynamic, follow and fan counts, a grid of content menus with badge counts, and a grid of work
 * items. initView, initListener, initData and onViewCreated wire the views. refreshData then
 * branches on login state: it either fills the page from UserManager and a batch of presenter
 * requests, or resets every field to its logged-out text. EventBus messages for login, logout,
 * profile refresh and notices re-enter that same path, and most taps send a guest to the login
 * screen with the argument "1".
 */
package com.cyvano.aries.module.newaries.fragment.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONObject
import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseFragment
import com.aries.common.bean.LoginResult
import com.aries.common.bean.ShareRecommendationBean
import com.aries.common.bean.recommd.UserJobsBean
import com.aries.common.event.OpenStudyCourseEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.AbstractServiceContract
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.ServiceContract
import com.aries.common.service.ServicePresenter
import com.aries.common.util.BarUtils
import com.aries.common.util.ColorEvaluateUtil
import com.aries.common.util.DensityUtil
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.config.IPConfig
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.view.CommonMessageView
import com.cyvano.aries.module.download.video.activity.CourseDownloadActivity
import com.cyvano.aries.module.fragment.main.meet.HomePageActivity
import com.cyvano.aries.module.fragment.main.meet.MyFollowActivity
import com.cyvano.aries.module.fragment.main.meet.bean.ConcernInfo
import com.cyvano.aries.module.fragment.main.meet.bean.PersonInfo
import com.cyvano.aries.module.fragment.main.myself.MyInvitationPeoActivity
import com.cyvano.aries.module.fragment.main.myself.SettingActivity
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.myself.mvp.NoticePresenter
import com.cyvano.aries.module.newaries.adapter.HomeToolkitMenuAdapter
import com.cyvano.aries.module.newaries.adapter.MyJobAdapter
import com.cyvano.aries.module.newaries.api.HomeMyToolKitPresenter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.MyBookStudyInfo
import com.cyvano.aries.module.newaries.databean.MyContentMenuList
import com.cyvano.aries.module.newaries.databean.MyCourseStudyInfo
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.utils.AppInfoUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.bean.BaseEntity
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener only for the avatar, username and signature, which all lead to
 * profile editing; every other view gets a lambda listener in onViewCreated or in a presenter
 * callback.
 */
class MyToolKitFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created in initListener, so initListener must run before onViewCreated attaches it to
     * rv_job; it always wraps the same jobDatas list.
     */
    lateinit var adapter: MyJobAdapter

    var tvUsername: TextView? = null
    var tvSignature: TextView? = null


    var ivAvatar: ImageView? = null
    lateinit var menuAdapterHome: HomeToolkitMenuAdapter
    /**
     * Scroll distance in pixels over which the top bar fades; set from 60dp in initView and used
     * as the divisor in the scroll listener.
     */
    var thresholdScrollY = 0

    /**
     * Shared by reference with adapter, so requestNum, GetUserWork and resetUserInfo change it in
     * place instead of replacing it.
     */
    val jobDatas: MutableList<UserJobsBean.UserJobsBeanItem> = ArrayList() //我的工作

    lateinit var noticePresenter: NoticePresenter
    /**
     * Service presenter whose callbacks, defined in initData, fill jobDatas and open the
     * invitation screen.
     */
    lateinit var mPresenter: ServiceContract.IPresenter
    /**
     * Registers taps for the profile header, the content menu grid and the job grid;
     * menuAdapterHome is created in initView, so that method has to run first.
     */
    override fun initListener() {
        ivAvatar?.setOnClickListener(this)
        tvUsername?.setOnClickListener(this)
        tvSignature?.setOnClickListener(this)
        menuAdapterHome!!.setOnItemClickListener { adapter, view, position ->
            val menu: MyContentMenuList.MyContentMenu = menuAdapterHome.getData()[position]
            // A menu item with an h5Url opens as a web page whatever its code; only items without
            // one reach the code check below.
            if (com.cyvano.aries.utils.isNotNullOrEmpty(menu.h5Url)) {
                AManager.getInstance().startHtmlActivity(activity, menu.h5Url, "", false)
                return@setOnItemClickListener
            }
            // Code "4" is the only code handled natively here, opening course downloads or the
            // login screen; any other code without a URL does nothing.
            if (menu.code == "4") {
                if (UserManager.getInstance().isLogin()) {
                    startActivity(Intent(activity, CourseDownloadActivity::class.java))
                } else {
                    AManager.getInstance().startLoginActivity(activity, "1")
                }
            }
        }
        adapter = MyJobAdapter(jobDatas)
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as UserJobsBean.UserJobsBeanItem
            // Same precedence as the menu grid: a non-empty h5url wins, and the job name becomes
            // the page title.
            if (com.cyvano.aries.utils.isNotNullOrEmpty(item.h5url)) {
                AManager.getInstance().startHtmlActivity(activity, item.h5url, item.jobName, true)
                return@setOnItemClickListener
            }
            val jobType = item.jobType

            // jobType 1 opens the schedule, the next two branches compare against ToolKitMenu
            // menuType values, and any other type without a URL is ignored.
            if (jobType == 1) {//待办
                ScheduleActivity.startAction(activity)
            } else if (jobType == ToolKitMenu.SERVICER.menuType) {
                if (UserManager.getInstance().isLogin()) { //在线客服
                    // The chat connection is ensured before the customer-service chat opens, and
                    // the CustomerServiceCount preference is set to false. The conversation is
                    // then set to do-not-disturb, with both callback bodies empty, so the outcome
                    // is not checked.
                    ChatManager.getInstance().enSureConnect(false)
                    PreferenceHelper.setBoolean("CustomerServiceCount", false)
                    RongIM.getInstance()
                            .startCustomerServiceChat(activity, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", null)
                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID", Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {}
                        override fun onError(errorCode: RongIMClient.ErrorCode) {}
                    })
                } else {
                    ToastUtils.show(activity, getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                    AManager.getInstance().startLoginActivity(activity, "1")
                }
            } else if (jobType == ToolKitMenu.MYORDER.menuType) {
                if (UserManager.getInstance().isLogin()) {
                    // The order list URL is the configured base with the uid appended directly,
                    // e.g. base plus "42" for uid 42.
                    startActivity(HtmlActivity.createIntent(activity, IPConfig.MY_ORDER_LIST_URL + UserManager.getInstance().uid, "订单"))
                } else {
                    AManager.getInstance().startLoginActivity(activity, "1")
                }
            }
        }
    }

    override fun initData() {
        noticePresenter = NoticePresenter(MyToolKitNoticeView())
        mPresenter = ServicePresenter(object : AbstractServiceContract() {
            override fun GetRecommendation(entity: BaseEntity<ShareRecommendationBean>?, error: String?) {
                super.GetRecommendation(entity, error)
                // The invitation screen opens only for a SUCCESS status with a body; the bean
                // travels as a Serializable extra under recommendationBean.
                if (entity != null && entity.getRt() != null && entity.status == "SUCCESS") {
                    val recommendationBean = entity.getRt() as ShareRecommendationBean
                    val yaoqingIntent = Intent(activity, MyInvitationPeoActivity::class.java)
                    yaoqingIntent.putExtra("recommendationBean", recommendationBean as Serializable?)
                    startActivity(yaoqingIntent)
                }
            }

            override fun GetUserWork(entity: BaseEntity<UserJobsBean>?, error: String?) {
                super.GetUserWork(entity, error)
                if (entity != null && entity.getRt() != null && entity.status == "SUCCESS") {
                    // Jobs replace the list only for a successful, non-empty list; any other response
                    // leaves jobDatas as requestNum left it.
                    if (entity.getRt().list != null && entity.getRt().list.size > 0) {
                        val datas: MutableList<UserJobsBean.UserJobsBeanItem?> = entity.getRt().list
                        jobDatas.clear()
                        jobDatas.addAll(datas as Collection<UserJobsBean.UserJobsBeanItem>)
                        adapter.notifyDataSetChanged()
                        // rv_job is asked to lay out again after the item count changes.
                        requireView().findViewById<RecyclerView>(R.id.rv_job).requestLayout()
                    }
                }
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Both grids use four columns. adapter and menuAdapterHome are attached here, so
        // initListener and initView must already have created them.
        requireView().findViewById<RecyclerView>(R.id.rv_job).setLayoutManager(GridLayoutManager(activity, 4))
        requireView().findViewById<RecyclerView>(R.id.rv_job).setFocusable(false)
        requireView().findViewById<RecyclerView>(R.id.rv_menus).setFocusable(false)
        requireView().findViewById<RecyclerView>(R.id.rv_job).setAdapter(adapter)

        requireView().findViewById<RecyclerView>(R.id.rv_menus).setLayoutManager(GridLayoutManager(activity, 4))
        requireView().findViewById<RecyclerView>(R.id.rv_menus).setAdapter(menuAdapterHome)
        requireView().findViewById<RecyclerView>(R.id.rv_menus).getLayoutManager()?.requestLayout()

        requireView().findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            if (UserManager.getInstance().isLogin()) {
                AManager.getInstance().startQrcodeScanActivity(activity)
            } else {
                ToastUtils.show(activity, getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                AManager.getInstance().startLoginActivity(activity, "1")
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            val settingIntent = Intent(activity, SettingActivity::class.java)
            // The login state is read at tap time and passed as the isLogin extra.
            settingIntent.putExtra("isLogin", UserManager.getInstance().isLogin())
            startActivity(settingIntent)
        }
        requireView().findViewById<TextView>(R.id.tv_coach_home).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            AManager.getInstance().startUserHomePage(activity, UserManager.getInstance().uid)
        }
        // Pull-to-refresh reruns the whole login-dependent refresh; loadData or resetUserInfo turn
        // the spinner off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            refreshData()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_1).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            // ll_1 opens the user's own home page limited to dynamics, ll_2 the followed users and
            // ll_3 the fans, all behind the same login check.
            val dynamicIntent = Intent(activity, HomePageActivity::class.java)
            dynamicIntent.putExtra("uid", UserManager.getInstance().uid)
            dynamicIntent.putExtra("isOnlyShowDynamic", true)
            startActivity(dynamicIntent)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_2).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            startActivity(Intent(activity, MyFollowActivity::class.java))
        }
        requireView().findViewById<LinearLayout>(R.id.ll_3).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            AManager.getInstance().startFansList(activity, UserManager.getInstance().getUid())
        }

        requireView().findViewById<ConstraintLayout>(R.id.layout_course).setOnClickListener {
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }

            // The course card does not navigate itself; it only posts OpenStudyCourseEvent, and
            // this fragment's own subscriber for that event has an empty body.
            EventBus.getDefault().post(OpenStudyCourseEvent())
        }

        // First fill, done once every listener is in place.
        refreshData()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openStudyCourseEvent(event: OpenStudyCourseEvent) {
    }


    /**
     * Login and logout both call refreshData, which reads UserManager at that moment to choose the
     * filled or reset state. A profile refresh reloads the user record, an all-read message marks
     * notices watched, and a message update only re-requests counts and jobs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_SUCCESS" -> {
                refreshData()
            }
            "USER_LOGIN_OUT" -> {
                refreshData()
            }
            "USER_USER_INFO_REFRESH" -> {
                loadUserInfo()
            }
            "EVENT_MESSAGE_ALL_READ" -> {
                if (noticePresenter != null) {
                    noticePresenter.updateIsWatchByUserId(UserManager.getInstance().getUid())
                }
            }
            "EVENT_UPDATE_MESSAGE" -> {
                requestNum()
            }
        }
    }

    /**
     * Both presenters are lazy, so they are built on first use; HomeMyToolKitPresenter is given
     * this fragment.
     */
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }

    val mHomeMyToolKitPresenter: HomeMyToolKitPresenter by lazy { HomeMyToolKitPresenter(this) }

    /**
     * Fetches the user record. When isDisabled is "1", it clears stored app and user info and
     * posts USER_LOGIN_OUT, which comes back through onEvent to refreshData. Otherwise it replaces
     * addressManageUrl, saves the user and redraws the header through refreshUserInfo, which also
     * reruns loadData. A TOAST status shows the server message, and any other response is ignored.
     */
    private fun loadUserInfo() {
        mBagPresenter.getUserInfo { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                if ((entity.rt as LoginResult).user != null) {
                    if ("1" == (entity.rt as LoginResult).user.isDisabled) {
                        showToast(getString(R.string.login_contact_manager))
                        AppInfoUtils.clear()
                        SaveUserInfoUtil.clear()
                        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                    } else {
                        addressManageUrl = (entity.rt as LoginResult).user.addressManageH5
                        SaveUserInfoUtil.save((entity.rt as LoginResult).user)

                        refreshUserInfo()
                    }
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Built once at construction with the uid known then; a successful loadUserInfo replaces it
     * with addressManageH5, and gotoUpdateInfo passes whichever value is current.
     */
    var addressManageUrl = "https://h5.example/aries_h5_app/transferItem.html" + "#/reading-address-list?uid=" + UserManager.getInstance().getUid()


    override fun refreshData() {
        if (UserManager.getInstance().isLogin()) {
            refreshUserInfo()
        } else {
            resetUserInfo()
        }

    }

    /**
     * Returns every field that refreshUserInfo and loadData fill to its logged-out state. That
     * means the default avatar, greeting text, empty study times, zero counts, a cleared message
     * view and empty grids, and it ends any pull-to-refresh.
     */
    private fun resetUserInfo() {
        ivAvatar?.setImageResource(R.mipmap.common_ic_default_avatar)
        tvUsername?.text = "Hi~欢迎来到你的书包"
        tvSignature?.text = "你还没有登录"
        requireView().findViewById<TextView>(R.id.section_course).text = "我的课程"
        requireView().findViewById<TextView>(R.id.tv_course_study_time).text = ""
        requireView().findViewById<TextView>(R.id.tv_course_week_study_time).text = "本周学习 分钟"

        requireView().findViewById<TextView>(R.id.section_book).text = "我的书架 "
        requireView().findViewById<TextView>(R.id.tv_book_study_time).text = ""
        requireView().findViewById<TextView>(R.id.tv_name).text = ""
        requireView().findViewById<TextView>(R.id.tv_book_week_study_time).text = "本周学习 分钟"

        requireView().findViewById<TextView>(R.id.tv_num).text = "0"
        requireView().findViewById<TextView>(R.id.tv_follow_num).text = "0"
        requireView().findViewById<TextView>(R.id.tv_my_follow).text = "0"
        requireView().findViewById<CommonMessageView>(R.id.rl_message).clear()
        // Passing null to setNewData empties the menu grid; the job grid keeps jobDatas, emptied here.
        menuAdapterHome!!.setNewData(null)
        jobDatas.clear()
        adapter!!.setNewData(jobDatas)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false

    }

    /**
     * Issues every per-user request in one pass. Each callback writes only its own views, so
     * responses may arrive in any order. Study times are divided by 60 before display, e.g. a
     * weekStudyTime of 600 shows as 本周学习 10 分钟.
     */
    private fun loadData() {
        requestNum()

        requireView().findViewById<CommonMessageView>(R.id.rl_message).resetState()

        //学习时长
        mHomeMyToolKitPresenter.myCourseListForApp(object : OnResult3Listener<MyCourseStudyInfo>() {
            override fun onSuccess(t: MyCourseStudyInfo?) {
                // With a null result the safe calls yield null, and string building turns it into
                // the text "null", e.g. 我的课程 null.
                requireView().findViewById<TextView>(R.id.section_course).text = "我的课程 " + t?.courseNum
                requireView().findViewById<TextView>(R.id.tv_course_week_study_time).text = "本周学习 ${t?.weekStudyTime?.div(60)} 分钟"
                requireView().findViewById<TextView>(R.id.tv_course_study_time).text = "${t?.totalStudyTime?.div(60)}"
            }
        })

        //学习时长
        mHomeMyToolKitPresenter.getMyReadBookMsgForEDU(object : OnResult3Listener<MyBookStudyInfo>() {
            override fun onSuccess(t: MyBookStudyInfo?) {

                requireView().findViewById<TextView>(R.id.section_book).text = "我的书架 " + t?.bookNum
                requireView().findViewById<TextView>(R.id.tv_book_week_study_time).text = "本周学习 ${t?.myCurrentStudyWeekTime?.div(60)} 分钟"
                requireView().findViewById<TextView>(R.id.tv_book_study_time).text = "${t?.myCurrentStudyTime?.div(60)}"

                // The bookshelf listener is set only inside this callback, so it captures this
                // response's url. Until the first success the card has no listener from this code,
                // and each later success replaces it.
                requireView().findViewById<ConstraintLayout>(R.id.layout_book).setOnClickListener {
                    if (!UserManager.getInstance().isLogin()) {
                        AManager.getInstance().startLoginActivity(activity, "1")
                        return@setOnClickListener
                    }
                    // The extras go to startHtmlActivity as a JSON string, with extrasType naming
                    // the key activityStyle and activityStyle set to hideTitle.
                    val jsonObject = JSONObject().apply {
                        put("extrasType", "activityStyle")
                        put("activityStyle", "hideTitle")
                    }
                    AManager.getInstance().startHtmlActivity(activity, t?.url, jsonObject.toJSONString())
                }
            }
        })

        //本人动态
        mHomeMyToolKitPresenter.myDynamicNum(object : OnResult3Listener<Map<String, Int>>() {
            override fun onSuccess(t: Map<String, Int>?) {
                // A missing map or num key shows the text "null", because toString is called on
                // the nullable value.
                requireView().findViewById<TextView>(R.id.tv_num).text = t?.get("num").toString()
            }
        })

        //订单 收藏等
        mHomeMyToolKitPresenter.myContentBtn(object : OnResult3Listener<MyContentMenuList>() {
            override fun onSuccess(t: MyContentMenuList?) {
                val menuList = t?.result
                // Badge counts are requested only after the menu list is set, so queryDynamicNum
                // runs only after a successful myContentBtn.
                menuAdapterHome!!.setNewData(menuList)
                queryDynamicNum()
            }
        })

        //粉丝 关注
        mHomeMyToolKitPresenter.getPersonInfo(object : OnResult3Listener<PersonInfo>() {
            override fun onSuccess(t: PersonInfo?) {
                // Only the first entry of users is read, and its concernCount fills tv_follow_num.
                val myFollow = t?.users?.get(0)//个人关注数量
                requireView().findViewById<TextView>(R.id.tv_follow_num).text = myFollow?.concernCount.toString()
            }
        })

        //关注数量
        mHomeMyToolKitPresenter.queryMyConcernNum(object : OnResult3Listener<ConcernInfo>() {
            override fun onSuccess(t: ConcernInfo?) {
                requireView().findViewById<TextView>(R.id.tv_my_follow).text = t?.getConcernNum().toString()
            }
        })

        // Runs as soon as the requests above have been issued, without waiting for any of their
        // callbacks.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
    }

    /**
     * Fetches badge counts keyed by menu code: "1" for remind size, "2" for notebook count and "3"
     * for collect count. A missing map or key becomes 0.
     */
    private fun queryDynamicNum() {
        mHomeMyToolKitPresenter.getRemindSize(object : OnResult3Listener<Map<String, Int>>() {
            override fun onSuccess(t: Map<String, Int>?) {
                menuAdapterHome.notify("1", t?.get("size") ?: 0)
            }
        })
        mHomeMyToolKitPresenter.getMyCollectCount(object : OnResult3Listener<Map<String, String>>() {
            override fun onSuccess(t: Map<String, String>?) {
                // collectCount arrives as a string, e.g. "12" becomes 12; a non-numeric string
                // makes toInt throw NumberFormatException.
                menuAdapterHome.notify("3", t?.get("collectCount")?.toInt() ?: 0)
            }
        })

        mHomeMyToolKitPresenter.queryNoteBookNumByUserId(object : OnResult3Listener<Map<String, Int>>() {
            override fun onSuccess(t: Map<String, Int>?) {
                menuAdapterHome.notify("2", t?.get("data") ?: 0)
            }
        })
    }

    /**
     * Takes the name and avatar from UserManager and the signature from the gisnature preference,
     * with an empty default. tv_name, which the scroll listener reveals, gets the name too. It
     * ends in loadData, so every caller also triggers the network refresh.
     */
    private fun refreshUserInfo() {
        ViewUtils.intoUserIv(UserManager.getInstance().getUserAvatar(), ivAvatar)
        tvUsername?.text = UserManager.getInstance().userName
        requireView().findViewById<TextView>(R.id.tv_name).text = UserManager.getInstance().userName
        val signature = PreferenceHelper.getString("gisnature", "")
        tvSignature?.text = if (!TextUtils.isEmpty(signature)) signature else ""
        loadData()
    }

    /**
     * Does nothing for guests; for a signed-in user it asks for the unread notice count and the
     * work items.
     */
    private fun requestNum() {
        if (UserManager.getInstance().isLogin()) {
            if (noticePresenter != null) {
                noticePresenter.queryUnWatchCountByUserId(UserManager.getInstance().getUid())
            }
            // The list is cleared before each request so a failed or empty response leaves no
            // stale job entries.
            jobDatas.clear()
            // The reply lands in GetUserWork, defined in initData.
            mPresenter.getUserWorkAndJob(UserManager.getInstance().getUid())

        }
    }

    /**
     * A successful reply reaches GetRecommendation in initData, which opens the invitation screen.
     */
    private fun requestRecommendation() {
        mPresenter.getRecommendation(UserManager.getInstance().getUid(), "1")
    }

    /**
     * The isInitialized checks cover a destroy before initData ran, since both presenters are
     * lateinit.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mPresenter.isInitialized) {
            mPresenter.clear()
        }
        if (this::noticePresenter.isInitialized) {
            noticePresenter.unSubscribe()
        }
    }

    /**
     * Creates menuAdapterHome and finds the header views that initListener uses. It pads the top
     * bar by the status bar height and gives the refresh layout the same top margin.
     */
    override fun initView() {
        thresholdScrollY = DensityUtil.dip2px(60f)
        mContentView.findViewById<View>(R.id.layout_top).setPadding(0, BarUtils.getStatusBarHeight(activity), 0, 0)
        ivAvatar = mContentView.findViewById(R.id.iv_avatar)
        tvUsername = mContentView.findViewById(R.id.tv_username)
        tvSignature = mContentView.findViewById(R.id.tv_signature)
        menuAdapterHome = HomeToolkitMenuAdapter()


        val scrollView = mContentView.findViewById<NestedScrollView>(R.id.scroll_view)
        val marginTop = (mContentView.findViewById<View>(R.id.refresh_layout).layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = BarUtils.getStatusBarHeight(activity)
        }

        // Fades the top bar from grey to white and shows the name once scrolled past the threshold
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            var alpha = scrollY / thresholdScrollY.toFloat()
            // alpha is the scroll distance divided by the threshold, capped at 1. With a 180px
            // threshold, scrollY 90 gives 0.5, which hides the name and puts the colour halfway.
            // scrollY 120 gives about 0.67, which shows the name, and scrollY 400 is capped at 1.
            alpha = if (alpha > 1f) 1f else alpha

            // The name switches fully on or off at 0.6 instead of fading with alpha.
            if (alpha > 0.6) {
                requireView().findViewById<TextView>(R.id.tv_name).setAlpha(1f)
            } else {
                requireView().findViewById<TextView>(R.id.tv_name).setAlpha(0f)
            }
            requireView().findViewById<FrameLayout>(R.id.layout_top)
                    .setBackgroundColor(ColorEvaluateUtil.evaluate(alpha, Color.parseColor("#f5f5f5"), Color.parseColor("#ffffff")))
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_avatar -> gotoUpdateInfo()
            R.id.tv_username -> gotoUpdateInfo()
            R.id.tv_signature -> gotoUpdateInfo()
        }
    }

    /**
     * Signed-in users reach profile editing with the current addressManageUrl as an extra; guests
     * go to login.
     */
    private fun gotoUpdateInfo() {
        if (UserManager.getInstance().isLogin()) {
            val updateUserInfoIntent = Intent()
            updateUserInfoIntent.setClass(activity as Context, UpdateUserInfoActivity::class.java)
            updateUserInfoIntent.putExtra("addressManageUrl", addressManageUrl)
            startActivity(updateUserInfoIntent)
        } else {
            AManager.getInstance().startLoginActivity(activity, "1")
        }
    }

    /**
     * Resets the message view whenever the fragment is shown again through show/hide, matching
     * what onStart does on lifecycle start.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            requireView().findViewById<CommonMessageView>(R.id.rl_message).resetState()
        }
    }

    override fun onStart() {
        super.onStart()

        requireView().findViewById<CommonMessageView>(R.id.rl_message).resetState()
    }


    /**
     * Layout inflated for this fragment; initView and onViewCreated look up their views in it.
     */
    override fun doGetLayoutResId(): Int {
        return R.layout.layout_mine
    }

}
