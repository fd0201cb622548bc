/*
 * Builds the user's learning home screen as a RecyclerView. Its first item is an inflated header
 * with avatar, name, search and shortcuts, followed by one row per content section. On view
 * creation it fetches the user's SaaS company list and then the role list, and stores the role
 * results in companion fields. refreshData then rebuilds an ordered list of eight typed
 * placeholders, and splitLoadCompanyData fires one request per section. Each response either swaps
 * its placeholder for the loaded bean and rebinds that row, or removes the row; every row position
 * is the list index plus one for the header. EventBus events for login, logout, company choice and
 * label visibility re-run parts of this flow, and onStart re-fetches the live and homework
 * sections once the fragment has been stopped.
 */
package com.cyvano.aries.lab.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aries.common.base.BaseFragment
import com.aries.common.bean.LoginResult
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.event.MainMyFragmentLabelShow
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabHomeAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabCoachList
import com.cyvano.aries.lab.bean.LabGoodList
import com.cyvano.aries.lab.bean.LabHomeClassroomCompanyBean
import com.cyvano.aries.lab.bean.LabHomeLabelList
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.lab.bean.LabKsList
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.bean.LabRoleList
import com.cyvano.aries.lab.bean.LabTaskList
import com.cyvano.aries.lab.bean.LabZstxList
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.LiveListFragment
import com.cyvano.aries.module.fragment.main.study.video.video.DaySignEditFragment
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.AppInfoUtils
import com.dordenex.applib.util.ToastUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainMyFragment : BaseFragment() {
    /**
     * Role state that lives on the class rather than the instance, exposed as static members to
     * Java callers. The role request in getSaasList writes it, and section loading and the search
     * shortcut read it.
     */
    companion object {
        /**
         * Holds the latest label response, assigned on every successful label request even when
         * that response is null or empty.
         */
        @JvmStatic
        var globalLabelList: LabHomeLabelList? = null
        @JvmStatic
        var globalCoachList: LabCoachList? = null

        @JvmStatic
        var coachId = ""
        /**
         * Starts empty, so before the role request finishes every contains check fails and the
         * user is handled as a student. A null role result also leaves it empty.
         */
        @JvmStatic
        var roleTypes = ""//用户是否是老师 1：学生，2：教师，3：助教
        /**
         * True when roleTypes contains 2 or 3. It chooses the teacher homework request and becomes
         * the isTeacher flag on loaded beans.
         */
        @JvmStatic
        var hasTeacher = false//是否有老师或助教角色
        /**
         * True only when a 1 appears together with a 2 or a 3. It is copied into the beans'
         * hasTeacher flag and sent as the search's hasTeacher extra.
         */
        @JvmStatic
        var canSwitch = false//是否可以切换到老师
        /**
         * Sent as the last argument of taskTrackList: 0 when hasTeacher is true, otherwise 1. This
         * is the same 0/1 encoding that the task role toggle sends.
         */
        @JvmStatic
        var defaultIsStudent = "1"//默认是否以学生身份显示
    }

    /**
     * Inflated once in initView. The event and user-info handlers below reach into it, so they
     * depend on initView having run first.
     */
    lateinit var headView: View
    /**
     * Handed to the settings button when initHeaderView runs, so only the value present at that
     * moment takes effect; assigning it later does not reach the button.
     */
    var onClickListener: View.OnClickListener? = null
    var rvLab: RecyclerView? = null
    /**
     * Every spinner stop goes through ?., so a missing view just skips the call.
     */
    var swipe_refresh: SwipeRefreshLayout? = null

    /**
     * Ordered section entries, where entry i is shown at adapter position i + 1 because the header
     * holds position 0. Loaded beans replace their placeholders in place, so the order set in
     * refreshData is the display order.
     */
    val bccList = mutableListOf<BaseCompanyBean>()
    val homeOrganizeAdapter by lazy {
        LabHomeAdapter()
    }

    val httpExplorer: HttpExplorer by lazy { HttpExplorer() }
    /**
     * Built at construction with this fragment as owner. Section requests target the fragment
     * itself, this knowledge-center wrapper or exam_host, depending on the section.
     */
    val knowledge_center_host: HttpExplorer.HostWrapper =
        HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER)
    val exam_host: HttpExplorer.HostWrapper =
        HttpExplorer.HostWrapper(this, Host.API_EXAM)
    val mCompanyPresenter: CompanyPresenter by lazy { CompanyPresenter() }

    override fun initData() {
        super.initData()
    }

    /**
     * Order matters here. The header is inflated and wired before it is added to the adapter, and
     * the adapter is attached before getSaasList can lead to refreshData filling it.
     */
    override fun initView() {
        super.initView()
        rvLab = mContentView.findViewById<RecyclerView>(R.id.recyclerView)
        swipe_refresh = mContentView.findViewById(R.id.swipe_refresh)

        // Inflated against swipe_refresh only for its layout params; attachToRoot false leaves the
        // adding to the adapter.
        headView = layoutInflater.inflate(R.layout.header_lab_home, swipe_refresh, false)
        initHeaderView()
        homeOrganizeAdapter.addHeaderView(headView)
        rvLab?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvLab?.adapter = homeOrganizeAdapter
        // With no item animator, swapping a placeholder for loaded data rebinds the row without a
        // change animation.
        rvLab?.itemAnimator = null
        getSaasList()
    }

    /**
     * When logged in, two requests run in sequence: the company list, then the role list inside
     * its callback. Only the role success calls refreshData, so sections load after roles are
     * known. When logged out, sections refresh directly. If the company response or its rt is
     * null, this path never reaches refreshData.
     */
    private fun getSaasList() {
        if (UserManager.getInstance().isLogin) {
            mCompanyPresenter.getSaasList(UserManager.getInstance().uid) { entity: BaseEntity<SaasListDataBean>? ->
                if (entity != null && entity.rt != null) {
                    val list: List<SaasListDataBean.SaasListItem>? = entity.rt.list
                    // Finds the entry with checked == 1. A null list yields 0 here, then list?.get
                    // returns null, so the stored id becomes -1. A list with no checked entry
                    // yields -1 and takes the else branch.
                    val selectPos = list?.indexOfFirst { it.checked == 1 } ?: 0
                    if (selectPos >= 0) {
                        val item: SaasListDataBean.SaasListItem? = list?.get(selectPos)
                        // Example: a checked item with companyId 12 stores 12; a null companyId
                        // stores -1.
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", item?.companyId ?: -1)
                        PreferenceHelper.setString(
                            "USER_INFO_COMPANY_SAAS_NAME",
                            item?.name
                        )
                        PreferenceHelper.setString(
                            "USER_INFO_COMPANY_SAAS_LOGO",
                            item?.logo
                        )
                    } else {
                        // With no selected company, the same three keys are reset: the id to -1
                        // and the name and logo to empty text.
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", -1)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", "")
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", "")
                    }

                    //判断用户角色相关
                    httpExplorer.getApiService(
                        HttpExplorer.HostWrapper(
                            this@MainMyFragment,
                            Host.API_ORG
                        ), LabApiService::class.java,
                        object : OnResult3Listener<LabRoleList?>() {
                            override fun onSuccess(t: LabRoleList?) {
                                // composeRoleType supplies the string that the contains checks
                                // test; a null result gives an empty string.
                                roleTypes = t?.composeRoleType() ?: ""
                                // Example: a role string holding 1 and 2 gives canSwitch true,
                                // hasTeacher true and defaultIsStudent 0. One holding only 1 gives
                                // false, false and 1. One holding only 2 gives false, true and 0.
                                canSwitch =
                                    (roleTypes.contains("1") && roleTypes.contains("2")) || (roleTypes.contains(
                                        "1"
                                    ) && roleTypes.contains("3"))
                                hasTeacher = roleTypes.contains("2") || roleTypes.contains("3")
                                defaultIsStudent = if (hasTeacher) "0" else "1"
                                // Section loading waits for this point because
                                // splitLoadCompanyData reads the four values just set.
                                refreshData()
                            }

                        }).userRoleV2022()
                }
            }
        } else {
            refreshData()
        }
    }

    /**
     * Wires every header button and fills the avatar and greeting for the current login state.
     * Most shortcuts check login first and otherwise open the login screen with argument 1.
     */
    private fun initHeaderView() {
        // setFocusedByDefault exists only from API 26, so older devices skip it. It stops the
        // search field from being the window's default focus.
        if (Build.VERSION.SDK_INT >= 26) {
            headView.findViewById<TextView>(R.id.et_search).setFocusedByDefault(false)
        }

        headView.findViewById<View>(R.id.fl_setting).setOnClickListener(onClickListener)
        headView.findViewById<View>(R.id.fl_schedule).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                ScheduleActivity.startAction(context)
            } else
                AManager.getInstance().startLoginActivity(context, "1")
        }
        headView.findViewById<View>(R.id.iv_avatar).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val intent = Intent()
                intent.setClass(
                    requireContext(),
                    UpdateUserInfoActivity::class.java
                )
                requireContext().startActivity(intent)
            } else
                AManager.getInstance().startLoginActivity(context, "1")
        }
        headView.findViewById<View>(R.id.iv_edit).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val intent = Intent()
                intent.setClass(
                    requireContext(),
                    UpdateUserInfoActivity::class.java
                )
                requireContext().startActivity(intent)
            } else
                AManager.getInstance().startLoginActivity(context, "1")
        }
        // Passes the fragment class as a Serializable extra and an empty title to the container
        // activity. The extra empty Bundle adds no keys.
        headView.findViewById<View>(R.id.fl_active).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val context: Context = requireContext()
                LogCatUtil.DLog("AssembleFragmentActivity", DaySignEditFragment::class.java.simpleName)
                val intent = Intent(context, AssembleFragmentActivity::class.java)
                intent.putExtra("fragment", DaySignEditFragment::class.java)
                intent.putExtra("title", "")
                intent.putExtras(Bundle())
                context.startActivity(intent)
            } else AManager.getInstance().startLoginActivity(context, "1")
        }
        headView.findViewById<View>(R.id.fl_active_all).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val intent =
                    Intent(requireContext(), OrganizeFilterProjectsActivity::class.java)
                // The current SaaS company id from UserManager goes with the intent under
                // companyId.
                intent.putExtra("companyId", UserManager.getInstance().saasCompanyId)
                requireContext().startActivity(intent)
            } else AManager.getInstance().startLoginActivity(context, "1")
        }
        // Unlike the neighbouring shortcuts, this one opens the live list without checking login.
        headView.findViewById<View>(R.id.fl_live).setOnClickListener {
            val context: Context = requireContext()
            LogCatUtil.DLog("AssembleFragmentActivity", LiveListFragment::class.java.simpleName)
            val intent = Intent(context, AssembleFragmentActivity::class.java)
            intent.putExtra("fragment", LiveListFragment::class.java)
            intent.putExtra("title", "直播")
            intent.putExtras(Bundle())
            context.startActivity(intent)
        }
        //头像
        if (UserManager.getInstance().isLogin) {
            ViewUtils.intoImageDefault(UserManager.getInstance().userAvatar, headView.findViewById<ImageView>(R.id.iv_avatar), R.drawable.ic_lab_avatar)
            headView.findViewById<TextView>(R.id.tv_name).setText("HI, ${UserManager.getInstance().getUserName()}")
            headView.findViewById<View>(R.id.iv_edit).setVisibility(View.VISIBLE)
        } else {
            ViewUtils.intoImageDefault(UserManager.getInstance().userAvatar, headView.findViewById<ImageView>(R.id.iv_avatar), R.drawable.ic_lab_avatar)
            headView.findViewById<TextView>(R.id.tv_name).setText("HI, 小蜜蜂")
            headView.findViewById<View>(R.id.iv_edit).setVisibility(View.GONE)
            headView.findViewById<View>(R.id.fl_setting).setVisibility(View.GONE)
        }
        //搜索
        headView.findViewById<TextView>(R.id.tv_search).setOnClickListener {
            if (UserManager.getInstance().isLogin) {
                val searchText =
                    headView.findViewById<TextView>(R.id.et_search).getText().toString().trim()
                if (searchText.isEmpty()) {
                    ToastUtils.showShort("输入关键词搜索问题、知识")
                } else {
                    val context: Context = requireContext()
                    // canSwitch goes under hasTeacher and hasTeacher under isTeacher. Both are
                    // turned into Strings, so with these three pairs the loop always takes the
                    // putString branch.
                    val pairs = arrayOf<Pair<String, Any>>(
                        "searchValue" to searchText,
                        "hasTeacher" to canSwitch.toString(),
                        "isTeacher" to hasTeacher.toString()
                    )
                    LogCatUtil.DLog("AssembleFragmentActivity", LabLabelComposeFragment::class.java.simpleName)
                    val intent = Intent(context, AssembleFragmentActivity::class.java)
                    intent.putExtra("fragment", LabLabelComposeFragment::class.java)
                    // The trimmed keyword doubles as the screen title.
                    intent.putExtra("title", searchText)
                    val bundle = Bundle()
                    for (pair in pairs) {
                        val second = pair.second
                        if (second is String) {
                            bundle.putString(pair.first, second)
                        } else if (second is Serializable) {
                            bundle.putSerializable(pair.first, second)
                        }
                    }
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            } else {
                AManager.getInstance().startLoginActivity(context, "1")
            }
        }
    }

    /**
     * Registers pull-to-refresh and the adapter's two role toggles. Each toggle reloads only its
     * own section and swaps it in place through notifyItemChanged, without rebuilding the list.
     */
    override fun initListener() {
        super.initListener()

        swipe_refresh?.setOnRefreshListener { refreshData() }

        // it is the toggle's Boolean: true loads the teacher homework list, false loads the
        // student list with eight null filters and 0.
        homeOrganizeAdapter.setOnRoleChangeListener {
            //切换刷新作答/批阅 /批改/批阅老师作业
            if (it) {
                httpExplorer.getApiService(this@MainMyFragment,
                    LabApiService::class.java, object : OnResult3Listener<LabQuestionListV2?>() {
                        override fun onSuccess(t: LabQuestionListV2?) {
                            // isTeacher follows the toggle, while hasTeacher is set to true
                            // whatever canSwitch holds.
                            t?.isTeacher = it
                            t?.hasTeacher = true
                            this@MainMyFragment.notifyItemChanged(LabHomeAdapter.LAB_QUESTION, t!!)
                        }

                        // A failed reload leaves the current homework row untouched, unlike the
                        // task toggle, which removes its row.
                        override fun onError() {
                        }
                    }).getTeacherHomeworkListBySearch()
            } else {
                httpExplorer.getApiService(this@MainMyFragment,
                    LabApiService::class.java, object : OnResult3Listener<LabQuestionListV2?>() {
                        override fun onSuccess(t: LabQuestionListV2?) {
                            t?.isTeacher = it
                            t?.hasTeacher = true
                            this@MainMyFragment.notifyItemChanged(LabHomeAdapter.LAB_QUESTION, t!!)
                        }

                        override fun onError() {
                        }
                    }).getStudentHomeworkListBySearch(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "0"
                )
            }
        }

        //作答 批阅
        homeOrganizeAdapter.setOnTaskRoleChangeListener {
            //切换刷新作答/批阅 /批改
            httpExplorer.getApiService(knowledge_center_host,
                LabApiService::class.java, object : OnResult3Listener<LabTaskList?>() {
                    // The task toggle sends 0 as the last taskTrackList argument when true and 1
                    // when false, the same encoding as defaultIsStudent. On success the task row
                    // is replaced in place, with the toggle value as isTeacher.
                    override fun onSuccess(t: LabTaskList?) {
                        t?.isTeacher = it
                        t?.hasTeacher = true
                        this@MainMyFragment.notifyItemChanged(LabHomeAdapter.LAB_TASK, t!!)
                    }

                    // A failed task reload removes the task row from the list.
                    override fun onError() {
                        this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_TASK)
                    }
                }).taskTrackList(
                null,
                null,
                null,
                null,
                null,
                "",
                if (it) "0" else "1"
            )

        }
    }

    /**
     * Choosing another company rebuilds every section but does not fetch roles again; the values
     * from the last role request still apply. It uses the default thread mode, so it runs on the
     * thread that posts the event.
     */
    @Subscribe
    fun OnChooseSaasEventFun(e: OnChooseSaasEvent1) {
        refreshData()
    }

    /**
     * The body runs only once pandingRefresh has been set by onStop, so the first start after
     * creation skips it. It reloads the live row, then the homework row, and then the
     * question-management row.
     */
    override fun onStart() {
        super.onStart()

        if (pandingRefresh) {
            //同步直播
            httpExplorer.getApiService(
                this, LabApiService::class.java,
                object : OnResult3Listener<LabHomeClassroomCompanyBean?>() {
                    override fun onSuccess(t: LabHomeClassroomCompanyBean?) {
                        val data = t?.tblClassRoomReminDtos
                        // An empty or missing live list leaves the current row as it is rather
                        // than removing it.
                        if (data ==null || data.isEmpty()) return
                        this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_CLASSROOM)
                    }

                    override fun onError() {
                        this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_CLASSROOM)
                    }


                }).classRoomRemindByStuAndTea()

            //同步课后作业
            val itemBean = getItemBean(LabHomeAdapter.LAB_QUESTION)
            // If there is no homework row in the adapter, or it is still a placeholder not of the
            // loaded type, the method returns here and the question-management row is not
            // reloaded.
            if (itemBean == null) return
            if (itemBean !is LabQuestionListV2) return
            // Read from the bean on screen, so a role chosen with the toggle is kept through the
            // reload instead of falling back to the companion values.
            val isTeacher = itemBean.isTeacher
            val hasTeacher = itemBean.hasTeacher
            if (isTeacher) {
                httpExplorer.getApiService(this@MainMyFragment,
                    LabApiService::class.java, object : OnResult3Listener<LabQuestionListV2?>() {
                        override fun onSuccess(t: LabQuestionListV2?) {
                            t?.isTeacher = isTeacher
                            t?.hasTeacher = hasTeacher
                            this@MainMyFragment.notifyItemChanged(LabHomeAdapter.LAB_QUESTION, t!!)
                        }

                        override fun onError() {
                            this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_QUESTION)
                        }
                    }).getTeacherHomeworkListBySearch()
            } else {
                httpExplorer.getApiService(this@MainMyFragment,
                    LabApiService::class.java, object : OnResult3Listener<LabQuestionListV2?>() {
                        override fun onSuccess(t: LabQuestionListV2?) {
                            t?.isTeacher = isTeacher
                            t?.hasTeacher = hasTeacher
                            this@MainMyFragment.notifyItemChanged(LabHomeAdapter.LAB_QUESTION, t!!)
                        }

                        override fun onError() {
                            this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_QUESTION)
                        }
                    }).getStudentHomeworkListBySearch(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "0"
                )
            }

            // Reached only when a loaded homework row exists.
            queryEHomeworkUserListV2()
            return
        }
    }

    /**
     * Set in onStop and read in onStart.
     */
    private var pandingRefresh = false
    override fun onStop() {
        super.onStop()
        pandingRefresh = true
    }


    /**
     * Finds the label section in bccList and rebinds its row at index + 1; if no label row exists,
     * nothing is redrawn. It uses the default thread mode, so it runs on the posting thread.
     */
    @Subscribe
    fun OnMainMyFragmentLabelShowFun(e: MainMyFragmentLabelShow) {
        val findIndex: Int = bccList.indexOfFirst { it.type == LabHomeAdapter.LAB_LABE }
        if (findIndex > -1)
            homeOrganizeAdapter.notifyItemChanged(findIndex + 1)//因为有个头部局加了
    }

    /**
     * Delivered on the main thread because every branch touches views. Login reloads companies and
     * roles, which then refreshes the sections; logout resets the header; a profile refresh
     * reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_SUCCESS" -> {
                //刷新SaasList
                getSaasList()
                ViewUtils.intoImageDefault(
                    UserManager.getInstance().userAvatar,
                    headView.findViewById<ImageView>(R.id.iv_avatar),
                    R.drawable.ic_lab_avatar
                )
                headView.findViewById<TextView>(R.id.tv_name)
                    .setText("HI, ${UserManager.getInstance().getUserName()}")
                headView.findViewById<View>(R.id.iv_edit).setVisibility(View.VISIBLE)
                // Settings becomes visible again because the logged-out state hid it.
                headView.findViewById<View>(R.id.fl_setting).setVisibility(View.VISIBLE)
            }

            "USER_LOGIN_OUT" -> {
                ViewUtils.intoImageDefault("", headView.findViewById<ImageView>(R.id.iv_avatar), R.drawable.ic_lab_avatar)
                headView.findViewById<TextView>(R.id.tv_name).setText("HI, 小蜜蜂")
                headView.findViewById<View>(R.id.iv_edit).setVisibility(View.GONE)
                headView.findViewById<View>(R.id.fl_setting).setVisibility(View.GONE)

                // With the user now logged out, refreshData installs the login prompt as the empty
                // view.
                refreshData()
            }
            "USER_USER_INFO_REFRESH" -> {
                loadUserInfo()
            }
        }

    }

    /**
     * 加载用户信息
     */
    private fun loadUserInfo() {
        // Fetches the profile. The callback first stops the spinner of any view with id
        // mRefreshLayout, then returns early on a null response or null rt.
        SchoolBagPresenter().getUserInfo { entity: BaseEntity<LoginResult?>? ->
            val findViewById: SwipeRefreshLayout? =
                view!!.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)
            if (findViewById != null) {
                findViewById.setRefreshing(false)
            }
            if (entity == null || entity.rt == null) {
                return@getUserInfo
            }
            // Only a SUCCESS status with a user is handled here. A disabled user clears stored app
            // and user info, posts USER_LOGIN_OUT so subscribers, this fragment included, reset,
            // and resets the header at once.
            if ("SUCCESS" == entity.status) {
                //登录成功
                val user: LoginResult.User? = (entity.rt as LoginResult).user
                if (user != null) {
                    if ("1" == user.isDisabled) {
                        showToast(getString(R.string.login_contact_manager))
                        AppInfoUtils.clear()
                        SaveUserInfoUtil.clear()
                        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                        ViewUtils.intoImageDefault("", headView.findViewById<ImageView>(R.id.iv_avatar), R.drawable.ic_lab_avatar)
                        headView.findViewById<TextView>(R.id.tv_name).setText("HI, 小蜜蜂")
                        headView.findViewById<View>(R.id.iv_edit).setVisibility(View.GONE)
                        headView.findViewById<View>(R.id.fl_setting).setVisibility(View.GONE)
                        return@getUserInfo
                    }

                    // The user is saved before the header reads avatar and name from UserManager.
                    SaveUserInfoUtil.save(user)
                    ViewUtils.intoImageDefault(
                        UserManager.getInstance().userAvatar,
                        headView.findViewById<ImageView>(R.id.iv_avatar),
                        R.drawable.ic_lab_avatar
                    )
                    headView.findViewById<TextView>(R.id.tv_name)
                        .setText("HI, ${UserManager.getInstance().getUserName()}")
                    headView.findViewById<View>(R.id.iv_edit).setVisibility(View.VISIBLE)
                    return@getUserInfo
                }
            }
            // Reached when the status is not SUCCESS or the user is null; a TOAST status shows the
            // server's message.
            if (entity.rt != null && "TOAST" == entity.status) {
                com.aries.common.util.ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }

    }

    /**
     * Rebuilds the section skeleton. When logged out, the adapter is emptied and shows a login
     * prompt as its empty view. When logged in, eight placeholders with only their type set are
     * added in display order, and splitLoadCompanyData starts one request for each.
     */
    override fun refreshData() {
        // Cleared before any early return, so a logged-out refresh leaves no earlier sections for
        // the lookups by type.
        bccList.clear()
        labelVisible = PreferenceHelper.getBoolean("LabHomeAdapter_LAB_LABE_visible", true)
        if (!UserManager.getInstance().isLogin) {
            val view = layoutInflater.inflate(R.layout.layout_unlogin_schoolbag, rvLab, false)
            // Asks the adapter to keep the header shown together with the empty view.
            homeOrganizeAdapter.setHeaderAndEmpty(true)
            homeOrganizeAdapter.setEmptyView(view)
            homeOrganizeAdapter.setNewData(null)
            view.findViewById<View>(R.id.tv_login).setOnClickListener {
                // The login screen gets -1 here, while the header buttons pass 1.
                AManager.getInstance().startLoginActivity(activity, "-1")
            }
            return
        }
        //作答与批阅的合并
        bccList.add(BaseCompanyBean().apply {
            type = LabHomeAdapter.LAB_TASK
        })
        //直播
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_CLASSROOM })
        //标签
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_LABE })
        //课后作业
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_QUESTION })
        //好题推荐
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_GOOD })
        //自学知识点
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_KNOWLEDGE })
        //智课堂系（课程系列）
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_ZSTX })
        //题目管理
        bccList.add(BaseCompanyBean().apply { type = LabHomeAdapter.LAB_KS })


        // The first fill hands bccList to the adapter; later fills only call notifyDataSetChanged
        // once bccList has been rebuilt.
        if (homeOrganizeAdapter.data.isNullOrEmpty()) {
            homeOrganizeAdapter.setNewData(bccList)
        } else {
            homeOrganizeAdapter.notifyDataSetChanged()
        }

        firstInit = false

        splitLoadCompanyData()
    }

    private var firstInit = true


    private var labelVisible = true

    /**
     * Dispatches one asynchronous request per placeholder type. Responses can arrive in any order,
     * and each one finds its own row by type, so display order comes only from bccList. Several
     * branches pick their endpoint from hasTeacher or roleTypes, which is why roles are loaded
     * first.
     */
    private fun splitLoadCompanyData() {
        for (bec: BaseCompanyBean in bccList) {
            when (bec.type) {
                //直播
                LabHomeAdapter.LAB_CLASSROOM -> {
                    httpExplorer.getApiService(
                        this, LabApiService::class.java,
                        object : OnResult3Listener<LabHomeClassroomCompanyBean?>() {
                            override fun onSuccess(t: LabHomeClassroomCompanyBean?) {
                                val data = t?.tblClassRoomReminDtos
                                if (data ==null || data.isEmpty()) return
                                this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_CLASSROOM)
                            }

                            override fun onError() {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_CLASSROOM)
                            }


                        }).classRoomRemindByStuAndTea()
                }
                //作答与批阅的合并
                LabHomeAdapter.LAB_TASK -> {
                    httpExplorer.getApiService(knowledge_center_host,
                        LabApiService::class.java, object : OnResult3Listener<Map<String, Int>?>() {
                            override fun onSuccess(t: Map<String, Int>?) {
                                // The count is fetched first, and the task list only when it is
                                // above 0. Example: a null map or a count of 0 removes the task
                                // row; a count of 3 calls taskTrackList with defaultIsStudent.
                                if (t?.getOrDefault("taskTrackCount", 0) ?: 0 > 0) {
                                    httpExplorer.getApiService(knowledge_center_host,
                                        LabApiService::class.java, object : OnResult3Listener<LabTaskList?>() {
                                            override fun onSuccess(t: LabTaskList?) {
                                                // hasTeacher takes canSwitch and isTeacher takes
                                                // hasTeacher, the same mapping the homework section
                                                // uses.
                                                t?.hasTeacher = canSwitch
                                                t?.isTeacher = hasTeacher
                                                this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_TASK)
                                            }

                                            override fun onError() {
                                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_TASK)
                                            }
                                        }).taskTrackList(
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        "",
                                        defaultIsStudent
                                    )
                                } else {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_TASK)
                                }
                            }

                            override fun onError() {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_TASK)
                            }
                        }).getUserTaskTrackCount()
                }
                //标签
                LabHomeAdapter.LAB_LABE -> {
                    httpExplorer.getApiService(
                        knowledge_center_host,
                        LabApiService::class.java, object : OnResult3Listener<LabHomeLabelList?>() {
                            override fun onSuccess(t: LabHomeLabelList?) {
                                // Stored in the companion before the emptiness check, so an empty
                                // result is kept as well.
                                globalLabelList = t
                                val data = t?.result
                                if (data == null || data.isEmpty()) {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_LABE)
                                } else {
                                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_LABE)
                                }
                            }

                            override fun onError() {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_LABE)
                            }
                        }).getTagListByTypeCode()
                }
                //题目管理
                LabHomeAdapter.LAB_KS -> {
                    // Uses the shared helper that onStart also calls.
                    queryEHomeworkUserListV2()
                }
                //课后作业
                LabHomeAdapter.LAB_QUESTION -> {
                    // Users with role 2 or 3 get the teacher homework list; everyone else gets the
                    // student list with eight null filters and 0.
                    if (hasTeacher) {
                        httpExplorer.getApiService(
                            this, LabApiService::class.java,
                            object : OnResult3Listener<LabQuestionListV2?>() {
                                override fun onSuccess(t: LabQuestionListV2?) {
                                    t?.hasTeacher = canSwitch
                                    t?.isTeacher = hasTeacher
                                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_QUESTION)
                                }

                                override fun onError() {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_QUESTION)
                                }
                            }).getTeacherHomeworkListBySearch()
                    } else
                        httpExplorer.getApiService(
                            this, LabApiService::class.java,
                            object : OnResult3Listener<LabQuestionListV2?>() {
                                override fun onSuccess(t: LabQuestionListV2?) {
                                    t?.hasTeacher = canSwitch
                                    t?.isTeacher = hasTeacher
                                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_QUESTION)
                                }

                                override fun onError() {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_QUESTION)
                                }
                            }).getStudentHomeworkListBySearch(
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            "0"
                        )
                }
                //自学知识点
                LabHomeAdapter.LAB_KNOWLEDGE -> {
                    // A role string containing 3 switches to the company course video endpoint;
                    // otherwise the general one is used. Empty or failed results remove the row.
                    if (roleTypes.contains("3")) {
                        httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabKnowledgeList?>() {
                            override fun onSuccess(t: LabKnowledgeList?) {
                                val data = t?.list
                                if (data == null || data.isEmpty()) {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_KNOWLEDGE)
                                } else {
                                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_KNOWLEDGE)
                                }
                            }

                            override fun onError() {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_KNOWLEDGE)
                            }
                        }).companyCourseVideoList()
                    } else {
                        httpExplorer.getApiService(
                            this, LabApiService::class.java,
                            object : OnResult3Listener<LabKnowledgeList?>() {
                                override fun onSuccess(t: LabKnowledgeList?) {
                                    val data = t?.list
                                    if (data == null || data.isEmpty()) {
                                        this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_KNOWLEDGE)
                                    } else {
                                        this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_KNOWLEDGE)
                                    }
                                }

                                override fun onError() {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_KNOWLEDGE)
                                }
                            }).courseVideoList()
                    }
                }
                //智课堂系（课程系列）
                LabHomeAdapter.LAB_ZSTX -> {
                    // Same role-3 split as the knowledge section, here between chooseCourseListV3
                    // and courseList.
                    if (roleTypes.contains("3")) {
                        httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabZstxList?>() {
                            override fun onSuccess(t: LabZstxList?) {
                                val data = t?.list
                                if (data == null || data.isEmpty()) {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_ZSTX)
                                } else {
                                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_ZSTX)
                                }
                            }

                            override fun onError() {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_ZSTX)
                            }
                        }).chooseCourseListV3()
                    } else {
                        httpExplorer.getApiService(
                            this, LabApiService::class.java,
                            object : OnResult3Listener<LabZstxList?>() {
                                override fun onSuccess(t: LabZstxList?) {
                                    val data = t?.list
                                    if (data == null || data.isEmpty()) {
                                        this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_ZSTX)
                                    } else {
                                        this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_ZSTX)
                                    }
                                }

                                override fun onError() {
                                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_ZSTX)
                                }
                            }).courseList()
                    }
                }
                //好题推荐
                LabHomeAdapter.LAB_GOOD -> {
                    // Recommended questions come from records; a null or empty list removes the
                    // row.
                    httpExplorer.getApiService(this, LabApiService::class.java, object : OnResult3Listener<LabGoodList?>() {
                        override fun onSuccess(t: LabGoodList?) {
                            val data = t?.records
                            if (data == null || data.isEmpty()) {
                                this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_GOOD)
                            } else {
                                this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_GOOD)
                            }
                        }

                        override fun onError() {
                            this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_GOOD)
                        }
                    }).getStudentsStarReportList()
                }
            }
        }
    }

    //------------------------------题目作业合并
    private fun queryEHomeworkUserListV2() {
        // Sent to exam_host. Success fills the question-management row with no emptiness check,
        // and failure removes it.
        httpExplorer.getApiService(
            exam_host, LabApiService::class.java,
            object : OnResult3Listener<LabKsList?>() {
                override fun onSuccess(t: LabKsList?) {
                    this@MainMyFragment.fillDataBySectionType(t!!, LabHomeAdapter.LAB_KS)
                }

                override fun onError() {
                    this@MainMyFragment.removeDataBySectionType(LabHomeAdapter.LAB_KS)
                }
            }).queryEHomeworkUserListV2()
    }

    /**
     * Replaces every bccList entry of the given type with bean: the old entry is marked
     * hasRecommdData and passed to bean.copyBaseOf before the swap. findType ends at the last
     * match. When a match exists, the spinner and loading dialog are dismissed and adapter
     * position index + 1 is rebound; when none exists, nothing is notified.
     */
    internal fun fillDataBySectionType(bean: BaseCompanyBean, type: Int) {
        var findType = -1
        for (i in bccList.indices) {
            val bei = bccList[i]
            if (type == bei.type) {
                bei.hasRecommdData = true
                bean.copyBaseOf(bei)
                bccList[i] = bean
                findType = i
            }
        }
        if (findType > -1) {
            swipe_refresh?.setRefreshing(false)
            dismissLoadingDialog()
            homeOrganizeAdapter.notifyItemChanged(findType + 1)//因为有个头部局加了
        }
    }

    /**
     * Does the same replacement as fillDataBySectionType without touching the spinner, dialog or
     * adapter, so a caller has to notify the adapter itself.
     */
    private fun fillDataBySectionTypeNotNotify(bean: BaseCompanyBean, type: Int) {
        for (i in bccList.indices) {
            val bei = bccList[i]
            if (type == bei.type) {
                bei.hasRecommdData = true
                bean.copyBaseOf(bei)
                bccList[i] = bean
            }
        }
    }

    /**
     * Stops the spinner first, so a failed request still ends pull-to-refresh. Only the first
     * entry of the type is removed, through the adapter's remove at its bccList index.
     */
    internal fun removeDataBySectionType(type: Int) {
        swipe_refresh?.setRefreshing(false)

        for (i in bccList.indices) {
            val bei = bccList[i]
            if (type == bei.type) {
                homeOrganizeAdapter.remove(i)
                return
            }
        }
    }

    /**
     * Looks the type up in the adapter's data rather than bccList. It passes the old entry to
     * copyBaseOf, swaps in the new bean and rebinds index + 1. If the row is gone, the new data is
     * dropped.
     */
    internal fun notifyItemChanged(type: Int, baseCompanyBean: BaseCompanyBean) {
        val findIndex: Int = homeOrganizeAdapter.getData().indexOfFirst { it.type == type }
        if (findIndex == -1) return

        baseCompanyBean.copyBaseOf(homeOrganizeAdapter.data[findIndex])
        homeOrganizeAdapter.getData().set(findIndex, baseCompanyBean)
        homeOrganizeAdapter.notifyItemChanged(findIndex + 1)//因为有个头部局加了
    }

    /**
     * Returns the adapter's current entry of that type, or null; the caller checks its concrete
     * class.
     */
    private fun getItemBean(type: Int): BaseCompanyBean? {
        val findIndex: Int = homeOrganizeAdapter.getData().indexOfFirst { it.type == type }
        if (findIndex == -1) return null

        return homeOrganizeAdapter.getData().get(findIndex) as BaseCompanyBean
    }

    /**
     * Releases the API services registered for the fragment and for the knowledge-center wrapper
     * when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        httpExplorer.clearHostApiService(this)
        httpExplorer.clearHostApiService(knowledge_center_host)

        cacheData()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun cacheData() {
    }

    /**
     * This layout must contain the recyclerView and swipe_refresh ids that initView looks up.
     */
    override fun doGetLayoutResId(): Int {
        return R.layout.frament_main_my
    }
}
