/*
 * Robolectric tests that drive the classroom screens from entry to exit, against the local backend
 * that setUp starts and with the student's id and name stored in preferences. Each test takes the
 * Intent queued by the entry call through started() and builds the screen with it. The teacher's
 * side is played in two ways: extra RtcEngine clients that join the room's channel under chosen
 * uids, and class-group commands sent through RongIM by send(), which idles the main looper after
 * each one. Results that arrive later are polled with waitUntil. CloudClassManager,
 * PreferenceHelper and BackendTee.sent live for the whole JVM, so a test resets the parts it
 * checks.
 */
package com.dordenex.zscloudclass

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aries.chat.manager.ChatManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.message.RollCallMessage
import com.aries.chat.message.VoteMessage
import com.cyvano.aries.BackendTee
import com.cyvano.aries.module.classroomcenter.ClassroomActivity
import com.cyvano.aries.module.classroomcenter.ClassroomProcessFragment
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.widget.UserGroupVideoView
import com.dordenex.zscloudclass.widget.UserGroupVideoViewPro
import com.lantalio.common.util.cache.PreferenceHelper
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/**
 * Classroom 605 is served by the zs room (serverType 2, the router's default). A student enters
 * through the router and joins the room's class group; the teacher announces itself in the class group and broadcasts in the Agora
 * channel, so the video group shows the teacher's tile; the teacher's video command opens the player;
 * the teacher going offline takes the tile away, and leaving the room ends the session.
 * In the room the teacher shares a screen, runs the timer, sends a vote (the student answers it and the card
 * shows the pick, with no 删除) and calls a student. Classroom
 * 600 (model "2") lays the class out as the video grid with the ring timer and plays the warm-up videos.
 * The teacher's live publish starts from the class tools of classroom 605.
 */
@RunWith(RobolectricTestRunner::class)
class ZsCloudClassroomTest {

    @Before
    fun setUp() {
        // start(0) stops any server still running, binds the port of the previous start while it
        // is free, and returns the port that was bound; BackendTee is handed that port.
        BackendTee.use(Backend.start(0))
        // User 10001 is the student; the tests that need the teacher overwrite this with 10002,
        // and the join checks expect whichever id is stored here.
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("name", "Lin Xia")
        // The chat connection is set up before any test sends a group message through RongIM.
        ChatManager.getInstance().enSureConnect(true)
    }

    @After
    fun tearDown() {
        // The server is stopped here, so the next setUp can bind the same port again.
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun routerDefaultOpensTheAgoraRoom() {
        // The router's callers are list screens; it starts the room from their activity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // CloudClassManager keeps its state across tests in one JVM, so a group left by an earlier
        // room is cleared before the join check below.
        CloudClassManager.groupId = "-1" // as at the program's start
        // Emptied so that the contains checks only see what this room's join adds.
        BackendTee.sent.setLength(0)
        CcClassroomRouter(host, "605", false, "1").jumpClassroom()
        // Building with the router's Intent gives the room the extras the router put in it.
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()
        assertEquals("Live lab: 5S", room.findViewById<TextView>(R.id.tv_room_name).text.toString())
        // Waits for any join text first, then checks all of it: uid 10001, type 0 for a student
        // (the coach test expects type=1) and group 502, the class group of classroom 605.
        waitUntil { BackendTee.sent.contains("&type=0&groupId=") }
        assertTrue(BackendTee.sent.contains("uid=10001&type=0&groupId=502"))

        // The teacher names himself in the class group; his tile needs this message and his
        // presence in the channel.
        send("UserJoinOrLeave", 1, "{}")
        // A second engine in channel "605" with uid 10002 plays the teacher; the uid matches the
        // sender id that send() uses.
        val teacher = RtcEngine(object : IRtcEngineEventHandler() {}).apply {
            enableVideo()
            joinChannel("", "605", "", 10002)
        }
        val group = room.findViewById<UserGroupVideoView>(R.id.user_group_video)
        // One tile, labelled with the name carried in the message's user.
        waitUntil { group.childCount == 1 }
        assertTrue(texts(group).contains("Zhou Ming"))

        // Command 3 of module Player; only the player's visibility is checked, and send() has
        // already idled the looper.
        send("Player", 3, "{\"title\":\"Warm-up clip\",\"videoUrl\":\"https://video.example/aries/warmup600.mp4\",\"videoId\":\"250\",\"currentTime\":0,\"totalTime\":60}")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cc_player).visibility)

        // When the teacher's client leaves the channel, the group drops back to no tiles.
        teacher.leaveChannel()
        waitUntil { group.childCount == 0 }

        room.findViewById<View>(R.id.tv_leave).performClick()
        assertTrue(room.isFinishing)
        // The engine is released only when the screen is destroyed, so the null check comes after
        // destroy().
        controller.destroy()
        assertNull(CloudClassManager.globalRtcEngine)
    }

    /** The coach's online choice for classroom 601 enters its room, which joins its class group as the teacher. */
    @Test
    fun coachChoosesOnlineForClassroom601() {
        // The teacher's id, so the join text carries uid=10002.
        PreferenceHelper.setString("user_info_id", "10002")
        // With true as the third argument the router first shows a dialog; the test waits for its
        // online choice and clicks it.
        CcClassroomRouter(Robolectric.buildActivity(Activity::class.java).setup().get(), "601", true, "1").jumpClassroom()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_online) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_online).performClick()
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        assertEquals("Case workshop", controller.get().findViewById<TextView>(R.id.tv_room_name).text.toString())
        // Classroom 601 joins group 501 with type 1, where the student in classroom 605 joined
        // group 502 with type 0.
        waitUntil { BackendTee.sent.contains("uid=10002&type=1&groupId=501") }
        assertTrue(BackendTee.sent.contains("uid=10002&type=1&groupId=501"))
        // The room is left and destroyed so that its engine does not stay alive into the next
        // test.
        controller.get().findViewById<View>(R.id.tv_leave).performClick()
        controller.destroy()
    }

    @Test
    fun teacherSharesScreenRunsTimerVotesAndCallsTheRoll() {
        CcClassroomRouter(Robolectric.buildActivity(Activity::class.java).setup().get(), "605", false, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()

        // The teacher's shared screen is a client of its own in the channel.
        val screen = RtcEngine(object : IRtcEngineEventHandler() {}).apply {
            enableVideo()
            // The shared screen joins under the constant offset SCREEN_SHARE_UID plus the
            // teacher's 10002; the room shows it in its own share view, not as a tile.
            joinChannel("", "605", "", CloudClassroomActivity.SCREEN_SHARE_UID + 10002)
        }
        val share = room.findViewById<View>(R.id.cc_screen_share)
        waitUntil { share.visibility == View.VISIBLE }
        // The share client adds no tile to the video group.
        assertEquals(0, room.findViewById<UserGroupVideoView>(R.id.user_group_video).childCount)
        screen.leaveChannel()
        waitUntil { share.visibility == View.GONE }

        // Command 1 shows the timer (300 as longTime, 0 as progress), and command 2 hides it;
        // send() idles the looper, so no wait is needed.
        send("TimerShow", 1, "{\"longTime\":300,\"progress\":0}")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cc_timer).visibility)
        send("TimerShow", 2, "{}")
        assertEquals(View.GONE, room.findViewById<View>(R.id.cc_timer).visibility)

        // The message carries only the vote id 703; the title and the two options checked below
        // are not part of it.
        send(VoteMessage().apply { voteId = "703" })
        val votes = room.findViewById<RecyclerView>(R.id.rv_vote)
        // Waits for the adapter item and for its attached view, so that getChildAt(0) finds the
        // card.
        waitUntil { votes.adapter?.itemCount == 1 && votes.childCount == 1 }
        // The card shows the title in one text view, prefixed by 投票.
        assertTrue(texts(votes).contains("投票Pace of this session?"))
        val card = votes.getChildAt(0)
        val options = card.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { options.childCount == 2 }
        // The student's card has no delete button.
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_delete).visibility)
        // Picks option A, then submits.
        options.getChildAt(0).performClick()
        card.findViewById<View>(R.id.tv_vote_action).performClick()
        // After submitting, option A is marked as her choice and the submit button is hidden.
        waitUntil { texts(options).contains("A.Too fast(我选择的)") }
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_vote_action).visibility)
        // Her answer is counted: option A's voters are her.
        options.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val voters = (room.supportFragmentManager.findFragmentByTag("VoteOptionsListDialog") as DialogFragment).dialog!!
        // The page counter reads page 1 of 2.
        waitUntil { voters.findViewById<TextView>(R.id.page_text).text.toString() == "1/2" }
        val pager = voters.findViewById<ViewGroup>(R.id.viewpager)
        // The pager is measured and laid out by hand at 1080 by 1920, since a ViewPager adds its
        // pages as children only when it is measured; without this, texts() would find none.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        // Option A has one voter, shown under the name stored in setUp.
        assertTrue(texts(pager).containsAll(listOf("A选项", "(1 人)", "Lin Xia")))

        send(RollCallMessage().apply { randomRollCallId = "710" })
        // The roll call with id 710 is shown as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "随机点名" }
        controller.destroy()
    }

    @Test
    fun gridModelShowsTheGridRingTimerAndWarmUp() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Enters classroom 600 directly, without the router.
        CloudClassManager.lunchDirect(host, false, "1", "600", "0")
        val controller = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val room = controller.get()
        // In this classroom's layout the plain video group stays hidden and the grid is used
        // instead.
        assertEquals(View.GONE, room.findViewById<View>(R.id.user_group_video).visibility)

        // The engine reports the teacher before the class group names him: the grid waits for the name.
        RtcEngine(object : IRtcEngineEventHandler() {}).apply {
            enableVideo()
            joinChannel("", "600", "", 10002)
        }
        val grid = room.findViewById<UserGroupVideoViewPro>(R.id.user_group_video_pro)
        val tiles = grid.getChildAt(0) as RecyclerView
        // The teacher is in the channel, but the class group has not named him yet, so the grid
        // has no items.
        assertEquals(0, tiles.adapter!!.itemCount)
        // Classroom 600's class group is 500, not the default 502.
        send("UserJoinOrLeave", 1, "{}", "500")
        waitUntil { tiles.adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, grid.visibility)

        // Here the ring timer takes the place of the bar timer.
        send("TimerShow", 1, "{\"longTime\":300,\"progress\":100}", "500")
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.cc_timer_circle).visibility)
        assertEquals(View.GONE, room.findViewById<View>(R.id.cc_timer).visibility)

        val player = room.findViewById<View>(R.id.cc_player)
        send("PlayerWarmVideo", 3, "{}", "500")
        // Showing the player is waited for; hiding it (command 2) is checked at once.
        waitUntil { player.visibility == View.VISIBLE }
        send("PlayerWarmVideo", 2, "{}", "500")
        assertEquals(View.GONE, player.visibility)
        controller.destroy()
    }

    @Test
    fun teacherPublishStartsFromTheClassTools() {
        PreferenceHelper.setString("user_info_id", "10002")
        // The class screen is opened directly as the coach of classroom 605.
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", true).putExtra("classRoomId", "605").putExtra("status", "1")
        val classroom = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        // A lambda, so each call looks the list up again; it gives null until the fragment and its
        // view exist, which the wait below handles with 0.
        val panel = { classroom.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>()
            .firstOrNull()?.view?.findViewById<View>(R.id.class_plugin_view)?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (panel()?.adapter?.itemCount ?: 0) > 0 }
        // Laid out at 1080 by 1920, so that findViewHolderForAdapterPosition returns a holder for
        // every tool.
        panel()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        panel()!!.layout(0, 0, 1080, 1920)
        val tools = (0 until panel()!!.adapter!!.itemCount).map { panel()!!.findViewHolderForAdapterPosition(it)!!.itemView }
        // single() fails unless exactly one tool is named 直播.
        tools.single { it.findViewById<TextView>(R.id.tv_menu_name).text.toString() == "直播" }.performClick()

        val controller = Robolectric.buildActivity(CcTeacherPublishActivity::class.java, started(CcTeacherPublishActivity::class.java)).setup()
        // The teacher's own camera shows in the room and reaches a student in the channel.
        assertEquals(1, controller.get().findViewById<UserGroupVideoView>(R.id.user_group_video).childCount)
        val seen = mutableListOf<Int>()
        // An audience client with uid 10003 records each uid whose first remote video frame is
        // decoded.
        RtcEngine(object : IRtcEngineEventHandler() {
            override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                seen += uid
            }
        }).apply {
            setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE)
            joinChannel("", "605", "", 10003)
        }
        // Checked right after joinChannel with no wait: exactly one remote video, from 10002.
        assertEquals(listOf(10002), seen)
        controller.destroy()
    }

    /** A room command of the teacher (user 10002) in the class group ([groupId]). */
    private fun send(module: String, msgType: Int, data: String, groupId: String = "502") {
        send(CloudClassGroupMessage().apply {
            this.module = module
            this.msgType = msgType
            this.data = data
            user = CloudClassGroupMessage.User().apply { id = "10002"; name = "Zhou Ming"; userId = 10002; userRole = 1 }
        }, groupId)
    }

    private fun send(content: MessageContent, groupId: String = "502") {
        // The message is given sender 10002 so that it matches the user inside the content.
        RongIM.getInstance().sendMessage(Message.obtain(groupId, Conversation.ConversationType.GROUP, content).apply { senderUserId = "10002" }, null, null, null)
        // Runs what the message posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the screen of [cls] to be started (an earlier test's late start of another screen is passed over). */
    private fun started(cls: Class<*>): Intent {
        // Drains the started-activity queue. Intents for other classes are taken off and dropped,
        // and an empty queue breaks out so that waitUntil can idle and try again, for up to 10
        // seconds.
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
        // Polls every 5 ms for at most 10000 ms, idling the main looper between checks.
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // done() is checked once more, so a condition met at the last moment still passes;
        // otherwise the test fails with "timed out".
        assertTrue("timed out", done())
    }

    /**
     * Collects the text of every TextView under the view, depth first and in child order; other
     * views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
