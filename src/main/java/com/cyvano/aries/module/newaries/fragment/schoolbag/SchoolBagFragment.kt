/*
 * Drives the school bag screen: a profile header with weekly statistics, a daily sign entry and a
 * teacher/student switch, a foldable classroom reminder list, and a tabbed pager of role-specific
 * modules. initData binds views and listeners, then loads sign status and the organization list,
 * whose callback calls refreshData. refreshData calls loadData, which for a logged-in user fetches
 * roles and then calls switchUserRole, which reloads the classroom reminders and the tab
 * configuration. Callbacks share saaslist, isCurrentRoleTeacher, classroomDatas, isFolded and
 * fragments. EventBus login, logout, profile, payment and organization events re-enter the same
 * chain.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.aries.common.base.BaseFragment
import com.aries.common.base.ui.CommonBaseFragment
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.event.PaySuccessEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.BarUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.SpaceTopNoBottomItemDecoration
import com.aries.common.widget.xtablayout.XTabLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.schoolbagJingangButtonAdapter
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.SaasSwitchPopup
import com.cyvano.aries.module.fragment.main.study.video.video.DaySignEditFragment
import com.cyvano.aries.module.newaries.activity.UpdateSchoolbagBgActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagClassroomAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.DaySignStatusConfigBean
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomListData
import com.cyvano.aries.module.newaries.databean.SchoolbagUserRoleConfig
import com.cyvano.aries.module.newaries.databean.SchoolbagUserRoleConfigList
import com.cyvano.aries.utils.AppInfoUtils
import com.cyvano.aries.utils.MPermissionUtils
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity

import java.util.ArrayList
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements View.OnClickListener so that most header and footer views share one onClick, which
 * dispatches on the view id.
 */
class SchoolBagFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created on first use and destroyed in onDestroyView; every school bag request in this class
     * goes through it.
     */
    val mBagPresenter by lazy { SchoolBagPresenter() }

    var viewPager: ViewPager? = null
    var flTitle: View? = null
    /**
     * Pages of the ViewPager. switchUserRole empties the list when asked, and loadBodyData
     * rebuilds pages only when the list is empty. Otherwise loadBodyData only refreshes the
     * current page.
     */
    private val fragments = ArrayList<CommonBaseFragment>()
    private var fragmentAdapter: CommonFragmentPagerAdapterPro? = null

    /**
     * Set by the role list callback or by the role buttons. onClick reads it to skip a switch to
     * the role already shown, and onResume reads it to reload the matching classroom list.
     */
    var isCurrentRoleTeacher = false
    /**
     * Reset to 0 at the start of each classroom load and raised once for each response that passes
     * the sequence check.
     */
    var loadTimes = 0

    var tvLoginCount: TextView? = null
    var tvTimeCount: TextView? = null
    var tabLayout: XTabLayout? = null
    var tvCoachHome: TextView? = null
    var ivAvatar: ImageView? = null
    var tvUsername: TextView? = null
    var tvSignature: TextView? = null
    var ivDaysign: ImageView? = null
    var ivDaysignTip: ImageView? = null
    var llRoleSwitch: View? = null
    var tvRoleSwitchTeacher: TextView? = null
    var tvRoleSwitchStudent: TextView? = null
    var clPersonInfo: ConstraintLayout? = null
    var rvClassroom: RecyclerView? = null
    var nsvShoolbag: NestedScrollView? = null
    var rvBbuttons: RecyclerView? = null
    var mRefreshLayout: VpSwipeRefreshLayout? = null
    var llStaticsInfo: View? = null
    var appBarLayout: AppBarLayout? = null
    /**
     * Captured once in initLazyListener. switchDaySign changes the top margins on these two
     * objects to open or close the sign tip.
     */
    var titleParms: LinearLayout.LayoutParams? = null
    var daysignParam: ConstraintLayout.LayoutParams? = null

    /**
     * Gets the fragment and the shared presenter. initLazyView attaches the fold footer to it.
     */
    val mClassroomStudentAdapter: SchoolbagClassroomAdapter by lazy {
        SchoolbagClassroomAdapter(this@SchoolBagFragment, mBagPresenter)
    }
    val mJingangAdapter: schoolbagJingangButtonAdapter by lazy { schoolbagJingangButtonAdapter() }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_schoolbag
    }

    /**
     * initLazyView must run first, because the layout-param casts in initLazyListener need flTitle
     * and ivDaysign to be bound already. The two loaders then start requests that finish in no
     * fixed order.
     */
    override fun initData() {
        initLazyView()
        initLazyListener()
        loadDaySignStatus()
        getSaasList()
    }

    fun initLazyListener() {
        //个人信息
        ivAvatar?.setOnClickListener(this)
        tvSignature?.setOnClickListener(this)
        // The background and login views are looked up here and not stored. onClick tells them
        // apart by id.
        mContentView.findViewById<ImageView>(R.id.iv_take_bg).setOnClickListener(this)
        mContentView.findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        // The cast needs fl_title to sit in a LinearLayout and iv_daysign in a ConstraintLayout.
        // If the parent is of another type, or the view is missing, this line throws.
        titleParms = flTitle?.layoutParams as LinearLayout.LayoutParams
        // Pulls the title up to just under the status bar. For example, a 72 px status bar and 6
        // dp converting to 18 px give a margin of 54 px. switchDaySign(false) applies the same
        // formula again.
        titleParms?.topMargin = BarUtils.getStatusBarHeight(context) - DensityUtil.dip2px(6f)
        daysignParam = ivDaysign?.layoutParams as ConstraintLayout.LayoutParams
        mRefreshLayout?.setOnRefreshListener { refreshData() }
        // Intercepting is on only while verticalOffset is 0 or more, which means the app bar is
        // fully expanded. Any collapse gives a negative offset and turns it off.
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset >= 0) {
                //完全展开
                mRefreshLayout?.setInterceptEnabled(true)
            } else {
                mRefreshLayout?.setInterceptEnabled(false)
            }
        })
        // A logged-out user is sent to login with the argument "1". A logged-in user opens their
        // own home page by uid.
        tvCoachHome?.setOnClickListener {
            if (!UserManager.getInstance().isLogin) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            AManager.getInstance().startUserHomePage(activity, UserManager.getInstance().uid)
        }

    }

    /**
     * Shows the stored organization name, then reloads everything with fragment clearing, so the
     * tabs are rebuilt from the server configuration.
     */
    override fun refreshData() {
        tvCompanyTitle?.text = UserManager.getInstance().saasCompanyName
        loadData(true)
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. A new organization choice
     * elsewhere reloads the list, which ends in refreshData.
     */
    @Subscribe
    fun OnChooseSaasEventFun(e: OnChooseSaasEvent) {
        getSaasList()
    }

    /**
     * Starts as an empty list and is replaced by the server list, which may be null. It drives the
     * title visibility in loadData and the popup contents.
     */
    private var saaslist: List<SaasListDataBean.SaasListItem>? = ArrayList()

    /**
     * When logged in, the selected organization is saved to preferences before refreshing. When
     * logged out, the code refreshes at once with no request.
     */
    private fun getSaasList() {
        if (UserManager.getInstance().isLogin) {
            mCompanyPresenter.getSaasList(
                UserManager.getInstance().uid
            ) { entity: BaseEntity<SaasListDataBean?>? ->
                if (entity != null && entity.rt != null) {
                    saaslist = entity.rt!!.list
                    var select = 0
                    if (saaslist != null) {
                        // indexOfFirst returns -1 when no item has checked == 1, so nothing is
                        // saved. For example, checked flags [0, 1, 1] give select = 1, the first
                        // checked item.
                        select = saaslist!!.indexOfFirst { it.checked == 1 }
                    }
                    if (select >= 0) {
                        //保存公司信息
                        val item = saaslist?.get(select)
                        // If the list came back null, select stays 0 and item is null, so -1 and
                        // null values are stored under the three keys.
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", item?.companyId ?: -1)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", item?.name)
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", item?.logo)
                    }

                    // Runs only when rt is present. A failed response refreshes nothing.
                    refreshData()
                }
            }
        } else {
            refreshData()
        }

    }

    /**
     * The sign status is asked for only when the user is logged in. The header button grid is
     * asked for in both states.
     */
    private fun loadDaySignStatus() {
        if (UserManager.getInstance().isLogin) {
            mBagPresenter.getShowDaySignStatus(object :
                OnResult3Listener<DaySignStatusConfigBean?>() {
                override fun onSuccess(map: DaySignStatusConfigBean?) {
                    // The sign button is shown only when the server asks for it. In that case both
                    // images load, and isNeedTip also opens the tip layout.
                    ivDaysign?.visible(map!!.isNeedBuuton)
                    if (map!!.isNeedBuuton) {
                        ViewUtils.intoIv(map.buttonImageUrl, ivDaysign)
                        ViewUtils.intoIv(map.tipImageUrl, ivDaysignTip)
                        if (map.isNeedTip) {
                            switchDaySign(true)
                        }
                    }
                }
            })
        }
        // SUCCESS with a non-null result fills the four-column grid, and a null result hides it.
        // TOAST shows the server message. Any other status leaves the grid as it was.
        mBagPresenter.getSchoolBagHeadBtn { entity: BaseEntity<HomeCourseDataBean.SchoolBagConfigListData?>? ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val list = entity.rt!!.result
                if (list != null) {
                    rvBbuttons?.visible(true)
                    mJingangAdapter.replaceData(list)
                } else {
                    rvBbuttons?.visible(false)
                }
            } else if (entity != null && "TOAST" == entity.status) {
                ToastUtils.show(context, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }


    /**
     * cleareFragments is passed on to switchUserRole, so true rebuilds the tab pages and false
     * only refreshes the current one.
     */
    private fun loadData(cleareFragments: Boolean) {
        if (UserManager.getInstance().isLogin) {
            llStaticsInfo?.visibility = View.VISIBLE
            flTitle?.visibility = View.VISIBLE
            viewPager?.visibility = View.VISIBLE
            nsvShoolbag?.visibility = View.GONE
            tvCoachHome?.visibility = View.VISIBLE
            // The organization title and background appear only when the list has entries. The
            // down arrow needs more than one entry, for example two organizations.
            if (saaslist == null || saaslist!!.isEmpty()) {
                ivDown?.visibility = View.GONE
            } else {
                view_bg?.visibility = View.VISIBLE
                tvCompanyTitle?.visibility = View.VISIBLE
                if (saaslist!!.size > 1) {
                    ivDown?.visibility = View.VISIBLE
                }
            }

            // The profile, role list and statistics requests start together and may finish in any
            // order.
            loadUserInfo()
            mBagPresenter.getSchoolbagUserRoleList(object :
                OnResult3Listener<SchoolbagUserRoleConfigList?>() {
                override fun onSuccess(roleConfigList: SchoolbagUserRoleConfigList?) {
                    // With more than one role, the switch is shown and the cached choice is used,
                    // defaulting to teacher. With exactly one role, role == 1 means teacher. With
                    // none, the student view is used. For example, [role 2] gives student.
                    if (roleConfigList?.list?.size!! > 1) {
                        llRoleSwitch?.visibility = View.VISIBLE
                        isCurrentRoleTeacher =
                            PreferenceHelper.getBoolean("cache_schoolbag_teacher_role", true)
                    } else {
                        llRoleSwitch?.visibility = View.GONE
                        if (roleConfigList?.list?.isEmpty()!!) {
                            isCurrentRoleTeacher = false
                        } else {
                            val config: SchoolbagUserRoleConfig? = roleConfigList?.list?.get(0)
                            isCurrentRoleTeacher = config!!.role == 1
                        }
                    }
                    // This starts both the classroom reminder load and the tab configuration load
                    // for the chosen role.
                    switchUserRole(isCurrentRoleTeacher, cleareFragments)
                }
            })

            // The payload is read as a map. A missing login count shows "null", because a null
            // Int? turns into that text.
            mBagPresenter.getStudySituationData(UserManager.getInstance().uid) { entity ->
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    val data = entity.rt as Map<String, Any>?
                    tvLoginCount?.text = (data?.get("currentWeekLoginNum") as Int?).toString()
                    // Study time is divided by 60 using integer division, so 125 shows as 2.
                    tvTimeCount?.text = ((data?.get("currentWeekStudyTime") as Int?)!! / 60).toString()
                }
            }
        } else {
            // The logged-out path hides every member-only part, shows the guest scroll view,
            // empties the classroom list, stops the refresh spinner and resets the header to its
            // default texts and images.
            flTitle?.visibility = View.GONE
            llStaticsInfo?.visibility = View.GONE
            viewPager?.visibility = View.GONE
            nsvShoolbag?.visibility = View.VISIBLE
            vieFoldClassroomList?.visibility = View.GONE
            tvCoachHome?.visibility = View.GONE
            llRoleSwitch?.visibility = View.GONE
            llRoleSwitch?.visibility = View.GONE
            ivDown?.visibility = View.GONE
            view_bg?.visibility = View.GONE
            tvCompanyTitle?.visibility = View.GONE

            //设置recyclerview为空
            mClassroomStudentAdapter.data.clear()
            mClassroomStudentAdapter.notifyDataSetChanged()
            mRefreshLayout?.isRefreshing = false
            ivAvatar?.setImageResource(R.mipmap.common_ic_default_avatar)
            clPersonInfo?.setBackgroundResource(R.drawable.defaultshoolbagbg)
            tvUsername?.text = "Hi~欢迎来到你的书包"
            tvSignature?.text = "你还没有登录"
            tvSignature?.visibility = View.VISIBLE

            //获取游客用户信息
            loadVisitorUserInfo()
        }
    }


    /**
     * Shared list of reminders for the current role. It is cleared at each load, filled by one
     * response, sorted, and then shown folded or in full.
     */
    var classroomDatas = ArrayList<SchoolbagClassroomDatabean>()
    /**
     * Hold the server's show/close texts. fillClassroomList appends the item count to them after
     * every load.
     */
    var closeClassroomListMsg: String? = ""
    var showClassroomListMsg: String? = ""
    /**
     * Increases with every classroom load. Each callback compares it with its captured loadSeq, so
     * a late answer from an earlier load is dropped. For example, a teacher load (1) followed by a
     * student load (2) ignores the teacher answer if it arrives last.
     */
    private var classroomLoadSeq = 0
    private fun loadClassroomDataList(isTeacher: Boolean) {
        loadTimes = 0
        val loadSeq = ++classroomLoadSeq
        // Cleared before the request, so the old items are gone once the next fill runs, and no
        // items from the previous role remain.
        classroomDatas.clear()
        if (isTeacher) { //老师端
            mBagPresenter.getClassroomRemindTeachList { entity: BaseEntity<SchoolbagClassroomListData?>? ->
                if (loadSeq != classroomLoadSeq) return@getClassroomRemindTeachList
                loadTimes++
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    if (entity.rt!!.tblClassRoomReminDtos != null && !entity.rt!!.tblClassRoomReminDtos.isEmpty()) {
                        for (databean in entity.rt!!.tblClassRoomReminDtos) {
                            // Marks each item as a teacher reminder (1), as opposed to the student
                            // value 0 set in the other branch, so the adapter can tell which side
                            // an item came from.
                            databean.remindType = 1 //老师端类型
                        }
                        classroomDatas.addAll(entity.rt!!.tblClassRoomReminDtos)
                    }
                    // These texts are overwritten by every accepted response before
                    // fillClassroomList adds the count, so the count is never added twice.
                    closeClassroomListMsg = entity.rt!!.closeMsg
                    showClassroomListMsg = entity.rt!!.showMsg
                    fillClassroomList()
                }
            }
        } else { //学生端
            mBagPresenter.getClassroomRemindStudentList { entity: BaseEntity<SchoolbagClassroomListData?>? ->
                if (loadSeq != classroomLoadSeq) return@getClassroomRemindStudentList
                loadTimes++
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    if (entity.rt!!.tblClassRoomReminDtos != null && !entity.rt!!.tblClassRoomReminDtos.isEmpty()) {
                        for (databean in entity.rt!!.tblClassRoomReminDtos) {
                            databean.remindType = 0 //学生端类型
                        }
                        classroomDatas.addAll(entity.rt!!.tblClassRoomReminDtos)
                    }
                    closeClassroomListMsg = entity.rt!!.closeMsg
                    showClassroomListMsg = entity.rt!!.showMsg
                    fillClassroomList()
                }
            }
        }
    }

    /**
     * Sorts by startTime from earliest to latest. Collections.sort is stable, so items with the
     * same start keep their response order. It then sets the footer and list visibility, tags the
     * texts with the count, and redraws with the current fold state.
     */
    private fun fillClassroomList() {
        val netTypeComparator = object : Comparator<SchoolbagClassroomDatabean?> {
            override fun compare(
                o1: SchoolbagClassroomDatabean?,
                o2: SchoolbagClassroomDatabean?
            ): Int {
                return o1?.startTime!!.compareTo(o2?.startTime!!)
            }
        }
        Collections.sort(classroomDatas, netTypeComparator)
        // The fold toggle appears only when the list has more items than the two shown while
        // folded.
        if (classroomDatas.size > 2) {
            vieFoldClassroomList?.visibility = View.VISIBLE
        } else {
            vieFoldClassroomList?.visibility = View.GONE
        }
        // Appends the count in full-width brackets. For example, a show text X with three items
        // becomes X（3）, and a null text becomes just （3）.
        showClassroomListMsg = (showClassroomListMsg ?: "") + "（" + classroomDatas.size + "）"
        closeClassroomListMsg = (closeClassroomListMsg ?: "") + "（" + classroomDatas.size + "）"
        if (classroomDatas.size > 0) {
            rvClassroom?.visibility = View.VISIBLE
        } else {
            rvClassroom?.visibility = View.GONE
        }
        // isFolded is not reset here, so the user's fold choice survives reloads and role
        // switches.
        switchFoldClassroomList()
    }

    /**
     * True at creation and after login or logout, and cleared in onPause. onResume therefore
     * reloads the classrooms only when returning after a pause, not on first entry.
     */
    var isFirstComeIn = true

    /**
     * Binds every view and sets up both lists and the footer. The tab layout and pager ids come
     * from com.necer.R rather than the app's own R.
     */
    fun initLazyView() {
        ivAvatar = mContentView.findViewById(R.id.iv_avatar)
        tvUsername = mContentView.findViewById(R.id.tv_username)
        tvSignature = mContentView.findViewById(R.id.tv_signature)
        tvCoachHome = mContentView.findViewById(R.id.tv_coach_home)
        clPersonInfo = mContentView.findViewById(R.id.cl_person_info)
        mRefreshLayout = mContentView.findViewById(R.id.srl_school_bag)
        llStaticsInfo = mContentView.findViewById(R.id.ll_statics_info)
        tvLoginCount = mContentView.findViewById(R.id.tv_login_times)
        tvTimeCount = mContentView.findViewById(R.id.tv_study_times)
        tabLayout = mContentView.findViewById(com.necer.R.id.tabLayout)
        flTitle = mContentView.findViewById(R.id.fl_title)
        ivDaysign = mContentView.findViewById<ImageView>(R.id.iv_daysign)
        ivDaysign!!.setOnClickListener(this)
        ivDaysignTip = mContentView.findViewById<ImageView>(R.id.iv_daysign_tip)
        ivDaysignTip!!.setOnClickListener(this)
        //角色切换
        llRoleSwitch = mContentView.findViewById(R.id.ll_role_switch)
        tvRoleSwitchTeacher = mContentView.findViewById(R.id.tv_role_switch_teacher)
        tvRoleSwitchTeacher!!.setOnClickListener(this)
        tvRoleSwitchStudent = mContentView.findViewById(R.id.tv_role_switch_student)
        tvRoleSwitchStudent!!.setOnClickListener(this)

        viewPager = mContentView.findViewById(com.necer.R.id.viewPager)
        appBarLayout = mContentView.findViewById(R.id.appbarlayout)
        nsvShoolbag = mContentView.findViewById(R.id.nsv_shoolbag)
        rvClassroom = mContentView.findViewById(R.id.rv_schoolbag_classroom)
        rvBbuttons = mContentView.findViewById(R.id.rv_buttons)
        rvBbuttons?.let {
            // The header buttons are laid out four per row.
            it.layoutManager = GridLayoutManager(context, 4)
        }
        rvBbuttons?.adapter = mJingangAdapter
        rvClassroom?.layoutManager = LinearLayoutManager(context)
        rvClassroom?.adapter = mClassroomStudentAdapter
        //设置间隔
        rvClassroom?.addItemDecoration(
            SpaceTopNoBottomItemDecoration(
                DensityUtil.dip2px(
                    12f
                )
            )
        )
        //创建底部view
        val footView =
            layoutInflater.inflate(R.layout.footer_home_school_bag, getView() as ViewGroup?, false)
        vieFoldClassroomList = footView.findViewById(R.id.cl_fold_classroom)
        ivArrowFold = footView.findViewById(R.id.iv_arrow_fold)
        tvFoldClassroom = footView.findViewById(R.id.tv_fold_classroom)
        vieFoldClassroomList?.setOnClickListener(this)

        // The footer holds the fold toggle, arrow and text that switchFoldClassroomList updates.
        mClassroomStudentAdapter.setFooterView(footView)


        // 点击事件
        tvCompanyTitle = mContentView.findViewById(R.id.tv_company_title)
        // Opens the organization switch popup. showSaasSwitchPop does nothing when the list is
        // empty.
        tvCompanyTitle!!.setOnClickListener {
            // 显示合作机构切换弹窗
            showSaasSwitchPop()
        }
        ivDown = mContentView.findViewById(R.id.iv_down_company_title)
        view_bg = mContentView.findViewById(R.id.view_bg)
    }

    var vieFoldClassroomList: View? = null
    var ivArrowFold: ImageView? = null
    var tvFoldClassroom: TextView? = null

    /**
     * Prefix of the address list page. The current uid is appended to it.
     */
    private val addressManageUrlPrefix = "https://h5.example/aries_h5_app/transferItem.html#/reading-address-list?uid="

    /**
     * The uid is read again each time profile editing is opened.
     */
    var addressManageUrl: String = addressManageUrlPrefix + UserManager.getInstance()
        .uid

    /**
     * True means at most two classroom cards are shown. The footer click flips it.
     */
    var isFolded = true

    /**
     * Each branch returns after handling its id, and any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> {
                AManager.getInstance().startLoginActivity(activity, "-1")
                return
            }
            R.id.iv_avatar, R.id.tv_username, R.id.tv_signature -> {
                gotoUpdateInfo()
                return
            }
            R.id.iv_take_bg -> {
                if (UserManager.getInstance().isLogin) {
                    //进入切换背景
                    startActivity(UpdateSchoolbagBgActivity.createIntent(activity as Context))
                } else {
                    AManager.getInstance().startLoginActivity(activity, "1")
                }
                return
            }
            R.id.cl_fold_classroom -> {
                // Flips the fold state and redraws from the existing classroomDatas without a new
                // request.
                isFolded = !isFolded
                switchFoldClassroomList()
                return
            }
            R.id.tv_role_switch_teacher -> {
                if (!isCurrentRoleTeacher) {
                    // The saved choice is what the role list callback uses later when the user has
                    // several roles. Passing true clears and rebuilds the tabs for the new role.
                    PreferenceHelper.setBoolean("cache_schoolbag_teacher_role", true)
                    switchUserRole(true, true)
                }
                return
            }
            R.id.tv_role_switch_student -> {
                if (isCurrentRoleTeacher) {
                    PreferenceHelper.setBoolean("cache_schoolbag_teacher_role", false)
                    switchUserRole(false, true)
                }
                return
            }
            // Both the sign button and its tip close the tip and open the sign editor.
            R.id.iv_daysign -> {
                switchDaySign(false)
                return
            }
            R.id.iv_daysign_tip -> {
                switchDaySign(false)
                return
            }
            else -> return
        }
    }

    /**
     * With true, the title margin goes to 0, the tip shows and the sign button moves down 32 dp.
     * With false, the margins from initLazyListener come back, the tip hides, the editor opens,
     * and the sign time is sent with a null callback.
     */
    private fun switchDaySign(isShow: Boolean) {
        if (isShow) {
            titleParms?.topMargin = 0
            ivDaysignTip?.visibility = View.VISIBLE
            daysignParam?.topMargin = DensityUtil.dip2px(32f)
        } else {
            titleParms?.topMargin = BarUtils.getStatusBarHeight(context) - DensityUtil.dip2px(6f)
            ivDaysignTip?.visibility = View.GONE
            daysignParam?.topMargin = 0
            // requireContext throws IllegalStateException if the fragment is no longer attached.
            val context: Context = requireContext()
            val fragmentName =
                DaySignEditFragment::class.java
            LogCatUtil.DLog(
                AssembleFragmentActivity::class.java.simpleName,
                fragmentName.simpleName
            )
            val intent = Intent(context, AssembleFragmentActivity::class.java)
            // The fragment class is passed as a Serializable extra under "fragment", with an empty
            // title.
            intent.putExtra("fragment", fragmentName)
            intent.putExtra("title", "")
            intent.putExtras(Bundle())
            context.startActivity(intent)
            mBagPresenter.addDaySignRecordTime(null)
        }

    }

    /**
     * Sets the role flag first, so the classroom load and later onResume reloads use the new role.
     * It then clears pages if asked and styles the selected button with the green shape and white
     * text. Role 1 is requested for teacher and 0 for student.
     */
    private fun switchUserRole(isTeacher: Boolean, cleareFragments: Boolean) {
        isCurrentRoleTeacher = isTeacher
        loadClassroomDataList(isTeacher)

        if (cleareFragments) {
            fragments.clear()
            // After clearing, the next loadBodyData response sees an empty list and builds fresh
            // pages.
            fragmentAdapter?.notifyDataSetChanged()
        }
        if (isTeacher) {
            tvRoleSwitchTeacher?.background =
                resources.getDrawable(R.drawable.shape_22d59c_11)
            tvRoleSwitchTeacher?.setTextColor(resources.getColor(R.color.white))
            tvRoleSwitchStudent?.background = null
            tvRoleSwitchStudent?.setTextColor(resources.getColor(R.color.color_333333))
            loadBodyData(1)
        } else {
            tvRoleSwitchTeacher?.background = null
            tvRoleSwitchTeacher?.setTextColor(resources.getColor(R.color.color_333333))
            tvRoleSwitchStudent?.background =
                resources.getDrawable(R.drawable.shape_22d59c_11)
            tvRoleSwitchStudent?.setTextColor(resources.getColor(R.color.white))
            loadBodyData(0)
        }
    }

    /**
     * When no pages exist, one page is built per config entry. A non-empty h5Url wins and gives a
     * web page. Otherwise codes 1 to 5 pick a list fragment that gets emptyDataListImg as an
     * argument. Codes outside 1 to 5 add no page.
     */
    private fun loadBodyData(role: Int) {
        mBagPresenter.getSchoolBagConfigs(role) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val tabNames = ArrayList<String>()
                if (fragments.isEmpty()) {
                    val list = entity.rt!!.result
                    if (list != null) {
                        for (bean in list) {
                            tabNames.add(bean.moduleName)
                            if (!TextUtils.isEmpty(bean.h5Url)) {
                                val webFragment = HtmlFragment.newInstance()
                                webFragment.setWebLoadUrl(bean.h5Url)
                                fragments.add(webFragment)
                                continue
                            }
                            when (bean.code) {
                                1 -> {
                                    val fragment: CommonBaseFragment =
                                        SchoolbagCourseListFragment()
                                    val args_1 = Bundle()
                                    args_1.putString("emptyDataListImg", bean.emptyDataListImg)
                                    fragment.arguments = args_1
                                    fragments.add(fragment)
                                }
                                2 -> {
                                    val fragment: CommonBaseFragment =
                                        SchoolbagBookListFragment()
                                    val args_2 = Bundle()
                                    args_2.putString("emptyDataListImg", bean.emptyDataListImg)
                                    fragment.arguments = args_2
                                    fragments.add(fragment)
                                }
                                3 -> {
                                    val fragment: CommonBaseFragment =
                                        Schoolbag2CCourseFragment()
                                    val args_3 = Bundle()
                                    args_3.putString("emptyDataListImg", bean.emptyDataListImg)
                                    fragment.arguments = args_3
                                    fragments.add(fragment)
                                }
                                4 -> {
                                    val fragment: CommonBaseFragment =
                                        SchoolbagTeachCourseListFragment()
                                    val args_4 = Bundle()
                                    args_4.putString("emptyDataListImg", bean.emptyDataListImg)
                                    fragment.arguments = args_4
                                    fragments.add(fragment)
                                }
                                5 -> {
                                    val fragment: CommonBaseFragment =
                                        SchoolbagCzjhListFragment()
                                    val args_5 = Bundle()
                                    args_5.putString("emptyDataListImg", bean.emptyDataListImg)
                                    fragment.arguments = args_5
                                    fragments.add(fragment)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    // A new adapter is created on the child fragment manager for each rebuild, and
                    // the tabs are bound to the pager again.
                    fragmentAdapter = CommonFragmentPagerAdapterPro(
                        childFragmentManager, tabNames
                            .toTypedArray(),
                        fragments as List<CommonBaseFragment>
                    )
                    viewPager?.adapter = fragmentAdapter
                    tabLayout?.setupWithViewPager(viewPager)
                } else {
                    // When pages already exist, only the visible page reloads, and only if its
                    // index is within the list.
                    val count = fragments.size
                    val position = viewPager!!.currentItem
                    if (count > position) {
                        fragments[position].refreshData()
                    }
                }
            }
        }
    }

    /**
     * Folded with five items shows the first two through a sublist view and the show text, for
     * example X（5）. Unfolded shows all five with the close text.
     */
    private fun switchFoldClassroomList() {
        if (isFolded) {
            ivArrowFold?.setImageResource(R.mipmap.icon_arrow_down_gold)
            tvFoldClassroom?.text = showClassroomListMsg
            if (classroomDatas.size > 2) {
                mClassroomStudentAdapter.replaceData(classroomDatas.subList(0, 2))
            } else {
                mClassroomStudentAdapter.replaceData(classroomDatas)
            }
        } else {
            ivArrowFold?.setImageResource(R.mipmap.icon_arrow_up_gold)
            tvFoldClassroom?.text = closeClassroomListMsg
            mClassroomStudentAdapter.replaceData(classroomDatas)
        }
    }

    /**
     * Logged-in users open profile editing with the address page URL built from the current uid.
     * Others are sent to login.
     */
    private fun gotoUpdateInfo() {
        if (UserManager.getInstance().isLogin) {
            val intent = Intent()
            intent.setClass(requireContext(), UpdateUserInfoActivity::class.java)
            addressManageUrl = addressManageUrlPrefix + UserManager.getInstance().uid
            intent.putExtra("addressManageUrl", addressManageUrl)
            startActivity(intent)
        } else {
            AManager.getInstance().startLoginActivity(activity, "1")
        }
    }

    /**
     * Runs on the main thread. Login resets isFirstComeIn and reloads organizations and sign
     * status. A profile change reloads only the header. Logout runs loadData(true), which takes
     * the logged-out path. Other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        val message = msg.message
        if (message != null) {
            when (message) {
                "USER_LOGIN_SUCCESS" -> {
                    isFirstComeIn = true
                    getSaasList()
                    loadDaySignStatus()
                }
                "USER_USER_INFO_REFRESH" -> {
                    loadUserInfo()
                }
                "USER_LOGIN_OUT" -> {
                    isFirstComeIn = true
                    loadData(true)
                }
            }
        }
    }

    /**
     * A completed payment reloads the whole screen, including the tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        refreshData()
    }

    /**
     * Guest header: any response stops the refresh spinner. A guest user's background image loads
     * as a bitmap into the header, with the default background as placeholder.
     */
    private fun loadVisitorUserInfo() {
        mBagPresenter.getVisitorUserInfo { entity ->
            mRefreshLayout?.isRefreshing = false
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val user = entity.rt!!.user
                if (user != null) {
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(user.backImage)
                        .placeholder(R.drawable.defaultshoolbagbg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(object : SimpleTarget<Bitmap?>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap?>?
                            ) {
                                clPersonInfo?.background = BitmapDrawable(resource)
                            }
                        })
                }
            } else if (entity != null && entity.rt != null &&
                "TOAST" == entity.status
            ) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * A user whose isDisabled is "1" is shown a toast, local data is cleared, and USER_LOGIN_OUT
     * is posted. This fragment receives that post in onEvent and switches to the logged-out view.
     * Otherwise the user is saved and the header is redrawn from preferences.
     */
    private fun loadUserInfo() {
        mBagPresenter.getUserInfo { entity ->
            mRefreshLayout?.isRefreshing = false
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val user = entity.rt!!.user
                if (user != null) {
                    if ("1" == user.isDisabled) {
                        showToast(getString(R.string.login_contact_manager))
                        AppInfoUtils.clear()
                        SaveUserInfoUtil.clear()
                        //发送登出消息
                        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                        return@getUserInfo
                    }
                    SaveUserInfoUtil.save(user)
                    refreshUserInfo()
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Reads the header fields from the preference keys avatar, backbgimage, name and gisnature. An
     * empty signature is shown with a not-filled text after the label.
     */
    private fun refreshUserInfo() {
        ViewUtils.intoUserIv(PreferenceHelper.getString("avatar", ""), ivAvatar)
        Glide.with(requireContext())
            .asBitmap()
            .load(PreferenceHelper.getString("backbgimage", ""))
            .placeholder(R.drawable.defaultshoolbagbg)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    clPersonInfo?.background = BitmapDrawable(resource)
                }
            })
        tvUsername?.text = PreferenceHelper.getString("name", "")
        val str = PreferenceHelper.getString("gisnature", "")
        tvSignature?.text = "签名：" + (if (TextUtils.isEmpty(str)) "未填写" else str)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Passes the result to MPermissionUtils before the base class handles it.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Reloads reminders when coming back to the screen, for example after editing a class, but
        // only for a logged-in user and not on first entry.
        if (UserManager.getInstance().isLogin && !isFirstComeIn) {
            loadClassroomDataList(isCurrentRoleTeacher)
        }
    }

    override fun onPause() {
        super.onPause()
        // Marks that the first visit is over, so the next onResume reloads the classrooms.
        isFirstComeIn = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the presenter's work when the view is gone. Callbacks that touch views should not
        // outlive this point.
        mBagPresenter.destroy()
    }

    //合作机构切换 title
    val mCompanyPresenter by lazy { CompanyPresenter() }
    var tvCompanyTitle: TextView? = null //合作机构title
    var ivDown: ImageView? = null
    var view_bg: View? = null
    /**
     * Kept so that postChooseSaas can mark the selection and dismiss the popup. A new popup is
     * created on each open.
     */
    private var saasSwitchPopup: SaasSwitchPopup? = null
    private fun showSaasSwitchPop() {
        if (saaslist == null || saaslist!!.isEmpty()) return
        saasSwitchPopup = SaasSwitchPopup(activity)
        saasSwitchPopup!!.setData(saaslist!!)
        saasSwitchPopup!!.showPopupWindow()
        // The listener gets the clicked index and that organization's id as a string.
        saasSwitchPopup!!.setSaasListClickedListener { select: Int, companyId: String ->
            postChooseSaas(
                select,
                companyId
            )
        }
    }

    /**
     * Shows a loading dialog, which is dismissed on every response. On SUCCESS, the chosen index
     * is saved under the same keys as getSaasList, the screen refreshes and OnChooseSaasEvent1 is
     * posted. That event is not the OnChooseSaasEvent this fragment subscribes to, so it does not
     * trigger another fetch here. On failure the popup stays open.
     */
    private fun postChooseSaas(selectPoi: Int, companyId: String) {
        showLoadingDialog()
        mCompanyPresenter.chooseSaas(
            UserManager.getInstance().uid, companyId
        ) { entity: BaseEntity<Any?>? ->
            dismissLoadingDialog()
            if (entity != null && "SUCCESS" == entity.status) {
                if (saasSwitchPopup != null) {
                    saasSwitchPopup!!.setSelectItem(selectPoi)
                    saasSwitchPopup!!.dismiss()
                    PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", saaslist?.get(selectPoi)?.companyId ?: -1)
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", saaslist?.get(selectPoi)?.name)
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", saaslist?.get(selectPoi)?.logo)
                    refreshData()
                    EventBus.getDefault().post(
                        OnChooseSaasEvent1()
                    )
                }
            }
        }
    }
}
