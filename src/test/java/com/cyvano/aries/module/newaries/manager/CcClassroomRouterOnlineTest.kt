/*
 * Calls CcClassroomRouter directly for classroom 604 and polls the main looper until an activity
 * start is recorded. It then builds the started CloudClassroomActivity from that same intent and
 * inspects its title and video grid. The display name stored in setUp is the text the grid's
 * single tile is expected to show. texts flattens every TextView under a view into one list, depth
 * first.
 */
package com.cyvano.aries.module.newaries.manager

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.tcc.CloudClassroomActivity
import com.dordenex.tcc.R
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/**
 * A student enters classroom 604, whose only entrance is online and whose room is served
 * by tcc (serverType 1). The router ends in the tcc room screen, which enters the TRTC room and,
 * once the engine reports the entry, shows the student's own tile in the video grid.
 */
@RunWith(RobolectricTestRunner::class)
class CcClassroomRouterOnlineTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        // This name is the only non-empty text expected in the video grid further down.
        PreferenceHelper.setString("name", "Lin Xia")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun onlineEntranceOpensTheRtcRoom() {
        val app = RuntimeEnvironment.getApplication()
        CcClassroomRouter(app, "604", false, "1").jumpClassroom()
        // A 10 s wall-clock deadline; each pass sleeps briefly so background network threads can
        // progress, then idles the main looper to deliver their callbacks.
        val end = System.currentTimeMillis() + 10000
        // peekNextStartedActivity leaves the intent queued, so the nextStartedActivity read after
        // the loop still receives it.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val next = shadowOf(app).nextStartedActivity
        assertNotNull("no screen opened", next)
        assertEquals(CloudClassroomActivity::class.java.name, next.component!!.className)

        // Building from the router's own intent keeps its extras, so the room screen sees the data
        // the router put there.
        val room = Robolectric.buildActivity(CloudClassroomActivity::class.java, next).setup().get()
        assertEquals("Live lecture: Kaizen", room.findViewById<TextView>(R.id.tv_title).text.toString())
        val grid = room.findViewById<RecyclerView>(R.id.rv_video)
        assertEquals(1, grid.adapter!!.itemCount)
        // Empty strings are dropped because the tile may hold text views that carry no text.
        assertEquals(listOf("Lin Xia"), texts(grid).filter { it.isNotEmpty() })
    }

    /**
     * A TextView contributes its own text, a ViewGroup the texts of its children in child order,
     * and any other view nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
