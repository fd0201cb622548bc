/*
 * Drives the main screen against the stub backend until the schoolbag fragment's adapter holds
 * classroom 601, clicks that row, picks the offline entrance in the dialog that follows, and
 * checks the extras of the ClassroomActivity intent. setUp points the proxy preference at the
 * freshly started Backend and sets the user id before any screen is built. tearDown stops the
 * backend and clears the proxy so later tests don't route to a closed port.
 */
package com.cyvano.aries.module.newaries.manager

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.ClassroomActivity
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.Backend

/**
 * A classroom of the schoolbag with both entrances asks which one to take; the offline one
 * opens the classroom screen with the status the live service reports (not started: "2").
 */
@RunWith(RobolectricTestRunner::class)
class CcClassroomRouterEntranceTest {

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
    fun schoolbagClassroomOffersBothEntrances() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Re-queries the fragment manager on every call because the fragment may not be attached
        // yet when the wait begins; until then it yields null, which the safe calls in the wait
        // absorb.
        val bag = { main.supportFragmentManager.fragments.filterIsInstance<SchoolBagFragment>().firstOrNull() }
        waitUntil { bag()?.mClassroomStudentAdapter?.data?.any { it.classRoomId == "601" } == true }
        val list = bag()!!.view!!.findViewById<RecyclerView>(R.id.rv_schoolbag_classroom)
        val adapter = bag()!!.mClassroomStudentAdapter
        // Adapter positions count header views before the data rows, so with one header and 601 at
        // data index 2 the row sits at position 3.
        val position = adapter.headerLayoutCount + adapter.data.indexOfFirst { it.classRoomId == "601" }
        item(list, position).performClick()

        // The dialog can appear after the click returns, so the test waits for its offline button
        // before clicking it.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_offline) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_offline).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil {
            // nextStartedActivity consumes each queued intent, so every poll drains the queue up
            // to the classroom screen; the elvis keeps an intent already found from being lost on
            // a later poll.
            next = next ?: generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == ClassroomActivity::class.java.name }
            next != null
        }
        assertEquals("601", next!!.getStringExtra("classRoomId"))
        assertEquals("2", next!!.getStringExtra("status"))
        assertEquals(true, next!!.getBooleanExtra("isCoach", false))
    }

    /** The row as the list binds it (the schoolbag's nested list isn't laid out here). */
    private fun item(list: RecyclerView, position: Int): View {
        val adapter = list.adapter!!
        // A holder is created for the row's view type and bound by hand, so whatever the adapter
        // sets up while binding, such as click handling, is present on the returned view.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }
}
