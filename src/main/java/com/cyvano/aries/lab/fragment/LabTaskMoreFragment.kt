/*
 * Shows a paged list of lab task-tracking entries, filtered by class, by project and by a teacher
 * or student role, and ordered by one of two sort options. Header rows open dialogs over
 * classRecords and records, whose first entry is a "全部" item with an empty id. Each choice updates
 * classId or projectId, saves it and calls refreshData. Filters are stored as JSON per role under
 * a key built from saasCompanyId and uid, while the sort option is stored per role under a key
 * built from uid alone. refreshData resets the cursor to "0", and loadData then pages forward with
 * the nextId each response returns until it gets "-1".
 */
package com.cyvano.aries.lab.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.lab.adapter.LabCourseProjectTaskAdapter
import com.cyvano.aries.lab.api.LabApiService
import com.cyvano.aries.lab.bean.LabClassBean
import com.cyvano.aries.lab.bean.LabClassList
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.lab.bean.LabTaskList
import com.cyvano.aries.lab.view.LabTSRoleToggleView
import com.cyvano.aries.service.Host
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper

/**
 * 任务跟踪更多列表，作业跟踪
 */
class LabTaskMoreFragment :
    CommBaseListFragment<LabProjectList.LabTaskBean, LabCourseProjectTaskAdapter>() {

    private lateinit var labTSRoleToggleView: LabTSRoleToggleView
    private lateinit var labTextView1: TextView
    private lateinit var labTextView2: TextView
    var iv_sort: View? = null
    private var isTeacherFilter: Boolean = false
    private lateinit var headerView: View
    /**
     * A new popup is built on every tap of iv_sort, and updateSort dismisses whichever instance is
     * current.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Inflated once in initView and reused as the content of each popup; updateSort restyles its
     * tv_1, tv_2, iv_1 and iv_2 views. initListener reads it, so initView must have run first.
     */
    lateinit var popupWindowContent: View

    private val httpExplorer = HttpExplorer()
    /**
     * Paging cursor sent as pageIndex. "0" asks for the first page; after each response it holds
     * the server's nextId, or "" when none came back.
     */
    private var nextId = "0"
    private var labelJson = "0"
    /**
     * Project choices for the current class. Index 0 is the "全部" entry with an empty projectId, so
     * chooseIndex2 of 0 means no project filter.
     */
    private var records: List<LabProjectList.LabProjectBean>? = null
    /**
     * Class choices for the current role, filled by initData. Index 0 is "全部" with an empty
     * classId.
     */
    private var classRecords: List<LabClassBean>? = null
    /**
     * Positions in classRecords and records that are checked when the class and project dialogs
     * open.
     */
    private var chooseIndex1 = 0
    private var chooseIndex2 = 0
    /**
     * Selected sort option, 1 or 2. It starts at 1, so updateSort ignores a request for option 1
     * until option 2 has been chosen.
     */
    private var chooseIndex3 = 1
    private var projectId: String = ""
    private var classId: String = ""
    /**
     * Cached teacher-role filter with the keys classId, className, projectId and projectName; the
     * whole object is written back to preferences after each change.
     */
    var json_teacher = JSONObject()
    var json_student = JSONObject()

    /**
     * Builds the header and popup, restores the saved filters and sort for the starting role, and
     * prefetches projects when a class was restored.
     */
    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()

        // Inflated with a null parent because it becomes a PopupWindow's content, not part of this
        // fragment's view tree.
        popupWindowContent =
            LayoutInflater.from(activity).inflate(R.layout.popup_project_sort, null)
        val ll_container: LinearLayout = mContentView.findViewById(R.id.ll_container)
        mRecyclerView?.run {
            layoutManager = LinearLayoutManager(requireContext())
            // The count check keeps the 12dp spacing from being added twice if initView runs again
            // on the same RecyclerView.
            if (itemDecorationCount == 0) addItemDecoration(
                SpaceTopItemDecoration(
                    DensityUtil.dip2px(12f)
                )
            )
        }

        // Inflated against ll_container for its layout params, then attached by hand at index 0 so
        // the filter header sits above the list.
        headerView = layoutInflater.inflate(R.layout.header_lab_select_task, ll_container, false)
        labTextView1 = headerView.findViewById(R.id.tv_1)
        labTextView2 = headerView.findViewById(R.id.tv_2)
        labTSRoleToggleView = headerView.findViewById(R.id.ll_role_switch)
        // The role switch is shown only when the "hasTeacher" argument is the string "true".
        headerView.findViewById<View>(R.id.ll_role_switch)
            .visible(arguments?.getString("hasTeacher") == "true")

        // Starting role comes from the "isTeacher" argument; createAdapter reads the same
        // argument.
        isTeacherFilter = arguments?.getString("isTeacher") == "true"
        labTextView1.text = "班级"
        labTextView2.text = "项目"

        ll_container.addView(headerView, 0)

        labTSRoleToggleView.setRole(isTeacherFilter)
        iv_sort = headerView.findViewById(R.id.iv_sort)
        iv_sort?.visible(true)

        // Filter cache keys combine role, saasCompanyId and uid, so each user keeps separate
        // filters per company and role.
        val teacherCache = PreferenceHelper.getString(
            "LabTaskMoreFragment_teacher_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
            "{}"
        )
        val studentCache = PreferenceHelper.getString(
            "LabTaskMoreFragment_student_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
            "{}"
        )
        // With the "{}" default the parsed object is empty, so each getString below yields null
        // and the "班级"/"项目" defaults and empty ids apply.
        json_teacher = JSON.parseObject(teacherCache)
        json_student = JSON.parseObject(studentCache)

        if (isTeacherFilter) {
            projectId = json_teacher.getString("projectId") ?: ""
            classId = json_teacher.getString("classId") ?: ""
            labTextView1.text = json_teacher.getString("className") ?: "班级"
            labTextView2.text = json_teacher.getString("projectName") ?: "项目"
        } else {
            projectId = json_student.getString("projectId") ?: ""
            classId = json_student.getString("classId") ?: ""
            labTextView1.text = json_student.getString("className") ?: "班级"
            labTextView2.text = json_student.getString("projectName") ?: "项目"
        }
        // Applies the saved sort without refreshing or saving it again; -1 means nothing is
        // stored.
        getSortCache(0).let { if (it != -1) updateSort(it, false) }

        // Projects are prefetched only when a class was restored; otherwise records keeps whatever
        // initData set.
        if (classId.isNotNullOrEmpty()) {
            httpExplorer.getApiService(
                HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
                LabApiService::class.java, object : OnResult3Listener<LabProjectList>() {
                    override fun onSuccess(t: LabProjectList?) {
                        // A null response or null record list leaves records null; otherwise the
                        // server's projects follow the prepended "全部" entry.
                        records = t?.records?.toMutableList()?.run {
                            add(
                                0, LabProjectList.LabProjectBean(
                                    "", "全部", "", "", emptyList(), 0,
                                    emptyList(), 0, 0, emptyList()
                                )
                            )
                            this
                        }
                    }
                }).projectTrackOffice(
                classId = classId,
                type = if (isTeacherFilter) "0" else "1",
                allLabel = ""
            )
        }
    }

    override fun initListener() {
        super.initListener()
        // Popup rows map to sort options 1 and 2.
        popupWindowContent.findViewById<View>(R.id.tv_1).setOnClickListener {
            updateSort(1)
        }
        popupWindowContent.findViewById<View>(R.id.tv_2).setOnClickListener {
            updateSort(2)
        }
        iv_sort?.setOnClickListener {
            popupWindow = PopupWindow(activity).apply {
                contentView = popupWindowContent
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                width = DensityUtil.dip2px(110f)
                height = DensityUtil.dip2px(74f)
                isFocusable = true
                isOutsideTouchable = true
            }
            popupWindow?.showAsDropDown(iv_sort, 0, 0, Gravity.END)
        }
        headerView.findViewById<View>(R.id.ll_select_1).setOnClickListener {
            // When classId is not in the list, indexOfFirst gives -1, and the dialog then shows no
            // item checked. The 0 fallback applies only while classRecords is null.
            chooseIndex1 = classRecords?.indexOfFirst {
                it.classId == classId
            } ?: 0
            AlertDialog.Builder(requireActivity()).setTitle("选择班级")
                .setSingleChoiceItems(
                    classRecords?.map { it1 ->
                        it1.className
                    }?.toTypedArray(),
                    chooseIndex1
                ) { dialog, which ->
                    chooseIndex1 = which
                    // which indexes classRecords directly because the dialog items were built from
                    // it in the same order.
                    classId = classRecords?.get(which)?.classId ?: ""
                    labTextView1.text = classRecords?.get(chooseIndex1)?.className
                    // 提前保存班级选择项
                    if (isTeacherFilter) {
                        json_teacher.put("classId", classId)
                        json_teacher.put("className", classRecords?.get(chooseIndex1)?.className)
                        PreferenceHelper.setString(
                            "LabTaskMoreFragment_teacher_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
                            json_teacher.toString()
                        )
                    } else {
                        json_student.put("classId", classId)
                        json_student.put("className", classRecords?.get(chooseIndex1)?.className)
                        PreferenceHelper.setString(
                            "LabTaskMoreFragment_student_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
                            json_student.toString()
                        )
                    }
                    // Index 0 is the "全部" class with an empty classId. No project request is made,
                    // and the project list shrinks to its "全部" entry alone.
                    if (which == 0) {
                        chooseIndex2 = 0
                        projectId = ""
                        labTextView2.text = "全部"
                        records = listOf(
                            LabProjectList.LabProjectBean(
                                "", "全部", "", "", emptyList(), 0,
                                emptyList(), 0, 0, emptyList()
                            )
                        )
                        refreshData()

                        // Runs after records and chooseIndex2 are reset, so it saves an empty
                        // projectId and the name "全部".
                        extractedSaveProject()
                    } else {
                        httpExplorer.getApiService(
                            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
                            LabApiService::class.java, object : OnResult3Listener<LabProjectList>() {
                                override fun onSuccess(t: LabProjectList?) {
                                    // The project filter resets only when the new list arrives;
                                    // until then projectId still holds the previous class's
                                    // project.
                                    chooseIndex2 = 0
                                    projectId = ""
                                    labTextView2.text = "全部"
                                    records = t?.records?.toMutableList()?.run {
                                        add(
                                            0, LabProjectList.LabProjectBean(
                                                "", "全部", "", "", emptyList(), 0,
                                                emptyList(), 0, 0, emptyList()
                                            )
                                        )
                                        this
                                    }

                                    refreshData()

                                    extractedSaveProject()
                                }

                            }).projectTrackOffice(
                            classId = classId,
                            type = if (isTeacherFilter) "0" else "1",
                            allLabel = ""
                        )
                    }

                    dialog.dismiss()
                }.create().show()
        }
        headerView.findViewById<View>(R.id.ll_select_2).setOnClickListener {
            // Same lookup as the class dialog: -1 leaves nothing checked, and 0 is used only when
            // records is null.
            chooseIndex2 = records?.indexOfFirst {
                it.projectId == projectId
            } ?: 0
            AlertDialog.Builder(requireActivity()).setTitle("选择项目")
                .setSingleChoiceItems(
                    records?.map { it1 ->
                        it1.projectName
                    }?.toTypedArray(),
                    chooseIndex2
                ) { dialog, which ->
                    chooseIndex2 = which
                    projectId = records?.get(which)?.projectId ?: ""
                    labTextView2.text = records?.get(chooseIndex2)?.projectName

                    // chooseIndex2 must already be set, since extractedSaveProject reads the saved
                    // name from records at that index.
                    extractedSaveProject()

                    refreshData()
                    dialog.dismiss()
                }.create().show()
        }
        // Switching role clears both filters on screen and in memory and reloads the class list
        // for the new role through initData. It applies that role's saved sort without a second
        // refresh and then refreshes once. Only the saved sort is read back here, not the role's
        // saved class or project.
        labTSRoleToggleView.onChangeListener = {
            isTeacherFilter = it

            mAdapter.teacher = isTeacherFilter
            labTextView1.text = "班级"
            labTextView2.text = "项目"
            projectId = ""
            classId = ""
            chooseIndex1 = 0
            chooseIndex2 = 0

            initData()
            getSortCache(0).let { if (it != -1) updateSort(it, false) }

            refreshData()
        }
    }

    /**
     * Puts projectId and the name at records[chooseIndex2] into the current role's filter JSON and
     * saves it, so callers set records and chooseIndex2 first.
     */
    private fun extractedSaveProject() {
        if (isTeacherFilter) {
            json_teacher.put("projectId", projectId)
            json_teacher.put("projectName", records?.get(chooseIndex2)?.projectName)
            PreferenceHelper.setString(
                "LabTaskMoreFragment_teacher_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
                json_teacher.toString()
            )
        } else {
            json_student.put("projectId", projectId)
            json_student.put("projectName", records?.get(chooseIndex2)?.projectName)
            PreferenceHelper.setString(
                "LabTaskMoreFragment_student_" + UserManager.getInstance().saasCompanyId + "_" + UserManager.getInstance().uid,
                json_student.toString()
            )
        }
    }

    /**
     * Moves the sort highlight to option index and, when refresh is true, reloads the list and
     * saves the choice.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSort(index: Int, refresh: Boolean = true) {
        // The popup closes on every call, including when the option is unchanged.
        popupWindow?.dismiss()
        // Choosing the active option again does nothing further: no restyle, no refresh and no
        // save.
        if (chooseIndex3 == index) return
        chooseIndex3 = index
        val tv_sort_1 = popupWindowContent.findViewById<TextView>(R.id.tv_1)
        val tv_sort_2 = popupWindowContent.findViewById<TextView>(R.id.tv_2)
        val iv_sort_1_indicator = popupWindowContent.findViewById<View>(R.id.iv_1)
        val iv_sort_2_indicator = popupWindowContent.findViewById<View>(R.id.iv_2)
        // Options 1 and 2 get the highlight colour and indicator; any other index still updates
        // chooseIndex3 but leaves the styling unchanged.
        if (index == 1) {
            tv_sort_1.setTextColor(Color.parseColor("#4DC192"))
            tv_sort_2.setTextColor(Color.parseColor("#333333"))
            iv_sort_1_indicator.visibility = View.VISIBLE
            iv_sort_2_indicator.visibility = View.GONE
        } else if (index == 2) {
            tv_sort_1.setTextColor(Color.parseColor("#333333"))
            tv_sort_2.setTextColor(Color.parseColor("#4DC192"))
            iv_sort_1_indicator.visibility = View.GONE
            iv_sort_2_indicator.visibility = View.VISIBLE
        }

        // refresh=false is used when a cached choice is restored, so nothing is reloaded or
        // written back. A tap saves the choice under tab key "0".
        if (refresh) {
            refreshData()
            setCache(0, index)

        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.lab_more_layout_fragment_list
    }


    /**
     * Resets records to only the "全部" project and fetches the class list for the current role. A
     * "全部" class with an empty classId is prepended, so index 0 in the class dialog means all
     * classes. A null response leaves classRecords null.
     */
    override fun initData() {
        super.initData()
        records = listOf(
            LabProjectList.LabProjectBean(
                "", "全部", "", "", emptyList(), 0,
                emptyList(), 0, 0, emptyList()
            )
        )
        httpExplorer.getApiService(
            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
            LabApiService::class.java, object : OnResult3Listener<LabClassList>() {
                override fun onSuccess(t: LabClassList?) {
                    classRecords = t?.list?.toMutableList()?.run {
                        add(0, LabClassBean().apply {
                            classId = ""
                            className = "全部"
                        })
                        this
                    }
                }
            }).searchClassList(
            isStudent = if (isTeacherFilter) "0" else "1",
            keyword = ""
        )
    }

    /**
     * Restarts paging by setting the cursor back to "0" and currPageNum to 1, then loadData
     * fetches the first page with the current filters and sort.
     */
    override fun refreshData() {
        super.refreshData()
        nextId = "0"
        currPageNum = 1
        loadData()
    }

    /**
     * Requests one page of 10 tasks for the current project, class, role and sort and passes the
     * records to fillLoadData. The returned nextId becomes the cursor for the next call, and a
     * value of "-1" turns off load-more.
     */
    private fun loadData() {
        // Sort option 1 sends sortMethod "2" and option 2 sends "1". isStudent is "0" for the
        // teacher view and "1" for the student view. A nextId of "0" requests the first page.
        httpExplorer.getApiService(
            HttpExplorer.HostWrapper(this, Host.API_KNOWLEDGE_CENTER),
            LabApiService::class.java, object : OnResult3Listener<LabTaskList>() {
                override fun onSuccess(t: LabTaskList?) {
                    nextId = t?.nextId ?: ""
                    fillLoadData(t?.records)
                    if ("-1" == nextId) {
                        mAdapter.setEnableLoadMore(false)
                    }
                }
            }).taskTrackList(
            pageIndex = nextId,
            pageSize = "10",
            projectId = projectId,
            classId = classId,
            microLabel = "",
            isStudent = if (isTeacherFilter) "0" else "1",
            sortMethod = if (chooseIndex3 == 1) "2" else "1"
        )
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().create()
    }

    /**
     * Continues from the nextId kept by the last response; only refreshData sets it back to "0".
     */
    override fun loadMoreData() {
        loadData()
    }

    override fun createAdapter(): LabCourseProjectTaskAdapter {
        // The adapter takes its initial role from the arguments; later role switches go through
        // the teacher property.
        return LabCourseProjectTaskAdapter(teacher = arguments?.getString("isTeacher") == "true")
    }

    //     获取缓存
    private fun getSortCache(tabIndex: Int): Int {
        // The sort cache is keyed by uid alone, unlike the filter cache, which also includes
        // saasCompanyId.
        if (isTeacherFilter) {
            val teacherCache = PreferenceHelper.getString(
                "LabTaskMoreFragment_teacher_sort_" + UserManager.getInstance().uid,
                ""
            )
            if (teacherCache.isNotNullOrEmpty()) {
                // Example: a stored {"0":2} returns 2 for tabIndex 0, while a missing key returns
                // -1.
                return JSON.parseObject(teacherCache)
                    .getInteger(tabIndex.toString()) ?: -1
            }
        } else {
            val studentCache = PreferenceHelper.getString(
                "LabTaskMoreFragment_student_sort_" + UserManager.getInstance().uid,
                ""
            )
            if (studentCache.isNotNullOrEmpty()) {
                return JSON.parseObject(studentCache)
                    .getInteger(tabIndex.toString()) ?: -1
            }
        }

        // Also reached when nothing is stored yet for the current role.
        return -1
    }

    //     设置缓存
    private fun setCache(tabIndex: Int, sortIndex: Int) {
        if (isTeacherFilter) {
            val teacherCache = PreferenceHelper.getString(
                "LabTaskMoreFragment_teacher_sort_" + UserManager.getInstance().uid,
                ""
            )
            // Read-modify-write keeps the entries for other tab keys. For example, {"0":1} becomes
            // {"0":2} after setCache(0, 2).
            val teacherJson = if (teacherCache.isNotNullOrEmpty())
                JSON.parseObject(teacherCache) else JSONObject()
            teacherJson[tabIndex.toString()] = sortIndex;

            PreferenceHelper.setString(
                "LabTaskMoreFragment_teacher_sort_" + UserManager.getInstance().uid,
                teacherJson.toString()
            )
        } else {
            // Same steps as the teacher branch, under the student sort key.
            val teacherCache = PreferenceHelper.getString(
                "LabTaskMoreFragment_student_sort_" + UserManager.getInstance().uid,
                ""
            )
            val teacherJson = if (teacherCache.isNotNullOrEmpty())
                JSON.parseObject(teacherCache) else JSONObject()
            teacherJson[tabIndex.toString()] = sortIndex;
            PreferenceHelper.setString(
                "LabTaskMoreFragment_student_sort_" + UserManager.getInstance().uid,
                teacherJson.toString()
            )
        }
    }
}
