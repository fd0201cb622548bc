/*
 * Drives CloudClassroomActivity as student 10001 against the local Backend, reached through
 * BackendTee, which also keeps a record of requests sent. The teacher is played by RongIM group
 * messages sent as 10002 and by a second TRTCCloud instance entered into room 604. Replies and IM
 * callbacks arrive asynchronously, so each step waits with waitUntil, which idles the main looper
 * between polls. started() takes the intent the router launched from the shadow application, and
 * the activity is built from it. The heartbeat test replaces RxJava's computation scheduler with a
 * TestScheduler to move timers by hand.
 */
package com.dordenex.tcc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.message.RollCallMessage
import com.aries.chat.message.VoteMessage
import com.cyvano.aries.BackendTee
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.tcc.manager.CloudClassManager
import com.lantalio.common.util.cache.PreferenceHelper
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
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
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.util.concurrent.TimeUnit

/**
 * A student enters the tcc room of classroom 604 through the router. The teacher's client announces
 * itself in the class group and enters the TRTC room, so the grid shows the teacher's tile; the room's
 * commands start the focus timer and bring the teacher's vote, which the student answers and whose voters the student looks up; a chat message
 * shows once in the chat panel, under the student's name; a roll call shows; the teacher leaving the TRTC room takes the tile away, and leaving the room
 * ends the session.
 */
@RunWith(RobolectricTestRunner::class)
class CloudClassroomRoomTest {

    @Before
    fun setUp() {
        // BackendTee gets the Backend port; the heartbeat test later checks its sent record.
        BackendTee.use(Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("name", "Lin Xia")
        // The IM connection must be up before the room sends or receives group messages.
        ChatManager.getInstance().enSureConnect(true)
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun studentRoomShowsMembersAndFollowsCommands() {
        val app = RuntimeEnvironment.getApplication()
        // With false as third argument the router starts the student room of classroom 604; the
        // activity is then built from that started intent.
        CcClassroomRouter(app, "604", false, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()
        val grid = room.findViewById<RecyclerView>(R.id.rv_video)

        // The teacher's announcement alone adds no tile; the teacher must also enter TRTC room 604
        // as 10002 before the tile shows the announced name.
        send("UserJoinOrLeave", 1, "{}")
        val left = mutableListOf<String>()
        val teacher = TRTCCloud().apply {
            setListener(object : TRTCCloudListener() {
                // Records who leaves the TRTC room as seen by the teacher's client; at the end it
                // must hold only the student's id.
                override fun onRemoteUserLeaveRoom(userId: String, reason: Int) { left += userId }
            })
            enterRoom(TRTCCloudDef.TRTCParams().apply { userId = "10002"; roomId = 604 }, 0)
        }
        waitUntil { texts(grid).contains("Zhou Ming") }
        // Two tiles: the student's own, then the teacher's.
        assertEquals(2, grid.adapter!!.itemCount)
        assertEquals(listOf("Lin Xia", "Zhou Ming"), texts(grid).filter { it == "Lin Xia" || it == "Zhou Ming" })

        // A TimerShow command with longTime 300 and progress 0; send idles the looper, so the
        // timer view is checked straight away.
        send("TimerShow", 1, "{\"longTime\":300,\"progress\":0}")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cc_timer).visibility)

        // The message carries only the vote id 703; the card's question and options load
        // afterwards, hence the waits.
        RongIM.getInstance().sendMessage(Message.obtain("501", Conversation.ConversationType.GROUP,
            VoteMessage().apply { voteId = "703" }).apply { senderUserId = "10002" }, null, null, null)
        val votes = room.findViewById<RecyclerView>(R.id.rv_vote)
        waitUntil { votes.adapter!!.itemCount == 1 }
        assertTrue(texts(votes).any { it.endsWith("Pace of this session?") })
        val card = votes.getChildAt(0)
        val options = card.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { options.childCount == 2 }
        // Picking the second option and pressing the action submits the answer; the option's text
        // then gains the suffix asserted below and the action is hidden.
        options.getChildAt(1).performClick()
        card.findViewById<View>(R.id.tv_vote_action).performClick()
        waitUntil { texts(options).contains("B.Just right(我选择的)") }
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_vote_action).visibility)
        // Clicking the answered option again opens the voters dialog; idling commits the fragment
        // so it can be found by tag, and its pager text reads "2/2".
        options.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val voters = room.supportFragmentManager.findFragmentByTag("VoteOptionsListDialog") as DialogFragment
        waitUntil { voters.dialog?.findViewById<TextView>(R.id.page_text)?.text.toString() == "2/2" }
        voters.dismiss()

        room.findViewById<View>(R.id.iv_chat).performClick()
        // The chat panel is a PopupWindow, reached as the shadow application's latest popup.
        val chat = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        chat.findViewById<EditText>(R.id.et_input).apply { setText("Hello class") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil { texts(chat.findViewById(R.id.recycleView)).contains("Hello class") }
        // The student's own message appears once, as two texts: the name prefix and the body.
        assertEquals(listOf("Lin Xia: ", "Hello class"), texts(chat.findViewById(R.id.recycleView)))
        // a dismissed chat panel hears no more of the chat; the panel opened again shows the next message
        val inserted = mutableListOf<Int>()
        // The observer sits on the first panel's adapter; the reopened panel is a new popup, so an
        // empty list proves the dismissed panel received no insertion for "Once more".
        chat.findViewById<RecyclerView>(R.id.recycleView).adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        room.findViewById<View>(R.id.iv_chat).performClick()
        val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        again.findViewById<EditText>(R.id.et_input).apply { setText("Once more") }.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitUntil { texts(again.findViewById(R.id.recycleView)).contains("Once more") }
        assertEquals(listOf<Int>(), inserted)

        RongIM.getInstance().sendMessage(Message.obtain("501", Conversation.ConversationType.GROUP,
            RollCallMessage().apply { randomRollCallId = "710" }).apply { senderUserId = "10002" }, null, null, null)
        // The roll call is checked through the text of the latest toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "随机点名" }

        // The teacher leaving TRTC removes its tile, leaving only the student's own.
        teacher.exitRoom()
        waitUntil { grid.adapter!!.itemCount == 1 }

        // The teacher enters again so its listener can observe the student leaving when the back
        // button is pressed and the activity is destroyed.
        teacher.enterRoom(TRTCCloudDef.TRTCParams().apply { userId = "10002"; roomId = 604 }, 0)
        room.findViewById<View>(R.id.iv_back).performClick()
        controller.destroy()
        assertEquals(listOf("10001"), left)
        // Leaving the room must also clear the shared RTC engine held by CloudClassManager.
        assertNull(CloudClassManager.globalRtcEngine)
        // The teacher exits so no TRTC room is left open for later tests.
        teacher.exitRoom()
    }

    @Test
    fun heartbeatBeatsBesideTheStayTimeTimer() {
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", false, "1").jumpClassroom()
        val intent = started(CloudClassroomActivity::class.java)
        val clock = TestScheduler()
        // The handler is set before the activity is built, so the timers it creates run on clock;
        // 7 s of virtual time must lead to the intLiveOnlineMember request in BackendTee's record.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, intent).setup()
            clock.advanceTimeBy(7, TimeUnit.SECONDS)
            waitUntil { BackendTee.sent.contains("/intLiveOnlineMember HTTP") }
            controller.destroy()
        } finally {
            // The default scheduler is restored even if the test fails, so later tests use real
            // time.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /** A room command of the teacher (user 10002) in the class group 501. */
    private fun send(module: String, msgType: Int, data: String) {
        val content: MessageContent = CloudClassGroupMessage().apply {
            this.module = module
            this.msgType = msgType
            this.data = data
            user = CloudClassGroupMessage.User().apply { id = "10002"; name = "Zhou Ming"; userId = 10002; userRole = 1 }
        }
        // senderUserId 10002 marks the teacher as sender; idling afterwards lets main-thread
        // handlers act before the caller asserts.
        RongIM.getInstance().sendMessage(Message.obtain("501", Conversation.ConversationType.GROUP, content).apply { senderUserId = "10002" }, null, null, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the screen of [cls] to be started (an earlier test's late start of another screen is passed over). */
    private fun started(cls: Class<*>): Intent {
        // Drains the queue of started intents and skips those for other classes; when the queue is
        // empty the loop breaks, so waitUntil can idle the looper and look again.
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
     * Polls for up to 10 s, sleeping 5 ms and draining the main looper each round; the final
     * assert fails with "timed out" if done never turns true.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Collects texts depth-first in child order; an EditText is a TextView, so its contents count
     * too, and any other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
