/*
 * Opens the team homework list of classroom 600 and edits its first entry under a new title. It
 * then creates one more entry from the title bar's right button and reopens the list to read the
 * order and scopes the stub now holds. A second test sends an empty title and checks that the
 * editor refuses it and stays open. `send` drives one editor from an intent the list started and
 * requires `RESULT_OK`, while `openList` waits until the list has loaded.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.HomeworkSelectListAdapter
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/**
 * The coach picks a team homework of the classroom and sends it again under a new title, then
 * creates a new one; each send closes the editor with RESULT_OK and the list shows what the
 * server keeps.
 */
@RunWith(RobolectricTestRunner::class)
class TeamHomeworkPublishTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10002")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun coachEditsAndCreatesTeamHomework() {
        // `var`, because the list is opened again later to read what the server kept.
        var list = openList()
        assertEquals(listOf("Draft the team charter", "Map the team's strengths"), titles(list))

        // Clicking a row starts the editor; its intent is taken and run by `send`, not by the
        // list.
        item(list.findViewById(R.id.recyclerView), 0).performClick()
        val edit = shadowOf(list).nextStartedActivity
        // The default is the opposite of the expected value, so a missing extra fails the check.
        assertEquals(false, edit.getBooleanExtra("isCreate", true))
        assertEquals("951", edit.getStringExtra("workId"))
        send(edit, "Draft the team charter v2")

        // The title bar's right button starts the editor in create mode.
        list.findViewById<TextView>(com.necer.R.id.tv_right).performClick()
        val create = shadowOf(list).nextStartedActivity
        assertEquals(true, create.getBooleanExtra("isCreate", false))
        send(create, "Plan the next session")

        // A fresh activity is opened because the old list isn't shown to reload; the new entry
        // comes first, and the edited one keeps its place under its new title.
        list = openList()
        assertEquals(listOf("Plan the next session", "Draft the team charter v2", "Map the team's strengths"), titles(list))
        // Each row names its scope, the publish period (课中 unless another is picked).
        assertEquals(listOf("课中", "课中", "课后"), (list.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeworkSelectListAdapter).data.map { it.showScopeName })
    }

    @Test
    fun anEmptyTitleIsNotSent() {
        // Opens the editor directly, with empty strings in two of its arguments and no title
        // typed.
        val intent = TeamHomeworkPublishActivity.createIntent(RuntimeEnvironment.getApplication(), "600", "500", true, "", "", "500", "300", "1")
        val editor = Robolectric.buildActivity(TeamHomeworkPublishActivity::class.java, intent).setup().get()
        editor.findViewById<View>(R.id.tv_send).performClick()
        // Runs the queued main-thread work so the refusal toast has been posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入作业标题", ShadowToast.getTextOfLatestToast())
        assertEquals(false, editor.isFinishing)
        // The list read from the stub still has only the two original entries, so nothing was
        // sent.
        assertEquals(listOf("Draft the team charter", "Map the team's strengths"), titles(openList()))
    }

    /**
     * Runs the editor the list started, types `title`, sends it and waits until the editor
     * finishes with `RESULT_OK`.
     */
    private fun send(intent: Intent, title: String) {
        val editor = Robolectric.buildActivity(TeamHomeworkPublishActivity::class.java, intent).setup().get()
        editor.findViewById<EditText>(R.id.et_work_publish).setText(title)
        editor.findViewById<View>(R.id.tv_send).performClick()
        waitUntil { editor.isFinishing }
        assertTrue(editor.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
    }

    /**
     * Waits for a non-empty title list, because the rows load asynchronously.
     */
    private fun openList(): TeamHomeworkSelectActivity {
        val intent = TeamHomeworkSelectActivity.createIntent(RuntimeEnvironment.getApplication(), "600", "500", "500", "300", "1")
        val list = Robolectric.buildActivity(TeamHomeworkSelectActivity::class.java, intent).setup().get()
        waitUntil { titles(list).isNotEmpty() }
        return list
    }

    /**
     * Reads titles from the adapter data, so rows not laid out are included too.
     */
    private fun titles(list: TeamHomeworkSelectActivity) =
        (list.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeworkSelectListAdapter).data.map { it.title }

    /**
     * Lays the list out at 1080×1920 so the holder exists; `!!` fails for a position without one.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
