/*
 * Runs the global work list for project 31 and task 21 against the stub backend. One test opens
 * each question's editor, fills in a report, saves, and returns to the list. It expects a commit
 * toast once both questions have a report. The other test binds one report row to two reports in
 * turn and checks that the first report's text is kept.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagWorkListAdapter
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskItem
import com.cyvano.aries.module.newaries.databean.SchoolbagStudentTaskListTemp.SchoolbagStudentTaskList
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/** The global work list shows the project's questions; once each has a report, the answers are committed. */
@RunWith(RobolectricTestRunner::class)
class GlobalWorkListTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun answeringEveryQuestionCommitsTheReports() {
        // The list reads project, task, business type and title from string extras; every value is
        // given as a string.
        val intent = Intent(RuntimeEnvironment.getApplication(), GlobalWorkListActivity::class.java)
            .putExtra("projectId", "31").putExtra("taskId", "21").putExtra("businessType", "4").putExtra("title", "Ideas")
        val controller = Robolectric.buildActivity(GlobalWorkListActivity::class.java, intent).setup()
        val list = controller.get()
        val adapter = list.findViewById<RecyclerView>(R.id.common_recycleView).adapter as BaseQuickAdapter<*, *>
        // The backend returns two questions, 11 and 12, in that order.
        waitUntil { adapter.data.size == 2 }
        assertEquals(listOf(11, 12), adapter.data.map { (it as SchoolbagStudentTaskList).questionId })

        // Rows 0 and 1 are the two questions; each goes through the same open-edit-save-return
        // cycle.
        for (row in 0..1) {
            adapter.onItemClickListener.onItemClick(adapter, null, row)
            // The row click starts the editor; the started intent is used to build it for real.
            val edit = Robolectric.buildActivity(EditGlobalWork3Activity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            // The list is paused and stopped as it would be under the editor, so restart and
            // resume can run again below.
            controller.pause().stop()
            val reports = edit.findViewById<RecyclerView>(R.id.recycler).adapter as BaseQuickAdapter<*, *>
            (reports.data[0] as SchoolbagStudentTaskItem).apply {
                title = "Idea $row"
                content = "Shorter queues"
            }
            // Save is clicked before the list comes back.
            edit.findViewById<android.view.View>(R.id.tv_save).performClick()
            // Coming back restarts and resumes the list, which then sees the saved report; after
            // the second question the commit runs.
            controller.restart().resume()
        }
        // The commit goes over the network, so its toast is awaited.
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
    }

    /** A report row bound again to another report leaves the first report's text as it was. */
    @Test
    fun aReboundReportRowKeepsEachReportsText() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GlobalWorkListActivity::class.java)
            .putExtra("projectId", "31").putExtra("taskId", "21").putExtra("businessType", "4").putExtra("title", "Ideas")
        val list = Robolectric.buildActivity(GlobalWorkListActivity::class.java, intent).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.common_recycleView).adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size == 2 }
        adapter.onItemClickListener.onItemClick(adapter, null, 0)
        val edit = Robolectric.buildActivity(EditGlobalWork3Activity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // tv_add adds a second report, so data[1] exists below.
        edit.findViewById<android.view.View>(R.id.tv_add).performClick()
        val recycler = edit.findViewById<RecyclerView>(R.id.recycler)
        val reports = recycler.adapter as SchoolbagWorkListAdapter
        reports.data[0].apply { title = "Idea A"; content = "Shorter queues" }
        reports.data[1].apply { title = "Idea B"; content = "Fewer hand-offs" }
        // One view holder is made and bound twice, as when a recycled row is reused for another
        // report.
        val row = reports.createViewHolder(recycler, reports.getItemViewType(0))
        reports.bindViewHolder(row, 0)
        reports.bindViewHolder(row, 1)
        // Only data[0] is checked: binding the row to report 1 must not change report 0's title or
        // content.
        assertEquals(listOf("Idea A", "Shorter queues"), reports.data[0].run { listOf(title, content) })
    }
}
