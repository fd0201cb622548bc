/*
 * Opens the coach's scoreboard for classroom 600 and waits until both the personal and the team
 * fragment show two rows each from the stub. It checks names, grades and each list's header at
 * position 0. It then toggles scoring mode, adds a point to the first student and toggles back. It
 * waits until the rows are reloaded with the saved grade and the add button is hidden. Both lists
 * are read through `rows`, which casts each adapter to `PersonalScoreListAdapter`.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.PersonalScoreListAdapter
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
import stubs.server.Backend

/**
 * The coach's scoreboard lists the classroom's students and teams; in scoring mode a point
 * is added to a student, and after "done" the board shows the score the server saved.
 */
@RunWith(RobolectricTestRunner::class)
class ScoreBoardTest {

    @Before
    fun setUp() {
        // The port that `Backend.start` returns is written straight into the proxy preference.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10002")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun coachAddsAPointThatTheServerKeeps() {
        // Group 500 of classroom 600, with `g500-0` as the last argument.
        val intent = ScoreBoardActivity.createIntent(RuntimeEnvironment.getApplication(), true, true, true, "600", "500", "g500-0")
        val activity = Robolectric.buildActivity(ScoreBoardActivity::class.java, intent).setup().get()
        // Lambdas, because the fragments' views are null until they are created; each call looks
        // the list up again.
        val personal = { activity.personalScoreFragment!!.view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        val team = { activity.teamScoreFragment!!.view!!.findViewById<RecyclerView>(R.id.recyclerView) }
        // The view checks come first, so `personal()` and `team()` never hit `!!` on a null view
        // while the condition is polled.
        waitUntil { activity.personalScoreFragment?.view != null && activity.teamScoreFragment?.view != null &&
            rows(personal()).size == 2 && rows(team()).size == 2 }
        assertEquals(listOf("Lin Xia 5", "Wang Fang 3"), rows(personal()).map { "${it.scoreboardName} ${it.grade}" })
        assertEquals(listOf("Team 1 8", "Team 2 6"), rows(team()).map { "${it.groupTitle} ${it.grade}" })
        // each list opens with the coach's header, above the rows
        assertEquals("展示个人分数", item(personal(), 0).findViewById<TextView>(com.necer.R.id.tv_title).text.toString())
        assertEquals("展示小组分数", item(team(), 0).findViewById<TextView>(com.necer.R.id.tv_title).text.toString())

        val switch = activity.findViewById<TextView>(R.id.tv_score_switch)
        switch.performClick()
        assertEquals("完成", switch.text.toString())
        // Lin Xia starts at 5, so one add should show 6 right away on her row.
        item(personal(), 1).findViewById<View>(R.id.tv_add).performClick()
        assertEquals("6", item(personal(), 1).findViewById<TextView>(R.id.tv_score_count).text.toString())

        switch.performClick()
        // Leaving scoring mode saves the change. The test waits for the label, for Lin Xia's
        // `updated` flag to clear and for her grade to read 6, so the check runs on the reloaded
        // data.
        waitUntil { switch.text.toString() == "计分" && !rows(personal())[0].updated && rows(personal())[0].grade == 6 }
        assertEquals(listOf("Lin Xia 6", "Wang Fang 3"), rows(personal()).map { "${it.scoreboardName} ${it.grade}" })
        // Outside scoring mode the row's add button is hidden again.
        assertEquals(View.GONE, item(personal(), 1).findViewById<View>(R.id.tv_add).visibility)
    }

    /**
     * Returns the adapter's backing data, not the bound views, so it works for rows not laid out.
     */
    private fun rows(list: RecyclerView) = (list.adapter as PersonalScoreListAdapter).data

    /**
     * Lays the list out at 1080×1920 so the holder at `position` exists; `!!` fails if it doesn't.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
