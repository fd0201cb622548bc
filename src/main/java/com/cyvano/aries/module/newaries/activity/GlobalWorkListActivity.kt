/*
 * Lists the student's tasks for one project and opens each one for editing, then submits every
 * task's reports together once all of them are answered. The request parameters, titles and
 * description all come from the launching intent. The companion holds the loaded list, the
 * selected index and a commit flag. Because these are static, the edit screen opened on a tap can
 * read and update the selected entry. refreshData clears all three before each load, and onRestart
 * uses the flag to re-check completion and submit.
 */
package com.cyvano.aries.module.newaries.activity

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aries.common.base.BaseActivity
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.TitleView
import com.google.gson.JsonArray
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.newaries.adapter.GlobalWorkListAdapter
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskItem
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentAllTaskList
import com.dordenex.applib.util.ToastUtils
import com.lantalio.common.util.utils.LogCatUtil

class GlobalWorkListActivity : BaseActivity() {

    companion object {
        /**
         * Stays null until the load callback fills it. It is cleared again before each reload, so
         * the accessors and allFinish treat that gap as "not loaded".
         */
        private var workResultList :MutableList<SchoolbagStudentTaskList>? = null
        /**
         * Index of the tapped row, set just before the edit screen starts. It stays -1 until a row
         * is tapped and after each reload.
         */
        var pos = -1
        /**
         * Only onRestart reads this, to decide whether to re-check completion. This class only
         * ever clears it.
         */
        var pendingCommit = false

        /**
         * Returns null while nothing is selected or the list is null or empty. Otherwise it
         * returns the entry at pos.
         */
        fun getCurrentWorkResultList() : SchoolbagStudentTaskList? {
            if (pos == -1 || workResultList.isNullOrEmpty()) {
                return null
            }
            return workResultList!![pos]
        }

        /**
         * Replaces the selected entry's report list in place. The adapter shares the same list, so
         * the next notifyDataSetChanged shows the change. It does nothing when nothing is selected
         * or nothing is loaded.
         */
        fun setCurrentWorkResultList(taskReportList: MutableList<SchoolbagStudentTaskItem>) {
            if (pos == -1 || workResultList.isNullOrEmpty()) {
                return
            }
            workResultList!![pos].taskReportList = taskReportList
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.common_list_activity
    }

    override fun initView() {

        // Turns off pull-to-refresh, so data reloads only through refreshData.
        findViewById<SwipeRefreshLayout>(R.id.common_swipeRefreshLayout).isEnabled = false

        findViewById<TitleView>(com.necer.R.id.common_title_view).setTitle(
                if ("4" == intent.getStringExtra("businessType"))
                    "个人作业"
                else
                    "小组报告"
        )

        val recyclerView = findViewById<RecyclerView>(R.id.common_recycleView)
        // Inflating against decorView gives the header layout params without attaching it, so the
        // adapter can add it as a header.
        val header = layoutInflater.inflate(R.layout.header_global_work, window.decorView as ViewGroup, false)
        header.findViewById<TextView>(com.necer.R.id.tv_title).setText(intent.getStringExtra("title"))
        header.findViewById<TextView>(R.id.tv_text).setText(intent.getStringExtra("desc"))
        adapter.setHeaderView(header)
        recyclerView.adapter = adapter

        refreshData()
    }

    private val mPresenter: CourseStudyPresenter by lazy { CourseStudyPresenter() }
    private fun refreshData() {
        pos = -1;
        pendingCommit = false
        workResultList = null
        // The callback stores the response's list, which may be null, and hands the same instance
        // to the adapter, so both see the same entries.
        mPresenter.queryStudentAllTaskListWithType(
                projectId = intent.getStringExtra("projectId"),
                questionId = intent.getStringExtra("taskId"),
                businessType = intent.getStringExtra("businessType"),
                classId = intent.getStringExtra("classId"),
                OnResult3Listener<SchoolbagStudentAllTaskList> { res -> workResultList = res?.list
                    adapter.setNewData(workResultList) }
        )

    }

    override fun initData() {}

    override fun initListener() {

        findViewById<View>(com.necer.R.id.common_rl_back).setOnClickListener {
            // Leaving early triggers a warning dialog. Leaving happens directly once every task
            // has reports.
            if (!allFinish()) {
                showEditTipsDialog()
            } else {
                finish()
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            pos = position
            val item = getCurrentWorkResultList()
            EditGlobalWork3Activity.start(this, intent.getStringExtra("title"),
                    desc = item?.description,
                    globalWorkProjectId = item?.projectId.toString(),
                    globalWorkTaskId = item?.taskId.toString(),
                    globalWorkCompetitionId = item?.questionId.toString(),
                    intent.getStringExtra("businessType"),
                    intent.getStringExtra("classId")
                    )
        }

    }

    override fun onRestart() {
        super.onRestart()
        // Runs when the user returns from another screen, such as the edit screen. It redraws the
        // rows and submits only if every task now has at least one report.
        if (pendingCommit) {
            adapter.notifyDataSetChanged()
            if (allFinish()) {
                commitGlobalworkAnswer2()
            }
        }
    }

    /**
     * False while the list is null. An empty list counts as finished, because all() on no elements
     * returns true.
     */
    private fun allFinish(): Boolean {
        if (workResultList == null) {
            return false
        }
        return workResultList!!.all { !it.taskReportList.isEmpty() }
    }

    private fun commitGlobalworkAnswer2() {
        // Any IllegalArgumentException raised while building the JSON is shown as a toast, and the
        // submit is abandoned.
        val reportList = try {
            composeReportArrayJson()
        } catch (ex: IllegalArgumentException) {
            ToastUtils.showShort(ex.message)
            return
        }

        LogCatUtil.DLog("commitGlobalworkAnswer2", reportList)

        // On success it shows a toast and reloads. The reload also resets pos and pendingCommit,
        // so a later restart won't submit again.
        mPresenter.commitGlobalworkAnswer2(
            intent.getStringExtra("projectId"),
            intent.getStringExtra("taskId"),
                "",
            intent.getStringExtra("businessType"),
            intent.getStringExtra("classId"),
            reportList ) {entity -> ToastUtils.showShort("提交成功")
                refreshData()}
    }

    @Throws(IllegalArgumentException::class)
    private fun composeReportArrayJson() : String {
        // Flattens the reports of every task into one array through toPostJson. For example, tasks
        // with 1 and 2 reports give an array of 3 elements.
        val reportArray = JsonArray()
        workResultList.orEmpty().forEach { workResultList ->
            workResultList.taskReportList.map { taskReport ->
                reportArray.add(taskReport.toPostJson())
            }
        }

        return reportArray.toString()
    }

    val adapter = GlobalWorkListAdapter(R.layout.item_global_work)

    /**
     * The hardware back key follows the same rule as the title-bar back button, and returning true
     * consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !allFinish()) {
            showEditTipsDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Confirming exits, even though unfinished answers are discarded. Cancelling only closes the
     * dialog.
     */
    private fun showEditTipsDialog() {
        AlertDialog.Builder(this)
            .setMessage("请回答完所有创智问题后退出， 否则已提交信息会丢失")
            .setPositiveButton("确认退出") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            .setNegativeButton("继续答题") { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

}
