/*
 * Shows a user's school bag screen: a list of classroom reminders, with a profile header above it
 * and, below it, a fold toggle and a two-column menu grid, both attached to the list's adapter.
 * refreshData branches on login state. For a logged-in user it loads the profile and weekly
 * statistics, and through requestDynamicData it loads menu info and three reminder lists. Those
 * three callbacks share loadRound, loadTimes and classroomDatas until fillClassroomList merges
 * them. switchFoldClassroomList then uses isFolded to decide how many merged reminders the adapter
 * shows, while EventBus messages, payment success, resume and un-hiding trigger reloads.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseFragment
import com.aries.common.bean.LoginResult
import com.aries.common.event.PaySuccessEvent
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.SaveUserInfoUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.SpaceTopNoBottomItemDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.study.course_classroom.CourseNoteWithChoiceActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.activity.CourseCommunityActivity
import com.cyvano.aries.module.newaries.activity.UpdateSchoolbagBgActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagClassroomAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagMenuAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomListData
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuData
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListData
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListInfo
import com.cyvano.aries.utils.AppInfoUtils
import com.cyvano.aries.utils.MPermissionUtils
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import java.util.Collections
import java.util.Objects
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewSchoolBagFragment : BaseFragment(), View.OnClickListener {

    /**
     * Swipe indicator; it is stopped in the head-button callback of refreshData, and also directly
     * in the logged-out branch.
     */
    var mRefreshLayout: SwipeRefreshLayout? = null

    var rvClassroom: androidx.recyclerview.widget.RecyclerView? = null


    var clPersonInfo: androidx.constraintlayout.widget.ConstraintLayout? = null
    var ivAvatar: android.widget.ImageView? = null
    var tvUsername: android.widget.TextView? = null
    var tvSignature: android.widget.TextView? = null

    var ivJingang1:android.widget.ImageView? = null
    var tvJingang1:android.widget.TextView? = null
    var ivJingang2:android.widget.ImageView? = null
    var tvJingang2:android.widget.TextView? = null
    var ivJingang3:android.widget.ImageView? = null
    var tvJingang3:android.widget.TextView? = null
    var ivJingang4:android.widget.ImageView? = null
    var tvJingang4:android.widget.TextView? = null

    var tvCoachHome:android.widget.TextView? = null

    /**
     * Layout params of the menu grid, kept so fillClassroomList can change its top margin after
     * the footer is built; the cast requires the grid's parent in the footer layout to be a
     * LinearLayout.
     */
    var menuRvParams: android.widget.LinearLayout.LayoutParams? = null
    /**
     * Weekly statistics row, made visible only for a logged-in user and hidden when logged out.
     */
    var llStaticsInfo:View? = null
    var tvLoginCount:android.widget.TextView? = null
    var tvTimeCount:android.widget.TextView? = null

    val mBagPresenter by lazy {
        SchoolBagPresenter()
    }

    val mMenuAdapter by lazy {
        SchoolbagMenuAdapter()
    }

    /**
     * Reminder list adapter that also carries the profile header and the menu footer; it is given
     * this fragment and the shared presenter.
     */
    val mClassroomStudentAdapter by lazy {
        SchoolbagClassroomAdapter(this, mBagPresenter)
    }

    override fun initView() {
        super.initView()
        // Relies on BaseFragment having inflated mContentView before initView runs; the !! throws
        // otherwise.
        rvClassroom = mContentView!!.findViewById(R.id.rv_schoolbag_classroom)
        mRefreshLayout = mContentView!!.findViewById(R.id.srl_school_bag)
        rvClassroom?.layoutManager = LinearLayoutManager(context)
        rvClassroom?.adapter = mClassroomStudentAdapter

        // Gap of 12dp, converted to pixels, between reminder items.
        rvClassroom?.addItemDecoration(SpaceTopNoBottomItemDecoration(com.aries.common.util.DensityUtil.dip2px(12f)))

        // Header and footer are built only after the adapter is attached, and both are installed
        // into mClassroomStudentAdapter rather than into the layout.
        initHeaderView()
        initFootView()
    }
    /**
     * Footer row that toggles folding; it is shown only when more than two reminders were merged.
     */
    var vieFoldClassroomList:android.view.View? =  null

    var ivArrowFold:android.widget.ImageView? =  null
    var tvFoldClassroom:android.widget.TextView? =  null

    private fun initFootView() {
        // The fragment's view is passed only so the footer gets proper layout params; attachToRoot
        // is false because the adapter places it.
        val footView = layoutInflater.inflate(R.layout.footer_home_school_bag, view as ViewGroup?, false)
        vieFoldClassroomList = footView.findViewById(R.id.cl_fold_classroom)
        ivArrowFold = footView.findViewById(R.id.iv_arrow_fold)
        tvFoldClassroom = footView.findViewById(R.id.tv_fold_classroom)

        vieFoldClassroomList?.setOnClickListener(this)

        // A two-column grid manager is handed to the menu adapter instead of being set on the grid
        // here.
        val layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        mMenuAdapter.setMenuLayoutManager(layoutManager)
        val rvMenu = footView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_menus)
        menuRvParams = rvMenu.layoutParams as android.widget.LinearLayout.LayoutParams
        rvMenu.adapter = mMenuAdapter
        mClassroomStudentAdapter.setFooterView(footView)
    }

    private fun initHeaderView() {
        // Inflated the same way as the footer: parent for layout params only, placement left to
        // the adapter.
        val headerView = layoutInflater.inflate(R.layout.header_home_school_bag, view as ViewGroup?, false)

        val ivTakeBg = headerView.findViewById<android.widget.ImageView>(R.id.iv_take_bg)
        ivTakeBg.setOnClickListener(this)
        ivAvatar = headerView.findViewById<android.widget.ImageView>(R.id.iv_avatar)
        ivAvatar?.setOnClickListener(this)

        tvUsername = headerView.findViewById<android.widget.TextView>(R.id.tv_username)
        tvUsername?.setOnClickListener(this)

        tvSignature = headerView.findViewById<android.widget.TextView>(R.id.tv_signature)
        tvSignature?.setOnClickListener(this)

        tvCoachHome = headerView.findViewById<android.widget.TextView>(R.id.tv_coach_home)
        clPersonInfo = headerView.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_person_info)
        llStaticsInfo = headerView.findViewById<View>(R.id.ll_statics_info)
        tvLoginCount = headerView.findViewById<android.widget.TextView>(R.id.tv_login_times)
        tvTimeCount = headerView.findViewById<android.widget.TextView>(R.id.tv_study_times)


        mClassroomStudentAdapter.setHeaderView(headerView)
    }

    override fun initData() {}

    /**
     * The full menu list is loaded once here; later reloads only patch it through updateDataInfo,
     * and a null or empty btnList leaves the menu unchanged.
     */
    override fun initLoad() {
        mBagPresenter.getSchoolbagMenus(object : OnResult3Listener<SchoolbagHomeMenuListData>() {
            override fun onSuccess(menuListData: SchoolbagHomeMenuListData?) {
                if (menuListData?.btnList?.isNotEmpty() == true) {
                    mMenuAdapter.replaceData(menuListData?.btnList!!)
                    //菜单信息
                }
            }
        })


        refreshData()
    }

    override fun initListener() {
        // Pull-to-refresh runs the same full reload as login events and payment success.
        mRefreshLayout?.setOnRefreshListener { refreshData() }

        mMenuAdapter.setOnItemClickListener { adapter, view, i ->
            val menuItem = mMenuAdapter.data[i] as SchoolbagHomeMenuData
            // Stores the item's lastId under a key ending in its type; for example type 3 with
            // lastId "42" stores "42" under a key ending in 3. An empty lastId or "-1" stores
            // nothing.
            if (!TextUtils.isEmpty(menuItem.lastId)) {
                if ("-1" != menuItem.lastId) {
                    val sp_key_schoolbag_home_menu_red = "sp_key_schoolbag_home_menu_red" + menuItem.type
                    PreferenceHelper.setString(sp_key_schoolbag_home_menu_red, menuItem.lastId ?: null)
                }
            }
            // The H5 flag set to 1 with a non-empty URL takes priority over the type. Otherwise
            // the type decides, types 2, 4, 5 and 8 still open h5Url, and unknown types do
            // nothing.
            if (menuItem.isSkipH5 == 1 && !TextUtils.isEmpty(menuItem.h5Url)) {
                AManager.getInstance().startHtmlActivity(context, menuItem.h5Url, menuItem.title, false)
            } else {
                when (menuItem.type) {
                    1 ->
                        StudyDetailsActivity.startAction(Objects.requireNonNull(activity, "null cannot be cast to non-null type android.content.Context"),"")
                    2, 4, 5, 8 -> AManager.getInstance().startHtmlActivity(context, menuItem.h5Url, menuItem.title, false)
                    3 ->
                        startActivity(Intent(context,CourseNoteWithChoiceActivity::class.java).apply {
                            putExtra("showTitle", menuItem.title)
                        })
                    6 -> AManager.getInstance().startCourseGroupListActivity(context, menuItem.title, "", "", "", "", "", "", "0")
                    7 ->
                        startActivity(CourseCommunityActivity.createIntent(context, false, menuItem.title))
                    else -> {}
                }
            }
        }

        // A logged-out user is sent to login instead of to the user's home page.
        tvCoachHome?.setOnClickListener { view ->
            if (!UserManager.getInstance().isLogin()) {
                AManager.getInstance().startLoginActivity(activity, "1")
                return@setOnClickListener
            }
            AManager.getInstance().startUserHomePage(activity, UserManager.getInstance().uid)
        }
    }


    /**
     * The head-button response is used only to show a message when status is TOAST. Its callback
     * stops the refresh indicator whatever the result, and for a logged-in user it is the only
     * place that does.
     */
    override fun refreshData() {
        mBagPresenter.getSchoolBagHeadBtn{ entity->
            if (entity != null) {
                if (entity.rt == null || "SUCCESS" != entity.status) {
                    if ("TOAST" == entity.status) { //默认弹窗
                        ToastUtils.show(context, entity.message, Toast.LENGTH_SHORT)
                    }
                }
            }
            mRefreshLayout?.setRefreshing(false)
        }


        if (UserManager.getInstance().isLogin()) { //用户登录
            llStaticsInfo?.visibility = View.VISIBLE
            loadUserInfo()

            // Weekly statistics: study time is integer-divided by 60, so 135 becomes "2".
            mBagPresenter.getStudySituationData(UserManager.getInstance().uid) { entity ->
                if (!(entity == null || entity.rt == null)) {
                    if ("SUCCESS" == entity.status) {
                        val datas = entity.rt as Map<String, Any>
                        tvLoginCount?.text = (datas["currentWeekLoginNum"] as Int?).toString()
                        tvTimeCount?.text = ((datas["currentWeekStudyTime"]as Int)/60).toString()
                    }
                }
            }
            //动态信息
            requestDynamicData()



        } else { //未登录
            // Logged out: the merged reminders and the adapter are emptied directly, without going
            // through fillClassroomList.
            llStaticsInfo?.visibility = View.GONE
            classroomDatas.clear()
            vieFoldClassroomList?.visibility = View.GONE
            mClassroomStudentAdapter.data.clear()
            mClassroomStudentAdapter.notifyDataSetChanged()
            mRefreshLayout?.setRefreshing(false)

            ivAvatar?.setImageResource(R.mipmap.common_ic_default_avatar)
            clPersonInfo?.setBackgroundResource(R.drawable.defaultshoolbagbg)
            tvUsername?.setText("Hi~欢迎来到你的书包")
            tvSignature?.setText("你还没有登录")
            // The visitor response is used only to load the header background.
            loadVisitorUserInfo()
        }
    }

    /**
     * Starts four requests: statistics, menu info and three reminder lists. The reminder results
     * are collected into classroomDatas, and only the last of the three callbacks of the current
     * round renders them.
     */
    private fun requestDynamicData() {
        mBagPresenter.getStudySituationData(UserManager.getInstance().uid) { entity ->
            if (!(entity == null || entity.rt == null)) {
                if ("SUCCESS" == entity.status) {
                    val datas = entity.rt as Map<String, Any>
                    tvLoginCount?.text = (datas["currentWeekLoginNum"] as Int?).toString()
                    tvTimeCount?.text = ((datas["currentWeekStudyTime"]as Int)/60).toString()
                }
            }
        }
        //请求菜单
        mBagPresenter.getSchoolbagMenusInfo(object : OnResult3Listener<SchoolbagHomeMenuListInfo>() {
            override fun onSuccess(menuListInfo: SchoolbagHomeMenuListInfo?) {
                if (menuListInfo?.btnList?.isNotEmpty() == true) {
                    mMenuAdapter.updateDataInfo(menuListInfo?.btnList!!)
                    //菜单信息
                }
            }
        })
        //请求直播间动态
        val round = ++loadRound
        // Counters, list and messages are reset before any callback of the new round can run.
        loadTimes = 0
        classroomDatas.clear()
        closeClassroomListMsg = ""
        showClassroomListMsg = ""
        mBagPresenter.getClassroomRemindStudentList { entity ->
            if (round != loadRound) return@getClassroomRemindStudentList
            // Counted even for failed or empty responses, so a failure still lets the round reach
            // three.
            loadTimes ++
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                if ((entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos != null && (entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos.isNotEmpty()) {
                    for (tblClassRoomReminDto in (entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos) {
                        // Tags entries by source: 0 for this list, 1 for the teach list, 2 for the
                        // live list.
                        tblClassRoomReminDto.remindType = 0
                    }
                    classroomDatas.addAll((entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos)
                }

                // The messages come from whichever successful student or teach response arrives
                // last; the live list never sets them.
                closeClassroomListMsg = (entity.rt as SchoolbagClassroomListData).closeMsg
                showClassroomListMsg = (entity.rt as SchoolbagClassroomListData).showMsg
            }
            // Called by each callback; only the one that brings loadTimes to 3 does any work.
            fillClassroomList()
        }
        mBagPresenter.getClassroomRemindTeachList { entity ->
            if (round != loadRound) return@getClassroomRemindTeachList
            loadTimes ++
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                if ((entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos != null && (entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos.isNotEmpty()) {
                    for (tblClassRoomReminDto in (entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos) {
                        tblClassRoomReminDto.remindType = 1
                    }
                    classroomDatas.addAll((entity.rt as SchoolbagClassroomListData).tblClassRoomReminDtos)
                }

                closeClassroomListMsg = (entity.rt as SchoolbagClassroomListData).closeMsg
                showClassroomListMsg = (entity.rt as SchoolbagClassroomListData).showMsg
            }
            fillClassroomList()
        }
        mBagPresenter.getClassroomRemindLiveList { entity ->
            if (round != loadRound) return@getClassroomRemindLiveList
            loadTimes ++
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // The live list's entries come from the result field instead of
                // tblClassRoomReminDtos.
                if ((entity.rt as SchoolbagClassroomListData).result != null && (entity.rt as SchoolbagClassroomListData).result.isNotEmpty()) {
                    for (tblClassRoomReminDto in (entity.rt as SchoolbagClassroomListData).result) {
                        tblClassRoomReminDto.remindType = 2
                    }
                    classroomDatas.addAll((entity.rt as SchoolbagClassroomListData).result)
                }
            }
            fillClassroomList()
        }
    }

    /**
     * Stays true until the first onPause, so the first onResume does not repeat the initial load.
     */
    var isFirstComeIn: Boolean = true

    /**
     * Number of reminder callbacks answered in the current round, from 0 to 3.
     */
    var loadTimes = 0
    /**
     * Incremented once per requestDynamicData call; callbacks compare their captured value against
     * it.
     */
    private var loadRound = 0
    var classroomDatas = java.util.ArrayList<SchoolbagClassroomDatabean>()
    /**
     * Runs once per round after all three reminder lists have answered. It sorts the merged list,
     * sets the fold row's visibility, appends the count to both toggle messages, applies the fold
     * state and adjusts the menu margin.
     */
    private fun fillClassroomList() {
        // all three reminder lists have answered
        if (loadTimes==3) {
            // Ascending by startTime across all three sources; equal times keep arrival order
            // because the sort is stable.
            Collections.sort(classroomDatas, Comparator <SchoolbagClassroomDatabean>{ o1, o2 -> o1?.startTime!!.compareTo(o2?.startTime!!) })

            if (!classroomDatas.isNullOrEmpty()) {
                // The toggle is only useful above two items, since the folded view already shows
                // two.
                if (classroomDatas.size>2) {
                    vieFoldClassroomList?.visibility = View.VISIBLE
                } else {
                    vieFoldClassroomList?.visibility = View.GONE
                }
            } else {
                vieFoldClassroomList?.visibility = View.GONE
            }
            // Appends the count to both messages; for example showMsg "A" with five items becomes
            // "A（5）", and a null message becomes just "（5）".
            showClassroomListMsg = (showClassroomListMsg ?: "") + "（${classroomDatas.size}）"
            closeClassroomListMsg = (closeClassroomListMsg ?: "") + "（${classroomDatas.size}）"
            // Re-renders using the current isFolded, so a user's unfold choice survives reloads.
            switchFoldClassroomList()
            //修改margin
            if (classroomDatas.size>0) {
                menuRvParams?.topMargin = com.aries.common.util.DensityUtil.dip2px(24f)
            } else {
                menuRvParams?.topMargin = com.aries.common.util.DensityUtil.dip2px(16f)
            }
        }
    }

    /**
     * Default value built from the uid when the fragment is created; replaced by the user's
     * addressManageH5 once user info loads, and passed to UpdateUserInfoActivity.
     */
    var addressManageUrl: String = "https://h5.example/app/transferItem.html#/reading-address-list?uid=" + UserManager.getInstance().uid
    var studyPlanUrl = ""
    var dailyPlanUrl = ""
    var alumniUrl = ""

    /**
     * 获取用户信息-登录用户
     */
    private fun loadUserInfo() {
        // A null response or null rt is ignored.
        mBagPresenter.getUserInfo { entity ->
            if (entity == null) {
                return@getUserInfo
            }
            if (entity.rt != null) {
                if ("SUCCESS" == entity.status) {
                    val user = (entity.rt as LoginResult).user
                    if (user != null) {
                        // A disabled account clears stored app and user info and posts
                        // USER_LOGIN_OUT, which onEvent below answers with refreshData, switching
                        // the screen to its logged-out state.
                        if ("1" == user.isDisabled) {
                            showToast(getString(R.string.login_contact_manager))
                            AppInfoUtils.clear()
                            SaveUserInfoUtil.clear()
                            EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
                        } else {
                            addressManageUrl = user.addressManageH5
                            SaveUserInfoUtil.save(user)
                            // Saves first, then renders from stored preferences.
                            refreshUserInfo()
                        }
                    }
                } else if ("TOAST" == entity.status) { //默认弹窗
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 填充个人信息数据
     */
    private fun refreshUserInfo() {
        // Reads avatar, background, name and signature from PreferenceHelper keys, so the header
        // shows whatever was last stored there.
        ViewUtils.intoUserIv(PreferenceHelper.getString("avatar",""), ivAvatar)
        // The default background shows as a placeholder until the bitmap is ready, then replaces
        // the header background.
        Glide.with(context!!).asBitmap().load(PreferenceHelper.getString("backbgimage",""))
                .placeholder(R.drawable.defaultshoolbagbg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        clPersonInfo?.background = BitmapDrawable(resource)
                    }
                })
        tvUsername?.text = PreferenceHelper.getString("name","")
        val gisnature = PreferenceHelper.getString("gisnature","")
        // An empty signature shows a fixed fallback text after the prefix.
        tvSignature?.text = "签名：" + (if (TextUtils.isEmpty(gisnature)) "未填写" else gisnature)
    }

    /**
     * 获取用户信息-游客用户
     */
    private fun loadVisitorUserInfo() {
        // Same response checks as loadUserInfo, but only the background image is used.
        mBagPresenter.getVisitorUserInfo { entity ->
            if (entity == null) {
                return@getVisitorUserInfo
            }
            if (entity.rt != null) {
                if ("SUCCESS" == entity.status) {
                    val user = (entity.rt as LoginResult).user
                    if (user != null) {
                        // Skips the image load when the fragment has no context by the time the
                        // response arrives.
                        if (context != null) {
                            Glide.with(context!!).asBitmap().load(ViewUtils.getContent(user.backImage))
                                    .placeholder(R.drawable.defaultshoolbagbg)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(object : SimpleTarget<Bitmap?>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                                            clPersonInfo?.background = BitmapDrawable(resource)
                                        }
                                    })
                        }
                    }
                } else if ("TOAST" == entity.status) { //默认弹窗
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Login action; the other ids below come from header and footer views wired in
            // initHeaderView and initFootView.
            R.id.tv_login -> AManager.getInstance().startLoginActivity(activity, "1")
            // Avatar, name and signature all open the profile editor, which needs login.
            R.id.iv_avatar, R.id.tv_username, R.id.tv_signature -> gotoUpdateInfo()
            // Changing the background needs login; a logged-out user goes to login instead.
            R.id.iv_take_bg -> {
                if (!UserManager.getInstance().isLogin()) {
                    AManager.getInstance().startLoginActivity(activity, "1")
                    return
            }
                startActivity(UpdateSchoolbagBgActivity.createIntent(Objects.requireNonNull<android.content.Context>(activity, "null cannot be cast to non-null type android.content.Context")))
        }
            // Flips the fold state and re-renders from the already merged list, without a new
            // request.
            R.id.cl_fold_classroom -> {
                isFolded = !isFolded
                switchFoldClassroomList()
            }
            else -> {}
        }
    }

    /**
     * Toggle texts: closeClassroomListMsg shows while unfolded, showClassroomListMsg while folded;
     * both get the item count appended in fillClassroomList.
     */
    private var closeClassroomListMsg: String? = ""
    private var showClassroomListMsg: String? = ""
    /**
     * Starts folded, so at most two reminders show at first.
     */
    var isFolded: Boolean = true

    /**
     * Folded shows the first two sorted reminders with a down arrow; unfolded shows all of them
     * with an up arrow.
     */
    private fun switchFoldClassroomList() {
        if (isFolded) {
            ivArrowFold?.setImageResource(R.mipmap.icon_arrow_down_gold)
            tvFoldClassroom?.text = showClassroomListMsg

            if (classroomDatas.size>2) {
                // subList(0, 2) gives the two earliest reminders after sorting.
                mClassroomStudentAdapter.replaceData(classroomDatas.subList(0,2))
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
     * 跳转更新个人信息页面
     */
    private fun gotoUpdateInfo() {
        // Only a logged-in user reaches the editor, carrying the current addressManageUrl.
        if (UserManager.getInstance().isLogin()) {
            val intent = Intent()
            intent.setClass(context!!, UpdateUserInfoActivity::class.java)
            intent.putExtra("addressManageUrl", addressManageUrl)
            startActivity(intent)
        } else {
            AManager.getInstance().startLoginActivity(activity, "1")
        }
    }

    /**
     * Logout and login success trigger a full reload; a user-info refresh reloads only the profile
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: MessageEvent<*>) {
        when (msg.message) {
            "USER_LOGIN_OUT" ->             //用户退出登录
                refreshData()
            "USER_LOGIN_SUCCESS" -> refreshData()
            "USER_USER_INFO_REFRESH" ->                 //用户信息更新
                loadUserInfo()
        }
    }

    /**
     * A payment success reloads everything, including statistics and reminders.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        //刷新菜单跟数据
        refreshData()
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.layout_new_schoolbag
    }

    /**
     * Forwards the result to MPermissionUtils before the default handling.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * When shown again and logged in, only the dynamic parts reload: statistics, menu info and
     * reminders.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (UserManager.getInstance().isLogin()) {
                requestDynamicData()
            }
        }
    }

    /**
     * After the first pause, each resume of a logged-in user reloads the dynamic data.
     */
    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isLogin()) {
            if (!isFirstComeIn) {
                requestDynamicData()
            }
        }
    }

    /**
     * Marks that the initial display is over so later resumes reload.
     */
    override fun onPause() {
        super.onPause()
        isFirstComeIn = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter shared with the reminder adapter.
        mBagPresenter?.destroy()
    }

}
