/*
 * Builds the schedule screen against the stub backend, counts its entries across days, then
 * unchecks the training type and confirms so the list reloads with three entries. It then walks
 * the share flow: the add button's panel starts the share screen, the group-user picker selects
 * its second user and finishes, and a freshly built share screen lists two users. Each later
 * screen is built with Robolectric's default intent rather than the intent the earlier screen
 * started, so none of them receives data through an intent.
 */
package com.cyvano.aries.module.schedule

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.module.schedule.activity.ScheduleAddShareActivity
import com.cyvano.aries.module.schedule.activity.ScheduleSelectGroupUserActivity
import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter
import com.cyvano.aries.module.schedule.adapter.ScheduleListAdapter
import com.cyvano.aries.module.schedule.adapter.ScheduleUserAdapter
import com.cyvano.aries.module.schedule.fragment.ScheduleListFragment
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The schedule lists the month's entries by day; the calendar is shared with one more colleague. */
@RunWith(RobolectricTestRunner::class)
class ScheduleCalendarTest {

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
    fun entriesAreListedAndTheCalendarIsShared() {
        val schedule = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        val list = schedule.supportFragmentManager.fragments.filterIsInstance<ScheduleListFragment>().single()
        // Reads the adapter's data anew on each call, so the waits observe whatever list the
        // reload installs.
        val days = { (list.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as ScheduleListAdapter).data }
        waitUntil { days().isNotEmpty() }
        // The list is grouped by day, so entries are summed across the day groups rather than
        // counting the groups.
        assertEquals(4, days().sumOf { it.list.size })

        // Without the training type the reload replaces the list.
        schedule.findViewById<View>(R.id.tv_type).performClick()
        val boxes = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case;
        // single() fails if more than one checkbox matches.
        schedule.window.decorView.findViewsWithText(boxes, "Training", View.FIND_VIEWS_WITH_TEXT)
        boxes.filterIsInstance<CheckBox>().single().isChecked = false
        schedule.findViewById<View>(R.id.tv_confirm).performClick()
        // The wait only requires the count to change; the exact result is checked next, where 8103
        // is the id no longer listed.
        waitUntil { days().sumOf { it.list.size } != 4 }
        assertEquals(listOf("8101", "8102", "8104"), days().flatMap { it.list }.map { it.id })

        schedule.findViewById<View>(R.id.iv_add).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the bound clicks take one tap a frame
        schedule.findViewById<View>(R.id.layout_share).performClick()
        // nextStartedActivity consumes the intent, so this check only sees the activity started by
        // the share click.
        assertEquals(ScheduleAddShareActivity::class.java.name, shadowOf(schedule).nextStartedActivity.component!!.className)

        val pick = Robolectric.buildActivity(ScheduleSelectGroupUserActivity::class.java).setup().get()
        val users = pick.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { (users.adapter as ScheduleChooseAdapter).data.size == 2 }
        // findViewHolderForAdapterPosition only finds holders of laid-out children, so the list is
        // measured with unspecified specs and laid out in a 480×800 box first; without it the
        // lookup is null and the !! throws.
        users.measure(0, 0)
        users.layout(0, 0, 480, 800)
        // Position 1 is the picker's second user.
        users.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pick.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming finishes the picker, possibly after async work, so the test waits on
        // isFinishing.
        waitUntil { pick.isFinishing }

        val shares = Robolectric.buildActivity(ScheduleAddShareActivity::class.java).setup().get()
        val shared = { (shares.findViewById<RecyclerView>(R.id.recycler_view).adapter as ScheduleUserAdapter).data }
        waitUntil { shared().size == 2 }
        // Sorting makes the check independent of the order in which the adapter lists users.
        assertEquals(listOf("Chen Yu", "Zhou Ming"), shared().map { it.userName }.sorted())
    }
}
