/*
 * Shows a paged homework list for the current user, filtered by status tab, label, class and
 * teacher or student role, and ordered by one of four sort choices. initView reads the intent
 * extras and saved choices, builds the header and adapter, then calls refreshData. initListener
 * wires up the tabs, the label and class dialogs, the role toggle and the sort popup; each of
 * these updates the filter fields and then calls refreshData. refreshData resets the paging cursor
 * and bumps a request counter, and loadData sends the teacher or student search built from the
 * current fields. It ignores replies that belong to an older request or to the other role. Sort
 * choices are saved per role and tab, and class choices per role, through PreferenceHelper.
 */
package com.cyvano.aries.lab.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.EmptyView
import com.aries.common.widget.TitleView
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabQuestionsAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabClassBean
import com.cyvano.aries.lab.bean.LabClassList
import com.cyvano.aries.lab.bean.LabHomeLabelBean
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.fragment.LabQuestionMoreFragment
import com.cyvano.aries.lab.fragment.MainMyFragment
import com.cyvano.aries.lab.view.LabTSRoleToggleView
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper

class LabQuestionMoreNewActivity : BaseActivity() {

    private val httpExplorer = HttpExplorer()
    /**
     * Top-level labels from MainMyFragment.globalLabelList with an extra "全部" entry at index 0;
     * the label dialog's indices point into this list.
     */
    private var level1: MutableList<LabHomeLabelBean>? = null
    private lateinit var labTextView1: TextView
    private lateinit var labTextView2: TextView
    private lateinit var labTSRoleToggleView: LabTSRoleToggleView
    /**
     * Paging cursor sent as the first argument of each list request: "0" for the first page, then
     * whatever the server returns; "-1" means there are no more pages.
     */
    private var nextId = "0"
    var viewpager: ViewPager? = null
    var tab_layout: XTabLayout? = null
    /**
     * Index of the chosen label in level1; 0 is "全部".
     */
    private var chooseIndex1 = 0
    /**
     * Index of the chosen class in classRecords, or -1 when the current classId is not in the
     * list.
     */
    private var chooseIndex2 = 0
    /**
     * Sort choice from 1 to 4, matching the four popup options; loadData turns it into sortType
     * and isOrderByAnswerTime.
     */
    private var chooseIndex3 = 1
    /**
     * Empty means no label filter; otherwise the chosen label's toJson text.
     */
    private var labelJson = ""
    private var classId = ""
    private var taskId = ""
    private var projectId = ""
    private var searchValue = ""
    private var teacherStatus = ""
    private var studentStatus = ""
    private var sortType = ""
    var headerView : View? = null
    /**
     * Class list with a "全部" entry at 0. It stays null until the class request succeeds, so the
     * class dialog shows no items before then.
     */
    private var classRecords: List<LabClassBean>? = null
    var iv_sort : View? = null
    private var isTeacherFilter = false
    private var mAdapter: LabQuestionsAdapter? = null

    var mRecyclerView: RecyclerView? = null
    /**
     * 1 means the next accepted reply replaces the list; any higher value means it is appended.
     */
    private var currPageNum: Int = 1

    // 排序弹窗
    private var popupWindow: PopupWindow? = null
    private var popupWindowContent:View? = null
    /**
     * Height given to the sort popup the next time it is built: 75dp shows only the first option
     * group, and 150dp shows both groups.
     */
    private var initHeight:Int? = DensityUtil.dip2px(75.0f)

    // 是否等待刷新
    private var pendingRefresh = false

    // 当前列表请求序号
    private var loadSeq = 0


    override fun doGetLayoutResId(): Int {
        return R.layout.activity_question_more_new
    }

    /**
     * Fetches the class list for the current role ("0" for teacher, "1" for student). The role
     * toggle calls it again after switching roles.
     */
    override fun initData() {
        httpExplorer.getApiService(
            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
            LabApiService::class.java,
            object : OnResult3Listener<LabClassList>() {
                override fun onSuccess(t: LabClassList?) {

                    // For example, a reply [A, B] becomes [全部, A, B]; the empty classId of 全部
                    // means no class filter.
                    classRecords = t?.list?.toMutableList()?.apply {
                        add(
                            0,
                            LabClassBean().apply {
                                classId = ""
                                className = "全部"
                            })
                    }

                }
            }).searchClassList(if (isTeacherFilter) "0" else "1")
    }

    override fun initView() {

        popupWindowContent = LayoutInflater.from(this).inflate(R.layout.popup_question_sort,null)

        tab_layout = findViewById(R.id.tab_layout)
        headerView = findViewById(R.id.include)
        mRecyclerView = findViewById(R.id.recyclerView)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)
        if (mRecyclerView?.itemDecorationCount == 0) {
            mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12.0f)))
        }

        findViewById<TitleView>(R.id.title).setTitle("我的作业")

        // The extras are copied into each fragment's arguments and also supply the filters read
        // below.
        val extras = intent.extras
        // Class choice saved by the class dialog, keyed by company id and uid; the "{}" default
        // makes every field read as an empty string.
        val teacherCache = JSON.parseObject(
            PreferenceHelper.getString(
                "LabQuestionMoreFragment_teacher_${UserManager.getInstance().saasCompanyId}_${UserManager.getInstance().uid}",
                "{}"
            )
        )
        val studentCache = JSON.parseObject(
            PreferenceHelper.getString(
                "LabQuestionMoreFragment_student_${UserManager.getInstance().saasCompanyId}_${UserManager.getInstance().uid}",
                "{}"
            )
        )
        // Saved class choices are kept in LabQuestionMoreFragment's shared fields and read back
        // below to pick the starting classId.
        LabQuestionMoreFragment.teacherClassId = teacherCache.getString("classId") ?: ""
        LabQuestionMoreFragment.teacherClassName = teacherCache.getString("className") ?: ""
        LabQuestionMoreFragment.studentClassId = studentCache.getString("classId") ?: ""
        LabQuestionMoreFragment.studentClassName = studentCache.getString("className") ?: ""

        // Each fragment gets the extras plus the same status pair that the tab at the same
        // position uses.
        listOf<Fragment>(
            LabQuestionMoreFragment().apply {
                arguments = Bundle(extras)
                arguments?.putString("teacherStatus", "2")
                arguments?.putString("studentStatus", "0")
                arguments?.putString("sortType", "0")
            },
            LabQuestionMoreFragment().apply {
                arguments = Bundle(extras)
                arguments?.putString("teacherStatus", "0")
                arguments?.putString("studentStatus", "1")
            },
            LabQuestionMoreFragment().apply {
                arguments = Bundle(extras)
                arguments?.putString("teacherStatus", "1")
                arguments?.putString("studentStatus", "2")
            }
        )

        // Tab positions 0, 1 and 2 map to status pairs in onTabSelected, so this order must match
        // that mapping.
        tab_layout?.let { it.addTab(it.newTab().setText("未完成")) }
        tab_layout?.let { it.addTab(it.newTab().setText("待批阅")) }
        tab_layout?.let { it.addTab(it.newTab().setText("已批阅")) }

        val isTeacher = extras?.getString("isTeacher")
        // These lookups use !! and need the included header to contain every one of these ids.
        labTextView1 = headerView?.findViewById<TextView>(R.id.tv_xq)!!
        iv_sort = headerView?.findViewById<View>(R.id.iv_sort)!!
        iv_sort?.visible(true)
        labTSRoleToggleView = headerView?.findViewById<LabTSRoleToggleView>(R.id.ll_role_switch)!!
        // The role toggle is shown only when the extras have hasTeacher set to "true".
        headerView?.findViewById<View>(R.id.ll_role_switch)!!.visible(extras?.getString("hasTeacher") == "true")
        isTeacherFilter = extras?.getString("isTeacher") == "true"
        labTextView2 = headerView?.findViewById<TextView>(R.id.tv_yg)!!
        labTextView1.text = "标签"
        labTextView2.text = "班级"

        level1 = MainMyFragment.globalLabelList?.level1?.toMutableList()
        level1?.add(0, LabHomeLabelBean(0, 0, 0, "全部", emptyList()))

        taskId = extras?.getString("taskId") ?: ""
        searchValue = extras?.getString("searchValue") ?: ""
        projectId = extras?.getString("projectId") ?: ""
        classId = extras?.getString("classId") ?: ""
        labelJson = extras?.getString("labelJson") ?: ""

        // The defaults match tab 0. When isTeacher is "true", tab 1 is selected, its status pair
        // is set directly and the popup is given its full 150dp height.
        teacherStatus = "2"
        studentStatus = "0"
        if ("true" == isTeacher) {
            tab_layout?.getTabAt(1)?.select()
            teacherStatus = "0"
            studentStatus = "1"
            initHeight = DensityUtil.dip2px(150.0f)
        }
        // On tab 0 only the first sort group is offered, so the second group is hidden.
        if (tab_layout?.getTabAt(0)?.isSelected == true) {
            hideSort(true)
        }
        sortType = "0"

        if (labelJson.isNotNullOrEmpty()) {
            // Finds the label whose toJson equals the saved labelJson; no match gives -1, which
            // coerceAtLeast turns into 0, the "全部" entry.
            chooseIndex1 = (level1?.indexOfFirst { it.toJson() == labelJson } ?: 0).coerceAtLeast(0)
            labTextView1.text = level1?.get(chooseIndex1)?.name
        }

        labTSRoleToggleView.setRole(isTeacherFilter)

        // 指定了作业时隐藏筛选栏
        if (taskId.isNotNullOrEmpty()) {
            headerView?.visible(false)
        }

        // The saved class of the current role replaces any classId taken from the extras above,
        // and an empty saved name shows the plain "班级" caption.
        if (isTeacherFilter) {
            labTextView2.text =
                if (LabQuestionMoreFragment.teacherClassName.isNullOrEmpty()) "班级" else LabQuestionMoreFragment.teacherClassName
            classId = LabQuestionMoreFragment.teacherClassId
        } else {
            labTextView2.text =
                if (LabQuestionMoreFragment.studentClassName.isNullOrEmpty()) "班级" else LabQuestionMoreFragment.studentClassName
            classId = LabQuestionMoreFragment.studentClassId
        }

        httpExplorer.getApiService(
            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
            LabApiService::class.java,
            object : OnResult3Listener<LabClassList>() {
                override fun onSuccess(t: LabClassList?) {

                    classRecords = t?.list?.toMutableList()?.apply {
                        add(
                            0,
                            LabClassBean().apply {
                                classId = ""
                                className = "全部"
                            })
                    }

                }
            }).searchClassList(if (isTeacherFilter) "0" else "1")

        mAdapter = LabQuestionsAdapter(extras?.getString("isTeacher") == "true").apply {
            setEmptyView(EmptyView(this@LabQuestionMoreNewActivity))
        }
        mRecyclerView?.adapter = mAdapter

        // Reapplies the saved sort for the selected tab without reloading. On tab 0 a saved 3 or 4
        // is capped to 2 because those options are hidden there; a saved 4 becomes 2.
        val cache = getSortCache(tab_layout?.selectedTabPosition ?: 0)
        if (cache != -1) {
            val cacheIndex = if (tab_layout?.selectedTabPosition == 0 && cache > 2) 2 else cache
            updateSort(cacheIndex, false)
        }

        // First list load, using every filter gathered above.
        refreshData()
    }

    /**
     * 隐藏排序
     */
    private fun hideSort(hide:Boolean) {
        // cl_2 holds the second option group. Hiding it shrinks the popup from 150dp to 75dp, and
        // setting initHeight as well keeps later popups the same size.
        popupWindowContent?.findViewById<View>(R.id.cl_2)?.visibility = if (hide) View.GONE else View.VISIBLE
        popupWindow?.height = if(hide) DensityUtil.dip2px(75.0f) else DensityUtil.dip2px(150.0f)
        popupWindow?.update()
        initHeight = if(hide) DensityUtil.dip2px(75.0f) else DensityUtil.dip2px(150.0f)
    }


    override fun initListener() {

        // Popup options map to sort choices: tv_xq to 1, tv_yg to 2, tv_jz to 3 and tv_qx to 4.
        val liuXQLabelTextView = popupWindowContent?.findViewById<View>(R.id.tv_xq)
        val liuYGLabelTextView = popupWindowContent?.findViewById<View>(R.id.tv_yg)
        val liuJZ = popupWindowContent?.findViewById<View>(R.id.tv_jz)
        val moRF = popupWindowContent?.findViewById<View>(R.id.tv_qx)

        liuXQLabelTextView?.setOnClickListener {
            updateSort(1)
        }

        liuYGLabelTextView?.setOnClickListener {
            updateSort(2)
        }

        liuJZ?.setOnClickListener {
            updateSort(3)
        }

        moRF?.setOnClickListener {
            updateSort(4)
        }

        iv_sort?.setOnClickListener {
            // 点击屏幕之外的组件可隐藏
            popupWindow = PopupWindow(this).apply {
                contentView = popupWindowContent
                setBackgroundDrawable(ColorDrawable(0))
                width = DensityUtil.dip2px(110.0f)
                // initHeight is assigned a value at creation and in every later assignment, so the
                // !! holds.
                height = initHeight!!
                isFocusable = true
                isOutsideTouchable = true

            }

            popupWindow!!.showAsDropDown(iv_sort,
                0, 0,
                Gravity.END
            )
        }
        tab_layout?.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab?) {
            }


            override fun onTabUnselected(tab: XTabLayout.Tab?) {
            }

            // Maps the tab position to a teacher and student status pair, resizes the sort popup,
            // restores that tab's saved sort and reloads.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                val position = tab?.position
                when (position) {
                    0 -> {
                        teacherStatus = "2"
                        studentStatus = "0"
                    }
                    1 -> {
                        teacherStatus = "0"
                        studentStatus = "1"
                    }
                    else -> {
                        teacherStatus = "1"
                        studentStatus = "2"
                    }
                }
                hideSort(position == 0)
                // refresh is false here so that only the refreshData below sends a request.
                val cache = getSortCache(position!!)
                if (cache != -1) {
                    val cacheIndex = if (position == 0 && cache > 2) 2 else cache
                    updateSort(cacheIndex, false)
                }

                refreshData()

            }

        })

        headerView?.findViewById<View>(R.id.ll_label)?.setOnClickListener {
            // The dialog opens with the current label checked.
            val chooseIndex = chooseIndex1

            AlertDialog.Builder(this@LabQuestionMoreNewActivity).setTitle("选择标签")
                .setSingleChoiceItems(
                    level1?.map { it.name }?.toTypedArray(),
                    chooseIndex
                ) { dialog, which ->
                    chooseIndex1 = which
                    // Index 0 is "全部", so it clears the label filter.
                    labelJson = if (which == 0) {
                        ""
                    } else {
                        level1?.get(which)?.toJson() ?: ""
                    }
                    labTextView1.text = level1?.get(chooseIndex1)?.name
                    refreshData()
                    dialog.dismiss()
                }.create().show()

        }

        headerView?.findViewById<View>(R.id.ll_class)?.setOnClickListener {
            // indexOfFirst gives -1 when classId is not in the list, which leaves no item checked;
            // a null list gives 0.
            chooseIndex2 = classRecords?.indexOfFirst { it.classId == classId } ?: 0
            AlertDialog.Builder(this@LabQuestionMoreNewActivity).setTitle("选择班级")
                .setSingleChoiceItems(
                    classRecords?.map { it.className }?.toTypedArray(),
                    chooseIndex2
                ) { dialog, which ->

                    chooseIndex2 = which
                    classId = classRecords?.get(which)?.classId ?: ""
                    labTextView2.text = classRecords?.get(chooseIndex2)?.className
                    // Saves the choice under the current role's key, the same keys initView reads,
                    // so it is restored on the next launch.
                    val json = org.json.JSONObject()
                    json.put("classId", classId)
                    json.put("className", classRecords?.get(chooseIndex2)?.className)
                    if (isTeacherFilter) {
                        PreferenceHelper.setString(
                            "LabQuestionMoreFragment_teacher_${UserManager.getInstance().saasCompanyId}_${UserManager.getInstance().uid}",
                            json.toString()
                        )
                    } else {
                        PreferenceHelper.setString(
                            "LabQuestionMoreFragment_student_${UserManager.getInstance().saasCompanyId}_${UserManager.getInstance().uid}",
                            json.toString()
                        )
                    }

                    refreshData()
                    dialog.dismiss()
                }.create().show()

        }

        // 老师学生切换
        labTSRoleToggleView.onChangeListener = {
            isTeacherFilter = it
            mAdapter?.teacher = isTeacherFilter
            chooseIndex2 = 0
            classId = ""
            labTextView2.text = "班级"

            // 重新获取班级列表
            initData()

            val cache = getSortCache(tab_layout?.selectedTabPosition ?: 0)
            if (cache != -1) {
                // Each role has its own sort cache, so the new role's choice is reloaded here,
                // with the same tab 0 cap as above.
                val cacheIndex =
                    if (tab_layout?.selectedTabPosition == 0 && cache > 2) 2 else cache
                updateSort(cacheIndex, false)
            }

            refreshData()
        }

        // Load more calls loadData without bumping loadSeq, so it continues from the current
        // nextId, and its reply counts as the same request.
        mAdapter?.setOnLoadMoreListener({ loadMoreData() }, mRecyclerView)
    }

    /**
     * @param refresh 是否刷新
     */
    private fun updateSort(chooseIndex: Int, refresh: Boolean = true) {
        // The popup closes on every call, even when the choice does not change.
        popupWindow?.dismiss()
        // When the choice is unchanged, nothing is recolored, reloaded or saved again.
        if (chooseIndex3 == chooseIndex) return
        chooseIndex3 = chooseIndex

        // 刷新排序弹窗显示

        val liuXQLabelTextView = popupWindowContent?.findViewById<TextView>(R.id.tv_xq)
        val liuYGLabelTextView = popupWindowContent?.findViewById<TextView>(R.id.tv_yg)
        val liuJZ = popupWindowContent?.findViewById<TextView>(R.id.tv_jz)
        val moRF = popupWindowContent?.findViewById<TextView>(R.id.tv_qx)
        val iviv1 = popupWindowContent?.findViewById<View>(R.id.iv_1);
        val iviv2 = popupWindowContent?.findViewById<View>(R.id.iv_2);
        val iviv3 = popupWindowContent?.findViewById<View>(R.id.iv_3);
        val iviv4 = popupWindowContent?.findViewById<View>(R.id.iv_4);

        // The chosen option gets green text and its check icon; the other three get gray text and
        // hidden icons.
        when (chooseIndex) {
            1 -> {
                liuXQLabelTextView?.setTextColor(Color.parseColor("#4DC192"))
                liuYGLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuJZ?.setTextColor(Color.parseColor("#333333"))
                moRF?.setTextColor(Color.parseColor("#333333"))
                iviv1?.setVisibility(View.VISIBLE)
                iviv2?.setVisibility(View.GONE)
                iviv3?.setVisibility(View.GONE)
                iviv4?.setVisibility(View.GONE)
            }

            2 -> {
                liuXQLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuYGLabelTextView?.setTextColor(Color.parseColor("#4DC192"))
                liuJZ?.setTextColor(Color.parseColor("#333333"))
                moRF?.setTextColor(Color.parseColor("#333333"))
                iviv1?.setVisibility(View.GONE)
                iviv2?.setVisibility(View.VISIBLE)
                iviv3?.setVisibility(View.GONE)
                iviv4?.setVisibility(View.GONE)
            }
            3 -> {
                liuXQLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuYGLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuJZ?.setTextColor(Color.parseColor("#4DC192"))
                moRF?.setTextColor(Color.parseColor("#333333"))
                iviv1?.setVisibility(View.GONE)
                iviv2?.setVisibility(View.GONE)
                iviv3?.setVisibility(View.VISIBLE)
                iviv4?.setVisibility(View.GONE)
            }
            4 -> {
                liuXQLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuYGLabelTextView?.setTextColor(Color.parseColor("#333333"))
                liuJZ?.setTextColor(Color.parseColor("#333333"))
                moRF?.setTextColor(Color.parseColor("#4DC192"))
                iviv1?.setVisibility(View.GONE)
                iviv2?.setVisibility(View.GONE)
                iviv3?.setVisibility(View.GONE)
                iviv4?.setVisibility(View.VISIBLE)
            }

        }

        // Tab and role handlers pass false because they reload right after this call.
        if (refresh) {
            refreshData()
        }
        // Saved under the selected tab in the current role's sort cache.
        setCache(tab_layout?.selectedTabPosition ?: 0, chooseIndex)
    }

    /**
     * Starts over from the first page. Bumping loadSeq makes loadData drop replies to any earlier
     * request.
     */
    private fun refreshData() {
        nextId = "0"
        currPageNum = 1
        loadSeq++
        loadData()

    }

    private fun loadData() {
        // Captures the request number so the reply can be checked against the latest refresh.
        val seq = loadSeq
        showLoadingDialog()
        // The role selects the endpoint and the status field sent; both requests ask for 10 items.
        if (isTeacherFilter) {
            // Sort choice becomes two values: 1 gives sortType "0" and isOrderByAnswerTime "1"; 2
            // gives "0" and "0"; 3 gives "6" and "1"; 4 gives "6" and "0".
            httpExplorer.getApiService(
                this,
                LabApiService::class.java,
                object : OnResult3Listener<LabQuestionListV2>() {
                    // On error only the loading dialog closes; the list, nextId and currPageNum
                    // stay as they were.
                    override fun onError() {
                        super.onError()
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(t: LabQuestionListV2?) {
                        dismissLoadingDialog()
                        // A reply is dropped if the role has since switched to student or a newer
                        // refresh has started. For example, a reply to request 3 that arrives
                        // after a tab change has moved loadSeq to 4 is ignored.
                        if (!isTeacherFilter || seq != loadSeq) {
                            return
                        }
                        // A missing nextId becomes an empty string.
                        nextId = t?.nextId ?: ""
                        fillLoadData(t?.records)
                        if (nextId == "-1") {
                            mAdapter?.setEnableLoadMore(false)
                        }
                    }
                }).getTeacherHomeworkListBySearch(
                nextId,
                "10",
                classId, taskId, searchValue, teacherStatus, labelJson,
                sortType = if (chooseIndex3 == 1 || chooseIndex3 == 2) "0" else "6",
                isOrderByAnswerTime = if (chooseIndex3 == 1 || chooseIndex3 == 3) "1" else "0",
            )
        } else {
            // Student mirror of the teacher request: it sends studentStatus, and sortType "4"
            // takes the place of "6" for choices 3 and 4.
            httpExplorer.getApiService(
                this,
                LabApiService::class.java,
                object : OnResult3Listener<LabQuestionListV2>() {
                    override fun onError() {
                        super.onError()
                        dismissLoadingDialog()
                    }

                    override fun onSuccess(t: LabQuestionListV2?) {
                        dismissLoadingDialog()
                        // Mirror of the teacher check: the reply is dropped if the role has since
                        // switched to teacher or the request is stale.
                        if (isTeacherFilter || seq != loadSeq) {
                            return
                        }
                        nextId = t?.nextId ?: ""
                        fillLoadData(t?.records)
                        if (nextId == "-1") {
                            mAdapter?.setEnableLoadMore(false)
                        }
                    }
                }).getStudentHomeworkListBySearch(
                nextId,
                "10",
                classId, taskId, searchValue, studentStatus, labelJson,
                isOrderByAnswerTime = if (chooseIndex3 == 1 || chooseIndex3 == 3) "1" else "0",
                sortType = if (chooseIndex3 == 1 || chooseIndex3 == 2) "0" else "4",
            )
        }
    }

    /**
     * Page 1 replaces the adapter data; later pages are appended and end the load-more spinner. It
     * is called only for accepted replies.
     */
    private fun fillLoadData(records: List<LabQuestionListV2.LabQuestionBeanV2>?) {

        if (currPageNum == 1) {
            mAdapter?.setNewData(records)
        } else {
            mAdapter?.addData(records!!)
            mAdapter?.loadMoreComplete()
        }
        // Counts up after every accepted reply, so only the first reply after refreshData replaces
        // the list.
        currPageNum++

    }

    override fun onStart() {
        super.onStart()
        // pendingRefresh stays true after the first onStop, so every return to the foreground
        // reloads from the first page.
        if(pendingRefresh) {
            refreshData()
        }
    }

    override fun onStop() {
        super.onStop()
        pendingRefresh = true
    }

    private fun loadMoreData() {
        loadData()
    }

    /**
     * Returns the saved sort choice for a tab from the current role's per-uid JSON, or 1 when
     * nothing is stored. With {"0":2,"2":4}, tab 2 gives 4 and tab 1 gives 1.
     */
    private fun getSortCache(tabIndex: Int) : Int {
        var chooseType = 1
        val cache = if(isTeacherFilter) {
            PreferenceHelper.getString("LabQuestionMoreFragment_teacher_sort_${UserManager.getInstance().uid}", "")
        } else {
            PreferenceHelper.getString("LabQuestionMoreFragment_student_sort_${UserManager.getInstance().uid}", "")
        }
        if(cache.isNotNullOrEmpty()) {
            chooseType = JSON.parseObject(cache).getInteger(tabIndex.toString()) ?: 1
        }
        return chooseType
    }

    private fun setCache(tabIndex: Int, sortIndex: Int) {
        // Reads the saved object before writing, so the entries for other tabs are kept.
        var obj = JSONObject()
        if(isTeacherFilter) {
            var cache = PreferenceHelper.getString("LabQuestionMoreFragment_teacher_sort_${UserManager.getInstance().uid}", "")
            if(cache.isNotNullOrEmpty()) {
                obj = JSON.parseObject(cache)
            }
            obj[tabIndex.toString()] = sortIndex
            PreferenceHelper.setString("LabQuestionMoreFragment_teacher_sort_${UserManager.getInstance().uid}", obj.toString())
        } else {
            var cache = PreferenceHelper.getString("LabQuestionMoreFragment_student_sort_${UserManager.getInstance().uid}", "")
            if(cache.isNotNullOrEmpty()) {
                obj = JSON.parseObject(cache)
            }
            obj[tabIndex.toString()] = sortIndex
            PreferenceHelper.setString("LabQuestionMoreFragment_student_sort_${UserManager.getInstance().uid}", obj.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request 100 result of RESULT_OK while tab 0 is selected moves to tab 1; selecting the
        // tab runs onTabSelected, which reloads the list.
        if(requestCode == 100 && resultCode == RESULT_OK) {
            if(tab_layout?.selectedTabPosition == 0) {
                tab_layout?.getTabAt(1)?.select()
            }
        }
    }
}
