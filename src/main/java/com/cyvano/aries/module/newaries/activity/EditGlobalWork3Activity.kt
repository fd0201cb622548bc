/*
 * Edits the report items of one global-work task. It starts from clones of the list held by
 * GlobalWorkListActivity and writes the edited list back there on save. Each new report is stamped
 * with the project, task and question ids from the launch extras. A department picked elsewhere
 * arrives through onNewIntent and goes to the adapter's refreshDepart. An image picked with
 * Matisse is uploaded and its URL goes to refreshImage. Saving first runs toPostJson on every
 * report and stops at the first one that throws.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagWorkListAdapter
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskItem
import com.dordenex.applib.util.ToastUtils
import com.zhihu.matisse.Matisse
import java.io.File

/**
 * Edits the reports of the global-work row selected in [GlobalWorkListActivity] (one report a card:
 * title, content, type, department, one image). Saving hands the reports back to that list and
 * marks them for submission.
 */
class EditGlobalWork3Activity : BaseActivity() {

    companion object {
        /**
         * The three ids arrive as strings and are stored under the shorter keys projectId, taskId
         * and questionId; newReport reads them back from those keys.
         */
        fun start(context: Context, title: String?, desc: String?, globalWorkProjectId: String, globalWorkTaskId: String,
                  globalWorkCompetitionId: String, businessType: String?, classId: String?) {
            context.startActivity(Intent(context, EditGlobalWork3Activity::class.java)
                    .putExtra("title", title)
                    .putExtra("desc", desc)
                    .putExtra("projectId", globalWorkProjectId)
                    .putExtra("taskId", globalWorkTaskId)
                    .putExtra("questionId", globalWorkCompetitionId)
                    .putExtra("businessType", businessType)
                    .putExtra("classId", classId))
        }
    }

    private val adapter = SchoolbagWorkListAdapter()
    private var uploadPresenter: CommonUploadOssPresenter? = null

    override fun doGetLayoutResId(): Int = R.layout.activity_edit_global_work

    override fun initView() {
        findViewById<TitleView>(R.id.common_title_view).setTitle(intent.getStringExtra("title"))
        findViewById<TextView>(R.id.tv_text).text = intent.getStringExtra("desc")
        // Works on copies, so leaving without saving keeps the list's reports as they were.
        val reports = GlobalWorkListActivity.getCurrentWorkResultList()?.taskReportList.orEmpty()
                .map { it.clone() as SchoolbagStudentTaskItem }.toMutableList()
        // An empty list still shows one blank card, so the user always has a report to fill in.
        if (reports.isEmpty()) reports.add(newReport())
        adapter.setNewData(reports)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_add).setOnClickListener { adapter.addData(newReport()) }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            try {
                // toPostJson is called here only for its checks and its JSON is dropped. An
                // IllegalArgumentException's message becomes the toast, and the screen stays open
                // unsaved.
                adapter.data.forEach { it.toPostJson() }
            } catch (ex: IllegalArgumentException) {
                ToastUtils.showShort(ex.message)
                return@setOnClickListener
            }
            // A new ArrayList holding the same report objects is handed back as the list screen's
            // current results.
            GlobalWorkListActivity.setCurrentWorkResultList(ArrayList(adapter.data))
            GlobalWorkListActivity.pendingCommit = true
            finish()
        }
    }

    /**
     * toLongOrNull leaves an id null when the extra is missing or not a number: "12" gives 12,
     * "12a" gives null.
     */
    private fun newReport() = SchoolbagStudentTaskItem().apply {
        projectId = intent.getStringExtra("projectId")?.toLongOrNull()
        taskId = intent.getStringExtra("taskId")?.toLongOrNull()
        questionId = intent.getStringExtra("questionId")?.toLongOrNull()
    }

    /** The department picked in OrganizeDepartFilterActivity comes back here (singleTask). */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.hasExtra("departId") == true) {
            // hasExtra guards a missing department. The -1 default applies only when the extra is
            // not an int, and a null name becomes an empty string.
            adapter.refreshDepart(intent.getIntExtra("departId", -1).toLong(), intent.getStringExtra("departName") ?: "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data for request code 1002 (the image picker) is handled;
        // anything else is ignored.
        if (requestCode != 1002 || resultCode != RESULT_OK || data == null) return
        // Only the first picked path is uploaded; an empty selection returns before the loading
        // dialog is shown.
        val path = Matisse.obtainPathResult(data)?.firstOrNull() ?: return
        showLoadingDialog()
        // Kept in a field so onDestroy can call destroy on an upload that may still be running.
        uploadPresenter = CommonUploadOssPresenter(mutableListOf(CommonUploadOssPresenter.UpLoadFileInfo(File(path))),
                object : CommonUploadOssPresenter.OnUploadOssListener {
                    override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                        dismissLoadingDialog()
                        // One file was queued, so list[0] carries its uploaded URL.
                        adapter.refreshImage(list[0].ossUrl)
                    }

                    override fun onError(mes: String) {
                        dismissLoadingDialog()
                        ToastUtils.showShort(mes)
                    }
                }).apply { uploadOssByFileList("uploadImage", "imageFile") }
    }

    override fun onDestroy() {
        super.onDestroy()
        uploadPresenter?.destroy()
    }
}
