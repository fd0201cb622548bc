/*
 * Shows one classroom as tabbed pages: an optional preview page, then one page per module tab the
 * server returns. `start` and `startOnline` first check access, then launch the activity with
 * extras. `initData` reads those extras and runs a chain of callbacks: squad lookup, then
 * classroom detail, then the tab list, then joining the group. Only after the group join succeeds
 * do `addFragments` and `ensureSignIconShow` build the UI. Every failure branch in that chain
 * dismisses the loading dialog. The ViewModel holds the shared state (squadId, courseId, mode
 * flags, presenter), and `onNewIntent` replays the whole chain with the new intent.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.model.SquadListData
import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.event.UserKickoutEvent
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.IntentUtil
import com.aries.common.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.classroomcenter.bean.ClassroomPowerInfoData
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomAfterFragment
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomPreviewFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlRefreshFragment
import com.cyvano.aries.utils.visible
import com.dordenex.zscloudclass.widget.CloudClassKickoutTipDialog
import com.zhu.common.signin.activity.SignManagerRouterActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassroomActivity : BaseActivity() {

    /**
     * Source of all extras; `onNewIntent` replaces it so a rerun of `initData` reads the new
     * values instead of the activity's original intent.
     */
    var gIntent: Intent? = null

    private var classroomViewMode: ClassroomViewMode? = null

    /**
     * Sign-in label; made visible only for students outside online class mode.
     */
    var tv_sign: TextView? = null

    /**
     * Read once in `initData`; when false a preview page is inserted at page 0, shifting every
     * module page by one.
     */
    var isCoach = false

    /**
     * Holds the page built for module type 1; a later type-1 tab overwrites it.
     */
    var classBeforeFragment: HtmlRefreshFragment? = null

    /**
     * Red dot inside the process tab's custom view; shown by `showProcessUnreadRed` and hidden
     * when the process page is selected.
     */
    var redotView: View? = null
    /**
     * Page index of the process page, or -1 until a module type 2 tab is added; the red-dot logic
     * does nothing while it is negative.
     */
    var processPoi = -1
    /**
     * Picks the initially focused tab: "2" matches module type 1, "1" matches type 2 and "3"
     * matches type 3.
     */
    var classroomStatus = "2"
    /**
     * Empty until `addFragments` runs, so a kickout dialog shown before the detail loads gets an
     * empty name.
     */
    var classroomName = ""

    override fun doGetLayoutResId() = R.layout.activity_classroom

    override fun initData() {
        // Keeps an intent already set by `onNewIntent` and falls back to the launch intent only on
        // first use.
        gIntent = if (gIntent == null) intent else gIntent
        classroomStatus = IntentUtil.getStringExtra(gIntent, "status", "2")
        isCoach = IntentUtil.getBooleanExtra(gIntent, "isCoach", false)
        tv_sign = findViewById(R.id.tv_sign)
        // Dismissed either in a failure branch of the chain below or after the pager is laid out
        // in `addFragments`.
        showLoadingDialog()
        // The provider returns the same ViewModel instance for this activity, so fields set on an
        // earlier run survive an `onNewIntent` rerun.
        classroomViewMode = ViewModelProviders.of(this)[ClassroomViewMode::class.java]
        classroomViewMode?.onLineClassMode = IntentUtil.getBooleanExtra(gIntent, "onLineClassMode", false)
        classroomViewMode?.interactiveLiveBusinessType = IntentUtil.getStringExtra(gIntent, "interactiveLiveBusinessType", "1")
        // Each step below starts only inside the previous step's success callback, so the detail,
        // tab list and group join all run strictly in order.
        classroomViewMode?.chatPresenter?.queryClassroomSquadId(IntentUtil.getStringExtra(gIntent, "classRoomId", "-1")) { entity ->
            if (entity == null || entity.rt == null || "SUCCESS" != entity.status) {
                dismissLoadingDialog()
            } else {
                val groupList = (entity.rt as SquadListData).groupList
                if (!groupList.isNullOrEmpty())
                    // squadId is set only when at least one group exists; otherwise any earlier
                    // value stays and is later passed to the after-class page.
                    classroomViewMode?.squadId = (entity.rt as SquadListData).groupList[0].groupId
                classroomViewMode?.chatPresenter?.classRoomDetail(mUid,
                    IntentUtil.getStringExtra(gIntent, "classRoomId", "-1")) { entity ->
                        if (entity == null || entity.rt == null || "SUCCESS" != entity.status) {
                            dismissLoadingDialog()
                        } else {
                            val classroomDetail = entity.rt as ClassroomDetail
                            classroomViewMode?.chatPresenter?.getClassroomTabList(mUid, 10000) { tabEntity ->
                                    if (tabEntity == null || tabEntity.rt == null || "SUCCESS" != tabEntity.status) {
                                        dismissLoadingDialog()
                                    } else {
                                        // The mentor flag sent to the server is 1 for a coach and
                                        // 0 otherwise.
                                        joinGroup(if (IntentUtil.getBooleanExtra(gIntent, "isCoach", false)) 1 else 0
                                        , classroomDetail.groupId,
                                        object : OnResult3Listener<Any>() {
                                            override fun onSuccess(t: Any) {
                                                // Pages are built only after the group join
                                                // succeeds; a join error only dismisses the dialog
                                                // and leaves the pager empty.
                                                addFragments(classroomDetail, (tabEntity.rt as CoachSectionNameList).data)
                                                ensureSignIconShow()
                                                // Runs after `addFragments`, so the dialog already
                                                // has the classroom name.
                                                if(gIntent?.getBooleanExtra("isKickOut", false) == true){
                                                    CloudClassKickoutTipDialog(this@ClassroomActivity, classroomName).show()
                                                }
                                            }
            
                                            override fun onError() { dismissLoadingDialog() }
                                        })
                                    }
                                }
                        }
                    }
            }
        }
    }

    /**
     * Runs for students outside online mode only. It queries the latest sign-in business id, using
     * -1 for a missing or non-numeric classroom or group id. A positive id turns the label into a
     * clickable sign-in entry; any other result shows it as already signed.
     */
    fun ensureSignIconShow() {
        if (!IntentUtil.getBooleanExtra(gIntent, "isCoach", false) &&
                classroomViewMode?.onLineClassMode != true) {

            tv_sign?.visible(true)

            classroomViewMode?.chatPresenter?.queryRecentlyBusinessId(classroomViewMode?.classroomId?.toIntOrNull() ?: -1,
            classroomViewMode?.groupId?.toIntOrNull() ?: -1, 1, false,
            object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(map: Map<String, Int>?) {
                    val businessId = map?.get("businessId") ?: -1
                    if (businessId > 0) {
                        tv_sign?.text = "签到"
                        // The click handler captures this business id, so a later query result
                        // replaces it by setting a new listener.
                        tv_sign?.setOnClickListener {
                            val intent = Intent(this@ClassroomActivity, SignManagerRouterActivity::class.java)
                            intent.putExtra("uid", UserManager.getInstance().uid)
                            intent.putExtra("check_id", businessId.toString())
                            intent.putExtra("groupId", classroomViewMode?.groupId)
                            intent.putExtra("manager", false)
                            startActivity(intent)
                        }
                    } else tv_sign?.text = "已签到"
                }
            })
        }
    }

    /**
     * Builds the page list and its parallel title list, wires them to the pager and tabs, then
     * picks the focused page.
     */
    internal fun addFragments(classroomDetail: ClassroomDetail, tabListData: List<DiscoverySort.SortBean>) {
        // The `!!` throws if the open-classroom DTO or its name is null, which stops the page
        // build.
        classroomName = classroomDetail.tblClassRoomOpenDto?.name!!
        findViewById<TextView>(R.id.common_tv_title).text = classroomName
        classroomViewMode?.courseId = classroomDetail.courseId
        val fragments = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()

        //添加预习
        if (!isCoach) {
            titles.add("预习")
            // This local shadows the field but reads the same extra that set it.
            val isCoach = IntentUtil.getBooleanExtra(gIntent, "isCoach", false);
            val roomId = IntentUtil.getStringExtra(gIntent, "classRoomId", "-1");
            val groupId = classroomDetail.groupId.toString();
            val classId = classroomDetail.tblClassRoomOpenDto?.classId!!;
            val courseId = classroomDetail.courseId;
            val courseType = classroomDetail.courseType.toString();
            val userLongId = classroomDetail.userLongId;
            val roomName = classroomName;
            fragments.add(ClassroomPreviewFragment.newInstance(isCoach, roomId, groupId, classId, courseId, courseType, userLongId, roomName))
        }

        classroomViewMode?.clearMessagesUnreadStatus(classroomDetail.groupId)

        // Stays -1 when no tab's module type matches the status.
        var focusIndex = -1

        tabListData.forEachIndexed { index, it ->
            when (it.moduleType) {

                1 -> {
                    if ("2" == classroomStatus) focusIndex = index

                    val htmlRefreshFragment = HtmlRefreshFragment()
                    val agentId = mUid
                    // Path is uid/classRoomId/classId; for example uid 7, room 12 and class 3 give
                    // base + "7/12/3?displayStatus=true".
                    val sb = StringBuilder("$agentId/")
                    sb.append(IntentUtil.getStringExtra(gIntent, "classRoomId", "-1") + "/")
                    sb.append(classroomDetail.tblClassRoomOpenDto?.classId)
                    // Coaches load the classBefore base URL and students the studentBefore one.
                    val url = if (IntentUtil.getBooleanExtra(gIntent, "isCoach", false)) classroomDetail.classBefore + sb + "?displayStatus=true"
                    else classroomDetail.studentBefore + sb + "?displayStatus=true"

                    htmlRefreshFragment.webLoadUrl = url

                    classBeforeFragment = htmlRefreshFragment

                    fragments.add(htmlRefreshFragment)
                }

                2 -> {
                    if ("1" == classroomStatus) focusIndex = index

                    if (classroomViewMode?.onLineClassMode == true) {
                        fragments.add(ClassroomOnlineProcessFragment.newInstance(
                                IntentUtil.getBooleanExtra(gIntent, "isCoach", false),
                                IntentUtil.getStringExtra(gIntent, "classRoomId", "-1"),
                                classroomDetail.groupId.toString(),
                                classroomDetail.tblClassRoomOpenDto?.classId!!,
                                classroomDetail.courseId,
                                classroomDetail.courseType.toString()))
                        // processPoi is the page index, so the preview page, when added, is
                        // counted here.
                        processPoi = if (isCoach) index else index + 1
                    } else {
                        fragments.add(ClassroomProcessFragment.newInstance(
                                IntentUtil.getBooleanExtra(gIntent, "isCoach", false),
                                IntentUtil.getStringExtra(gIntent, "classRoomId", "-1"),
                                classroomDetail.groupId.toString(),
                                classroomDetail.tblClassRoomOpenDto?.classId!!,
                                classroomDetail.courseId,
                                classroomDetail.courseType.toString(),
                                classroomDetail.userLongId,
                                classroomName))
                        processPoi = if (isCoach) index else index + 1
                    }
                }

                3 -> {
                    if ("3" == classroomStatus) focusIndex = index

                    // The after-class page reads its ids from arguments rather than constructor
                    // parameters.
                    val classroomAfterFragment = ClassroomAfterFragment()
                    val bundle = Bundle()
                    bundle.putString("classRoomId", IntentUtil.getStringExtra(gIntent, "classRoomId", "-1"))
                    bundle.putString("classId", classroomDetail.tblClassRoomOpenDto?.classId)
                    bundle.putString("groupId", classroomDetail.groupId.toString())
                    bundle.putBoolean("isCoach", IntentUtil.getBooleanExtra(gIntent, "isCoach", false))
                    bundle.putString("squadId", classroomViewMode?.squadId)
                    classroomAfterFragment.arguments = bundle
                    fragments.add(classroomAfterFragment)
                }

            }
            // A title is added for every tab, including module types not matched above.
            titles.add(it.moduleName)
        }

        // Titles and fragments are passed by position, so index i of each must describe the same
        // page.
        findViewById<ViewPager>(R.id.viewpager).adapter = CommonFragmentPagerAdapterPro(supportFragmentManager, titles.toTypedArray(), fragments)
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        // `setupWithViewPager` creates plain tabs from the adapter; they are replaced by tabs
        // using the custom layout that contains the red dot.
        findViewById<TabLayout>(R.id.tablayout).removeAllTabs()
        titles.forEach { it ->
            findViewById<TabLayout>(R.id.tablayout).addTab(findViewById<TabLayout>(R.id.tablayout).newTab()
                    .setText(it)
                    .setCustomView(R.layout.tab_classroom))
        }

        //预习是第一个
        if (processPoi >= 0) {
            // processPoi already includes the preview page's offset, so it indexes these rebuilt
            // tabs directly.
            val processTabAt = findViewById<TabLayout>(R.id.tablayout).getTabAt(processPoi)
            redotView = processTabAt?.customView?.findViewById<View>(R.id.view_reddot)
        }

        // Posting defers the dismissal until the pager has processed its new adapter.
        findViewById<ViewPager>(R.id.viewpager).post {
            dismissLoadingDialog()
        }
        // Keeps every page alive when swiping; for a single page the value 0 falls below
        // ViewPager's minimum and the default of 1 is used.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size - 1
        // With four titles (preview plus three module tabs), a status "1" matching tab index 1
        // becomes page 2, and -1 becomes 0.
        focusIndex = if (titles.size == 4) focusIndex + 1 else focusIndex
        // A focusIndex still at -1 is clamped by ViewPager to the first page.
        findViewById<ViewPager>(R.id.viewpager).currentItem = focusIndex
        // Same student-only query as `ensureSignIconShow`, but a positive id opens the sign-in
        // screen immediately on entry.
        if (!IntentUtil.getBooleanExtra(gIntent, "isCoach", false) &&
                classroomViewMode?.onLineClassMode != true) {

            classroomViewMode?.chatPresenter?.queryRecentlyBusinessId(classroomViewMode?.classroomId?.toIntOrNull() ?: -1,
            classroomViewMode?.groupId?.toIntOrNull() ?: -1, 1, false,
            object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(map: Map<String, Int>?) {
                    val businessId = map?.get("businessId") ?: -1
                    if (businessId > 0) {
                        val intent = Intent(this@ClassroomActivity, SignManagerRouterActivity::class.java)
                        intent.putExtra("uid", UserManager.getInstance().uid)
                        intent.putExtra("check_id", businessId.toString())
                        intent.putExtra("groupId", classroomViewMode?.groupId)
                        intent.putExtra("manager", false)
                        // 标记是 Activity 初次进入时的自动打开
                        intent.putExtra("from_first_auto_mapsign", true)
                        startActivity(intent)
                    }
                }
            })
        }

    }

    /**
     * Thin pass-through to the presenter; the caller's listener decides whether pages get built.
     */
    private fun joinGroup(isMentor: Int, groupId: Int, listener: OnResult3Listener<Any>) {
        classroomViewMode?.chatPresenter?.userJoinGroup(isMentor, groupId, listener)
    }

    /**
     * Shows the dot only if the process page exists and is not the current page, since the user
     * would otherwise already be viewing its messages.
     */
    fun showProcessUnreadRed() {
        if (redotView != null && processPoi >= 0 && processPoi != findViewById<ViewPager>(R.id.viewpager).currentItem)
            redotView!!.visibility = View.VISIBLE
    }

    override fun initView() {

    }

    /**
     * Back closes the activity; selecting the process page hides its red dot.
     */
    override fun initListener() {
        findViewById<View>(com.necer.R.id.common_rl_back).setOnClickListener { finish() }
        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
            override fun onPageSelected(position: Int) {
                if (redotView != null && processPoi == findViewById<ViewPager>(R.id.viewpager).currentItem)
                    redotView!!.visibility = View.GONE
            }
            override fun onPageScrollStateChanged(state: Int) { }
        })
    }

    /**
     * Reruns the full load chain, which rebuilds the adapter and tabs from scratch for the new
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        gIntent = intent
        initData()
    }

    /**
     * Releases the presenter that owns the callbacks started in `initData`.
     */
    override fun onDestroy() {
        super.onDestroy()
        classroomViewMode?.chatPresenter?.destroy()
    }

    /**
     * Delivered on the main thread so the dialog can be shown directly, using whatever classroom
     * name is set at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserKickoutEvent(event: UserKickoutEvent) {
        CloudClassKickoutTipDialog(this, classroomName).show()
    }

    companion object {

        /**
         * Checks classroom access first and starts the activity only when `isClassRoomPower` is 1;
         * otherwise it toasts the server message, which is null when `infoData` is null. NEW_TASK
         * allows launching from a context that is not an activity.
         */
        @JvmStatic
        fun start(context: Context, isCoach: Boolean, classRoomId: String, status: String) {
            // The cast yields null when the context is not a FragmentActivity.
            CommonClassroomPresenter(context as? FragmentActivity).getClassroomPower(classRoomId, object : OnResult3Listener<ClassroomPowerInfoData>() {
                override fun onSuccess(infoData: ClassroomPowerInfoData?) {
                    if (infoData == null || infoData.isClassRoomPower != 1) ToastUtils.show(context, infoData?.msg, Toast.LENGTH_SHORT)
                    else {
                        val intent = Intent(context, ClassroomActivity::class.java)
                        intent.putExtra("isCoach", isCoach)
                        intent.putExtra("classRoomId", classRoomId)
                        intent.putExtra("status", status)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            })
        }

        /**
         * Same access check as `start`, but it also enables online class mode and sets the
         * business type to "1". In online mode the process tab uses the online page, and both
         * sign-in flows are skipped.
         */
        @JvmStatic
        fun startOnline(context: Context, isCoach: Boolean, classRoomId: String, status: String) {
            CommonClassroomPresenter(context as? FragmentActivity).getClassroomPower(classRoomId, object : OnResult3Listener<ClassroomPowerInfoData>() {
                override fun onSuccess(infoData: ClassroomPowerInfoData?) {
                    if (infoData == null || infoData.isClassRoomPower != 1) ToastUtils.show(context, infoData?.msg, Toast.LENGTH_SHORT)
                    else {
                        val intent = Intent(context, ClassroomActivity::class.java)
                        intent.putExtra("isCoach", isCoach)
                        intent.putExtra("classRoomId", classRoomId)
                        intent.putExtra("status", status)
                        intent.putExtra("interactiveLiveBusinessType", "1")
                        intent.putExtra("onLineClassMode", true)
                        context.startActivity(intent)
                    }
                }
            })
        }
    }

}
