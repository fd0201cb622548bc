/*
 * A Robolectric test that runs a group discussion in classroom 605 and then moves the room into
 * the floating window. setUp points the app's HTTP clients at the local backend through the proxy
 * preference, set to the loopback address and the port that start(0) returns. The teacher's
 * commands go to group 502 through send(), which idles the main looper after each one. started()
 * and waitUntil poll the same way as in the classroom tests, for up to 10 seconds.
 */
package com.dordenex.zscloudclass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.CloudClassGroupMessage
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubs.server.Backend

/**
 * In the zs room of classroom 605 the teacher opens the group discussion: the student is invited,
 * enters the open discussion, sees its works, invites the knowledge coach and leaves again. Then the
 * room goes to the floating mini-window over the app, which follows the teacher's video command and
 * closes with its own button, ending the session.
 */
@RunWith(RobolectricTestRunner::class)
class ZsDiscussionAndFloatTest {

    @Before
    fun setUp() {
        // Clients built after this go through the local server; tearDown writes the preference
        // back.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("name", "Lin Xia")
        ChatManager.getInstance().enSureConnect(true)
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun discussionThenFloatingWindow() {
        val app = RuntimeEnvironment.getApplication()
        CcClassroomRouter(Robolectric.buildActivity(Activity::class.java).setup().get(), "605", false, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()

        // The status command carries no data; the discussion title shown in the dialog comes from
        // elsewhere.
        send("GroupDiscussStatus", 1, "{}")
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val invitation = ShadowDialog.getLatestDialog()
        assertEquals("How do we cut waste?", invitation.findViewById<TextView>(R.id.tv_name).text.toString())
        invitation.findViewById<View>(R.id.tv_enter).performClick()
        val work = room.findViewById<View>(R.id.tv_discussion_work)
        waitUntil { work.visibility == View.VISIBLE }
        // The discussion flag is process-wide, and leaving must clear it again.
        assertTrue(CloudClassManager.discussionStarted)

        work.performClick()
        val works = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for both items to be attached, so that getChildAt finds them in order.
        waitUntil { works.adapter?.itemCount == 2 && works.childCount == 2 }
        assertEquals(listOf("Waste map", "Five whys"),
            (0 until 2).map { works.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_img).performClick()

        val invite = room.findViewById<TextView>(R.id.tv_invite)
        invite.performClick()
        // The countdown starts at 5 and is read right after the click.
        assertEquals("正在邀请知识教练…(5)", invite.text.toString())
        // Leaving clears the flag and hides the work and invite buttons.
        room.findViewById<View>(R.id.tv_discussion_leave).performClick()
        assertFalse(CloudClassManager.discussionStarted)
        assertEquals(View.GONE, work.visibility)
        assertEquals(View.GONE, invite.visibility)

        // The teacher is announced before the room goes to the floating window.
        send("UserJoinOrLeave", 1, "{}")
        room.findViewById<View>(R.id.tv_float).performClick()
        // The room is destroyed first; the service is then built from the Intent the float button
        // queued, and started with flags 0 and start id 1.
        controller.destroy()
        val service = Robolectric.buildService(CCFloatingPlayService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        // The floating view is found among the views added to the WindowManager; single() fails if
        // there is none or more than one.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        val float = windows.views.single { it.findViewById<View>(R.id.ccPlayerView) != null }
        val player = float.findViewById<View>(R.id.ccPlayerView)
        send("Player", 3, "{\"title\":\"Warm-up clip\",\"videoUrl\":\"https://video.example/aries/warmup600.mp4\",\"videoId\":\"250\",\"currentTime\":0,\"totalTime\":60}")
        assertEquals(View.VISIBLE, player.visibility)

        // Its close button removes the view from the window manager, and after the service is
        // destroyed the shared view model is null.
        float.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(windows.views.contains(float))
        service.destroy()
        assertEquals(null, CloudClassManager.ccActivityViewModel)
    }

    /** A room command of the teacher (user 10002) in the class group 502. */
    private fun send(module: String, msgType: Int, data: String) {
        val content = CloudClassGroupMessage().apply {
            this.module = module
            this.msgType = msgType
            this.data = data
            user = CloudClassGroupMessage.User().apply { id = "10002"; name = "Zhou Ming"; userId = 10002; userRole = 1 }
        }
        RongIM.getInstance().sendMessage(Message.obtain("502", Conversation.ConversationType.GROUP, content).apply { senderUserId = "10002" }, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the screen of [cls] to be started (an earlier test's late start of another screen is passed over). */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        waitUntil {
            while (found == null) {
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    /**
     * Polls every 5 ms for at most 10000 ms, idling the main looper, then checks once more.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }
}
