/*
 * Shows a paged list of lab questions in either a teacher or a student role, filtered by label,
 * class, task, search text, status and sort order. initView reads these filters from the fragment
 * arguments and builds a header of filter controls. initData fetches the class choices for the
 * current role, and refreshData and loadMoreData page through that role's search endpoint with a
 * nextId cursor. Role and class changes are posted over EventBus with the sending fragment
 * attached, so other instances that receive them apply the same change and ignore their own posts.
 * A sequence counter discards replies that arrive after a newer refresh.
 */
package com.cyvano.aries.lab.fragment

import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabQuestionsAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabClassBean
import com.cyvano.aries.lab.bean.LabClassList
import com.cyvano.aries.lab.bean.LabHomeLabelBean
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.view.LabTSRoleToggleView
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LabQuestionMoreFragment : CommBaseListFragment<LabQuestionListV2.LabQuestionBeanV2, LabQuestionsAdapter>() {

    /**
     * Posted after a class is picked. Each receiver other than the sender copies classId and
     * className into its own filter and reloads.
     */
    class LabFilterEvent(val classId: String = "", val className: String = "",val labQuestionMoreFragment: LabQuestionMoreFragment)

    /**
     * Posted after the role toggle changes. Each receiver other than the sender switches role,
     * clears its class filter and reloads both classes and list.
     */
    class LabTeacherFilterEvent( val isTeacher: Boolean,val labQuestionMoreFragment: LabQuestionMoreFragment)

    /**
     * Shared by every instance. initView reads the pair for the current role to restore the last
     * chosen class id and label text.
     */
    companion object {
        var teacherClassId = ""
        var teacherClassName = ""
        var studentClassId = ""
        var studentClassName = ""
    }

    /**
     * Chooses the endpoints: the teacher search and teacher class list when true, the student ones
     * when false. List replies are checked against it again before they are applied.
     */
    private var isTeacherFilter: Boolean = false

    private val httpExplorer = HttpExplorer()

    override fun doGetLayoutResId(): Int = R.layout.lab_more_layout_fragment_list


    private lateinit var headerView: View

    private lateinit var labTextView1: TextView

    private lateinit var labTextView2: TextView

    private lateinit var labTSRoleToggleView: LabTSRoleToggleView

    /**
     * The global level1 labels with a "全部" entry at index 0, or null when there is no global label
     * list.
     */
    private var level1: MutableList<LabHomeLabelBean>? = null

    /**
     * Class choices from the last class-list reply, with a "全部" entry at index 0 whose classId is
     * empty. Null until the first reply arrives.
     */
    private var classRecords: List<LabClassBean>? = null

    private var chooseIndex1: Int = 0

    private var chooseIndex2: Int = 0

    /**
     * Set on every stop, so every start after the first stop reloads the list from the first page.
     */
    private var pendingRefresh = false

    override fun initView() {
        super.initView()
        val llContainer = mContentView.findViewById<LinearLayout>(R.id.ll_container)
        mRecyclerView?.layoutManager =  LinearLayoutManager(requireContext())
        // Only added when none exists, so running initView again on the same RecyclerView does not
        // stack the 12dp spacing.
        if (mRecyclerView?.itemDecorationCount==0) {
            mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
        }
        headerView = layoutInflater.inflate(R.layout.header_lab_select_question, llContainer, false)
        labTextView1 = headerView.findViewById(R.id.tv_1)
        labTSRoleToggleView = headerView.findViewById(R.id.ll_role_switch)
        // The role toggle is shown only when the "hasTeacher" argument is exactly "true".
        labTSRoleToggleView.visible(arguments?.getString("hasTeacher") == "true")
        this.isTeacherFilter = arguments?.getString("isTeacher") == "true"
        labTextView2 = headerView.findViewById(R.id.tv_2)
        labTextView1.text = "标签"
        labTextView2.text = "班级"
        level1 = MainMyFragment.globalLabelList?.level1?.toMutableList()
        // The inserted entry has zero ids, and picking it clears the label filter.
        level1?.add(0, LabHomeLabelBean(0, 0, 0, "全部", emptyList()))

        taskId = arguments?.getString("taskId") ?: ""
        searchValue = arguments?.getString("searchValue") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        classId = arguments?.getString("classId") ?: ""
        labelJson = arguments?.getString("labelJson") ?: ""
        teacherStatus = arguments?.getString("teacherStatus") ?: ""
        studentStatus = arguments?.getString("studentStatus") ?: ""
        sortType = arguments?.getString("sortType") ?: "4"

        if (labelJson.isNotNullOrEmpty()) {
            // If no label's JSON equals labelJson, indexOfFirst returns -1, takeIf turns that into
            // null, and the index falls back to 0, the "全部" entry.
            chooseIndex1 = level1?.indexOfFirst {
                it.toJson() == labelJson
            }?.takeIf { it >= 0 } ?: 0
            labTextView1.text = level1?.get(chooseIndex1)?.name
        }
        labTSRoleToggleView.setRole(isTeacherFilter)
        // 是作业那边进来 ，不显示 筛选
        taskId.run {
            if (isEmpty()) {
                llContainer.addView(headerView, 0)
            }
        }
        // 查漏补缺 隐藏title和筛选
        if (searchValue.isNotNullOrEmpty()){
            headerView.findViewById<View>(R.id.ll_3).visible(false)
            headerView.findViewById<View>(R.id.ll_1).visible(false)
            headerView.findViewById<View>(R.id.ll_2).visible(false)
        }
        // 记录上一次选中的值
        if (isTeacherFilter) {
            labTextView2.text = teacherClassName.ifEmpty { "班级" }
            // Replaces the classId read from the arguments above with the value stored for this
            // role.
            classId = teacherClassId
        } else {
            labTextView2.text = studentClassName.ifEmpty { "班级" }
            classId = studentClassId
        }
    }

    override fun initListener() {
        super.initListener()
        headerView.findViewById<View>(R.id.ll_1).setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle("选择标签")
                .setSingleChoiceItems(level1?.map { it.name }?.toTypedArray(), chooseIndex1) { dialog, which ->
                    chooseIndex1 = which
                    // Index 0 is "全部", so labelJson is cleared and no label filter is sent. Any
                    // other index sends that label's JSON.
                    labelJson = if(which==0) "" else (level1?.get(which)?.toJson()?:"")
                    labTextView1.text = level1?.get(chooseIndex1)?.name
                    refreshData()
                    dialog.dismiss()
                }.create().show()
        }
        headerView.findViewById<View>(R.id.ll_2).setOnClickListener {
            // When classRecords is null the index is 0. When no record matches classId,
            // indexOfFirst gives -1 and the dialog opens with nothing checked.
            chooseIndex2 = classRecords?.indexOfFirst {
                it.classId == classId
            } ?: 0
            AlertDialog.Builder(requireActivity())
                .setTitle("选择班级")
                .setSingleChoiceItems(classRecords?.map { it.className }?.toTypedArray(), chooseIndex2) { dialog, which ->
                    chooseIndex2 = which
                    classId = classRecords?.get(chooseIndex2)?.classId?:""
                    labTextView2.text = classRecords?.get(chooseIndex2)?.className
                    // Stored as JSON holding classId and className, under a key built from the
                    // role and the user id, so teacher and student picks are kept apart.
                    val o = JSONObject()
                    o.put("classId", classId)
                    o.put("className", classRecords?.get(chooseIndex2)?.className)
                    if(isTeacherFilter) {
                        PreferenceHelper.setString("LabQuestionMoreFragment_teacher_"+ UserManager.getInstance().uid, o.toString())
                    } else {
                        PreferenceHelper.setString("LabQuestionMoreFragment_student_"+ UserManager.getInstance().uid, o.toString())
                    }
                    refreshData()
                    // The list is reloaded before the event is posted, so other instances follow
                    // this pick.
                    EventBus.getDefault().post(LabFilterEvent(classId,classRecords?.get(chooseIndex2)?.className.toString(),this))
                    dialog.dismiss()
                }.create().show()
        }

        // Clears the class filter because class choices differ by role, then refetches them,
        // reloads the list and tells other instances to switch too.
        labTSRoleToggleView.onChangeListener = {
            isTeacherFilter = it
            mAdapter.teacher = isTeacherFilter
            chooseIndex2 = 0
            classId = ""
            labTextView2.text = "班级"
            initData()
            refreshData()
            EventBus.getDefault().post(LabTeacherFilterEvent(isTeacherFilter,this))
        }


    }


    private var nextId = "0"
    // 当前列表请求序号
    private var loadSeq = 0
    private var labelJson = ""
    private var classId = ""
    private var taskId = ""
    private var projectId = ""
    private var searchValue = ""
    private var teacherStatus = ""
    private var studentStatus = ""
    private var sortType = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(msg: LabTeacherFilterEvent) {
        // The sender has already applied this change in its own toggle listener.
        if (this == msg.labQuestionMoreFragment) return
        isTeacherFilter = msg.isTeacher
        labTSRoleToggleView.setRole(isTeacherFilter)
        mAdapter.teacher = isTeacherFilter
        chooseIndex2 = 0
        classId = ""
        labTextView2.text = "班级"
        initData()
        refreshData()
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(msg: LabFilterEvent) {
        // Only the class filter is copied. The role and label filters stay as they are.
        if (this == msg.labQuestionMoreFragment) return
        classId = msg.classId
        labTextView2.text = msg.className
        refreshData()
    }

    /**
     * isStudent is "0" in the teacher role and "1" otherwise. classRecords keeps its earlier value
     * until this reply arrives.
     */
    override fun initData() {
        super.initData()
        // 获取班级选择列表
        httpExplorer.getApiService(
            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
             LabApiService::class.java,
            object : OnResult3Listener<LabClassList>() {
                override fun onSuccess(t: LabClassList?) {
                    // Copied into a mutable list so "全部" with an empty classId can be placed
                    // first. A null reply or list leaves classRecords null.
                    classRecords = t?.list?.toMutableList()?.apply {
                        add(0, LabClassBean().apply {
                            this.classId = ""
                            this.className = "全部"
                        })
                    }
                }
            }
        ).searchClassList(isStudent =  if (isTeacherFilter) "0" else "1")
    }

    /**
     * Starts again from cursor "0" and page 1.
     */
    override fun refreshData() {
        super.refreshData()
        nextId = "0"
        currPageNum = 1
        // Bumping the counter makes replies to every earlier request stale.
        loadSeq++
        loadData()
    }

    private fun loadData() {
        // Captured so the reply can be compared with loadSeq. Any refresh in between makes seq
        // smaller, and that reply is ignored.
        val seq = loadSeq
        if (isTeacherFilter) {
            httpExplorer.getApiService(
                this,
                LabApiService::class.java,
                object : OnResult3Listener<LabQuestionListV2>() {
                    override fun onSuccess(t: LabQuestionListV2?) {
                        // The role is checked again when the reply arrives, so a page requested
                        // before a role toggle or a newer refresh is dropped instead of filling
                        // the list for the new role or filter.
                        if (isTeacherFilter && seq == loadSeq) {
                            // This cursor is sent as pageIndex by the next loadMoreData. A reply
                            // with no nextId leaves it empty.
                            nextId = t?.nextId ?: ""
                            fillLoadData(t?.records)
                            // "-1" marks the last page, so load-more is turned off until the base
                            // class's refresh handling changes it.
                            if ("-1" == nextId) {
                                mAdapter.setEnableLoadMore(false)
                            }
                        }
                    }
                }
            ).getTeacherHomeworkListBySearch(
                pageIndex = nextId,
                pageSize = "10",
                classIds = classId,
                taskId = taskId,
                searchValue = searchValue,
                workStatus = teacherStatus,
                labelJson = labelJson,
                sortType = sortType
            )
        } else {
            httpExplorer.getApiService(
                this,
                LabApiService::class.java,
                object : OnResult3Listener<LabQuestionListV2>() {
                    override fun onSuccess(t: LabQuestionListV2?) {
                        // Same guard as the teacher branch. A student-role reply is applied only
                        // while the role is still student and no newer refresh has started.
                        if (!isTeacherFilter && seq == loadSeq) {
                            nextId = t?.nextId ?: ""
                            fillLoadData(t?.records)
                            if ("-1" == nextId) {
                                mAdapter.setEnableLoadMore(false)
                            }
                        }
                    }
                }
            ).getStudentHomeworkListBySearch(
                pageIndex = nextId,
                pageSize = "10",
                classIds =  classId,
                taskId = taskId,
                searchValue = searchValue,
                workStatus = studentStatus,
                labelJson = labelJson,
                sortType = sortType
            )
        }
    }

    /**
     * Uses the builder's default list settings with no options set.
     */
    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
            .create()
    }

    /**
     * The adapter's first role comes from the arguments. Later toggles update it through
     * its teacher property.
     */
    override fun createAdapter(): LabQuestionsAdapter
        = LabQuestionsAdapter(arguments?.getString("isTeacher") == "true")

    override fun onStart() {
        super.onStart()
        // On the first start pendingRefresh is still false, so no load is triggered from here.
        if (pendingRefresh) {
            refreshData()
        }
    }

    override fun onStop() {
        super.onStop()
        pendingRefresh = true
    }

    /**
     * Continues from the current nextId without bumping loadSeq, so its reply counts unless a
     * refresh starts first.
     */
    override fun loadMoreData() = loadData()
}
