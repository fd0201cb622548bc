package com.cyvano.aries.module.newaries.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.chat.manager.ChatManager
import com.aries.common.base.BaseActivity
import com.aries.common.bean.ShareRecommendationBean
import com.aries.common.bean.recommd.TeachingJobsBean
import com.aries.common.bean.recommd.ToolkitInfoDataBean
import com.aries.common.bean.recommd.UserJobsBean
import com.aries.common.event.OpenStudyCourseEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.AbstractServiceContract
import com.aries.common.service.ServiceContract
import com.aries.common.service.ServicePresenter
import com.aries.common.util.DateUtils
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.config.IPConfig
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.activity.MemoryActivity
import com.cyvano.aries.module.download.video.activity.CourseDownloadActivity
import com.cyvano.aries.module.fragment.main.myself.MyInvitationPeoActivity
import com.cyvano.aries.module.fragment.main.myself.SettingActivity
import com.cyvano.aries.module.fragment.main.myself.bean.ClearNoticeResult
import com.cyvano.aries.module.fragment.main.myself.bean.UnreadBean
import com.cyvano.aries.module.fragment.main.myself.mvp.AbstractNoticeView
import com.cyvano.aries.module.fragment.main.myself.mvp.NoticePresenter
import com.cyvano.aries.module.newaries.adapter.MyJobAdapter
import com.cyvano.aries.module.newaries.adapter.ToolkitMenuAdapter
import com.cyvano.aries.module.newaries.adapter.ToolkitTeachingMenuAdapter
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.cyvano.aries.module.newaries.widget.OverScrollView
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.StringUtils
import com.lantalio.net.netr.bean.BaseEntity

import io.rong.imkit.RongIM
import io.rong.imkit.manager.UnReadMessageManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.io.Serializable
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToolkitActivity : BaseActivity() {
    val jobDatas: MutableList<UserJobsBean.UserJobsBeanItem> = ArrayList()
    lateinit var adapter: MyJobAdapter
    val teachingMenuAdapter: ToolkitTeachingMenuAdapter by lazy { ToolkitTeachingMenuAdapter() }
    private var iUnReadMessageObserver: UnReadMessageManager.IUnReadMessageObserver? = null
    /**
     * These defaults use the uid read at construction time. onToolkitInfos replaces them when the
     * server returns entries with code 10 or 11.
     */
    var collectionUrl: String = IPConfig.MY_COLLECTION_LIST_URL + UserManager.getInstance().uid
    var orderListUrl: String = IPConfig.MY_ORDER_LIST_URL + UserManager.getInstance().uid

    override fun doGetLayoutResId(): Int {
        applySystemWindow()
        return R.layout.layout_toolkit
    }

    override fun initListener() {
        menuAdapterHome.setOnItemClickListener { _, _, position ->
            val menu: ToolKitMenu = menuAdapterHome.data.get(position) as ToolKitMenu
            when (menu) {
                ToolKitMenu.COLLECT -> {
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(HtmlActivity.createIntent(this, collectionUrl, "收藏"))
                    } else {
                        AManager.getInstance().startLoginActivity(this, "1")
                    }
                }
                ToolKitMenu.DOWNLOAD -> {
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(Intent(this, CourseDownloadActivity::class.java))
                    } else {
                        AManager.getInstance().startLoginActivity(this, "1")
                    }
                }
                ToolKitMenu.MYORDER -> if (UserManager.getInstance().isLogin()) {
                    startActivity(HtmlActivity.createIntent(this, orderListUrl, "订单"))
                } else {
                    AManager.getInstance().startLoginActivity(this, "1")
                }
                ToolKitMenu.MEMORY -> if (UserManager.getInstance().isLogin()) {
                    startActivity(Intent(this, MemoryActivity::class.java))
                } else {
                    AManager.getInstance().startLoginActivity(this, "1")
                }
                ToolKitMenu.SCAN -> if (UserManager.getInstance().isLogin()) {
                    AManager.getInstance().startQrcodeScanActivity(this)
                } else {
                    // SCAN and SERVICER show a login hint before redirecting; the other entries
                    // redirect without one.
                    ToastUtils.show(this, getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                    AManager.getInstance().startLoginActivity(this, "1")
                }
                ToolKitMenu.SERVICER -> {
                    if (UserManager.getInstance().isLogin) {
                        ChatManager.getInstance().isConnected()
                        ChatManager.getInstance().enSureConnect(false)
                        // The stored customer-service flag is cleared before the chat screen
                        // opens.
                        PreferenceHelper.setBoolean("CustomerServiceCount", false)
                        RongIM.getInstance().startCustomerServiceChat(this, "KEFU_ID_PLACEHOLDER", "在线客服", null)
                        // The customer-service conversation is set to do-not-disturb. Both the
                        // success and error results are ignored.
                        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE,
                                "KEFU_ID_PLACEHOLDER",
                                Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus?) {}
                            override fun onError(errorCode: RongIMClient.ErrorCode) {}
                        })
                    } else {
                        ToastUtils.show(this, getString(R.string.qr_login_notice), Toast.LENGTH_SHORT)
                        AManager.getInstance().startLoginActivity(this, "1")
                    }
                }
                // Settings open whether or not the user is logged in; the login state is passed
                // along instead.
                ToolKitMenu.SETTING -> {
                    val settingActivity = Intent(this, SettingActivity::class.java)
                    settingActivity.putExtra("isLogin", UserManager.getInstance().isLogin)
                    startActivity(settingActivity)
                }
                else -> {
                }
            }
        }
    }

    lateinit var mPresenter: ServiceContract.IPresenter
    /**
     * Both presenters must be assigned before requestNum at the end, because it uses these
     * lateinit fields directly.
     */
    override fun initData() {
        noticePresenter = NoticePresenter(object : AbstractNoticeView() {
            override fun onUnWatchCount(bean: UnreadBean) {
                updateUnreadCount(bean.count)
            }

            override fun onClearUserNotices(done: Boolean, result: ClearNoticeResult?) {
                if (done) {
                    updateUnreadCount(0)
                }
            }

            override fun onWorkPlatformTeachingBtns(done: Boolean, result: TeachingJobsBean?) {
                if (done) {
                    // A failed call (done == false) leaves the teaching section's visibility
                    // unchanged. An empty or null list hides both the title and the grid.
                    if (result?.result != null && result.result.size > 0) {
                        findViewById<RecyclerView>(R.id.rv_teaching).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_teaching_title).visibility = View.VISIBLE
                        teachingMenuAdapter.replaceData(result?.result!!)
                    } else {
                        findViewById<RecyclerView>(R.id.rv_teaching).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_teaching_title).visibility = View.GONE
                    }
                }
            }

            override fun onToolkitInfos(done: Boolean, result: ToolkitInfoDataBean?) {
                if (done && result != null) {
                    val infoBeans = result.result
                    if (infoBeans != null) {
                        // code 10 carries the collection page, code 11 the order list page
                        for (infoBean in infoBeans) {
                            if (infoBean.code == 10) {
                                // Each matching entry overwrites the URL, so with duplicate codes
                                // the last one wins.
                                collectionUrl = infoBean.h5Url
                                continue
                            }
                            if (infoBean.code == 11) {
                                orderListUrl = infoBean.h5Url
                                continue
                            }
                        }
                    }
                }
            }
        })
        // The toolkit info is requested even when mUid is empty, unlike the requests in
        // requestNum.
        noticePresenter.getToolkitInfo(mUid)
        mPresenter = ServicePresenter(object : AbstractServiceContract() {
            override fun GetRecommendation(entity: BaseEntity<ShareRecommendationBean>?, error: String?) {
                // The invitation page opens only on a SUCCESS status with a non-null body; any
                // other response is dropped without feedback.
                if (entity != null && entity.rt != null && entity.status == "SUCCESS") {
                    val recommendationBean = entity.rt
                    val intent = Intent(this@ToolkitActivity, MyInvitationPeoActivity::class.java)
                    intent.putExtra("recommendationBean", recommendationBean as Serializable?)
                    startActivity(intent)
                }

            }

            override fun GetUserWork(entity: BaseEntity<UserJobsBean>?, error: String?) {
                if (entity != null && entity.rt != null && entity.status == "SUCCESS" && entity.rt!!.list != null && entity.rt!!.list.size > 0) {
                    // Server jobs are appended after the local "推荐" item added in initView, so
                    // that item stays first.
                    jobDatas.removeAll { it.isFromLocal != true }
                    jobDatas.addAll(entity.rt!!.list)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        requestNum()
    }

    fun updateUnreadCount(count: Int) {
        // menuListDatas exists from construction, so the count is stored even before initView
        // builds the adapter. The adapter shows it once it is created; the guard only skips the
        // refresh.
        menuListDatas[0].noticeNum = count
        if (::menuAdapterHome.isInitialized) {
            menuAdapterHome.notifyItemChanged(0)
        }
    }

    fun addMessageListener() {
        // The observer is created and registered once, so repeated calls never add a second
        // listener.
        if (iUnReadMessageObserver == null) {
            iUnReadMessageObserver = UnReadMessageManager.IUnReadMessageObserver { left ->
                if (ChatManager.getInstance().isConnected) {
                    // Index 1 is DOWNLOAD in menuListDatas. The count is applied only while the
                    // chat connection is up; otherwise the previous badge stays.
                    menuListDatas[1].noticeNum = left
                    menuAdapterHome.notifyItemChanged(1)
                }
            }
            ChatManager.getInstance().addUnReadMessageCountChangedObserver(iUnReadMessageObserver)
        }
    }

    lateinit var noticePresenter: NoticePresenter
    /**
     * The order is load-bearing: updateUnreadCount writes the badge at index 0 (COLLECT) and the
     * unread-message observer writes index 1 (DOWNLOAD). Reordering this list moves those counts
     * to other tiles.
     */
    val menuListDatas = arrayListOf(ToolKitMenu.COLLECT, ToolKitMenu.DOWNLOAD, ToolKitMenu.MYORDER, ToolKitMenu.MEMORY, ToolKitMenu.SCAN, ToolKitMenu.SERVICER, ToolKitMenu.SETTING)

    override fun initView() {
        // Only types 1 to 3 change the header; any other value keeps the layout's default text and
        // image.
        val type = DateUtils.getTimeType(DateUtils.date2HHmm(Date(System.currentTimeMillis())))
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_head).setText("新的一天,早上好! ")
                findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.toolkit_goodmorning)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_head).text = "下午好，简单的问候"
                findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.toolkit_goodafternoon)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_head).text = "晚上好，一天辛苦了"
                findViewById<ImageView>(R.id.iv_head).setImageResource(R.drawable.toolkit_goodevening)
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.fl_head).getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // This runs after fl_head's first layout pass, so the header image has its size when
            // the parallax is set. The listener then removes itself so it is set only once.
            override fun onGlobalLayout() {
                findViewById<OverScrollView>(R.id.osv_toolkit).setParallaxImage(findViewById<ImageView>(R.id.iv_head), this@ToolkitActivity as Activity)
                findViewById<FrameLayout>(R.id.fl_head).getViewTreeObserver().removeGlobalOnLayoutListener(this)
            }
        })
        findViewById<RecyclerView>(R.id.rv_teaching).setLayoutManager(GridLayoutManager(this, 4))
        findViewById<RecyclerView>(R.id.rv_teaching).setAdapter(teachingMenuAdapter)
        findViewById<RecyclerView>(R.id.rv_job).setLayoutManager(GridLayoutManager(this, 4))
        // A local entry built from a bundled resource, so the job grid is never empty before the
        // server responds.
        val bean: UserJobsBean.UserJobsBeanItem = UserJobsBean.UserJobsBeanItem()
        bean.isFromLocal = true
        bean.jobName = "推荐"
        bean.jobType = 3
        bean.localBitmapResource = R.mipmap.toolkit_invote
        jobDatas.add(bean)
        adapter = MyJobAdapter(jobDatas)
        // The listener ignores which item was tapped. Any tap requests the recommendation, or
        // sends the user to login.
        adapter.setJobItemClickListener {
            if (UserManager.getInstance().isLogin) {
                requestRecommendation()
            } else {
                AManager.getInstance().startLoginActivity(this@ToolkitActivity, "1")
            }
        }
        findViewById<RecyclerView>(R.id.rv_job)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.rv_menus).setLayoutManager(GridLayoutManager(this, 4))
        menuAdapterHome = ToolkitMenuAdapter(menuListDatas)
        findViewById<RecyclerView>(R.id.rv_menus)!!.adapter = menuAdapterHome
    }

    lateinit var menuAdapterHome: ToolkitMenuAdapter

    /**
     * Opening a study course elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openStudyCourseEvent(event: OpenStudyCourseEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        // An update refetches the unread count, the job list and the teaching buttons.
        if (msg.message == "EVENT_UPDATE_MESSAGE") {
            requestNum()
        } else if (msg.message == "EVENT_MESSAGE_ALL_READ") {
            if (noticePresenter != null) {
                // Marks every notice as watched; onClearUserNotices then resets the badge to 0 on
                // success.
                noticePresenter.updateIsWatchByUserId(mUid)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both guards cover a destroy that happens before initData has assigned the presenters.
        if (::mPresenter.isInitialized) {
            mPresenter.clear()
        }
        if (::noticePresenter.isInitialized) {
            noticePresenter.unSubscribe()
        }
    }

    private fun requestNum() {
        // With no uid, no request is sent and the first tile's badge is reset to 0.
        if (StringUtils.isEmpty(mUid)) {
            updateUnreadCount(0)
        } else {
            if (noticePresenter != null) {
                noticePresenter.queryUnWatchCountByUserId(mUid)
            }
            // mPresenter is lateinit, so this call depends on initData having assigned it first.
            mPresenter.getUserWorkAndJob(mUid)
            if (noticePresenter != null) {
                noticePresenter.getWorkPlatformTeachingBtn(mUid, UserManager.getInstance().companyId)
            }
        }
    }

    private fun requestRecommendation() {
        mPresenter.getRecommendation(mUid, "1")
    }

    companion object {
        fun createIntent(context: Context?): Intent {
            return Intent(context, ToolkitActivity::class.java)
        }
    }
}
