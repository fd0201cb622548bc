package com.dordenex.zscloudclass

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.CloudClassGroupMessage
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.widget.UserGroupVideoView
import com.lantalio.common.util.cache.PreferenceHelper
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/**
 * J86: classroom 605 is served by the zs room (serverType 2, the router's default). A student enters
 * through the router; the teacher announces itself in the class group and broadcasts in the Agora
 * channel, so the video group shows the teacher's tile; the teacher's video command opens the player;
 * the teacher going offline takes the tile away, and leaving the room ends the session.
 */
@RunWith(RobolectricTestRunner::class)
class ZsCloudClassroomTest {

    @Before
    fun setUp() {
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
    fun routerDefaultOpensTheAgoraRoom() {
        // The router's callers are list screens; it starts the room from their activity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CcClassroomRouter(host, "605", false, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()
        assertEquals("Live lab: 5S", room.findViewById<TextView>(R.id.tv_room_name).text.toString())

        send("UserJoinOrLeave", 1, "{}")
        val teacher = RtcEngine(object : IRtcEngineEventHandler() {}).apply {
            enableVideo()
            joinChannel("", "605", "", 10002)
        }
        val group = room.findViewById<UserGroupVideoView>(R.id.user_group_video)
        waitUntil { group.childCount == 1 }
        assertTrue(texts(group).contains("Zhou Ming"))

        send("Player", 3, "{\"title\":\"Warm-up clip\",\"videoUrl\":\"https://video.example/aries/warmup600.mp4\",\"videoId\":\"250\",\"currentTime\":0,\"totalTime\":60}")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cc_player).visibility)

        teacher.leaveChannel()
        waitUntil { group.childCount == 0 }

        room.findViewById<View>(R.id.tv_leave).performClick()
        assertTrue(room.isFinishing)
        controller.destroy()
        assertNull(CloudClassManager.globalRtcEngine)
    }

    /** A room command of the teacher (user 10002) in the class group 502. */
    private fun send(module: String, msgType: Int, data: String) {
        val content = CloudClassGroupMessage().apply {
            this.module = module
            this.msgType = msgType
            this.data = data
            user = CloudClassGroupMessage.User().apply { id = "10002"; name = "Zhou Ming"; userId = 10002; userRole = 1 }
        }
        RongIM.getInstance().sendMessage(Message.obtain("502", Conversation.ConversationType.GROUP, content), null, null, null)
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

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
