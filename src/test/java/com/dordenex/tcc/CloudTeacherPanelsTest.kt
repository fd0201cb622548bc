/*
 * Drives the teacher room CloudTeacherClassroomActivity as coach 10002 against the local Backend,
 * through the room's buttons and the cover view in fl_cover, whose popup windows documentWindow
 * and whiteBgWindow the tests read directly. A gallery pick is simulated by answering the activity
 * the room started for a result with a Matisse selection that holds a temp file's path. The vote
 * test switches the user to student 10001 midway and reuses the vote ids the coach published. The
 * live-publish tests go through CloudClassManager.lunchTeacherPublish and build the publish screen
 * from its started intent; in one, a second TRTCCloud watches video availability as 10003.
 */
package com.dordenex.tcc

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.activity.CcCreateVoteActivity
import com.aries.chat.activity.VoteListTabActivity
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.VoteMessage
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.cyvano.aries.tap
import com.dordenex.tcc.adapter.CcTeacherVoteListAdapter
import com.dordenex.tcc.adapter.CcVirtualBgImageAdapter
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.widget.CloudTeacherClassCoverView
import com.lantalio.common.util.cache.PreferenceHelper
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.zhihu.matisse.Matisse
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import java.io.File

/**
 * The coach of classroom 604 enters the tcc teacher room and opens the documents panel: it lists the
 * room's materials, shares one, deletes another, and a file picked from the gallery is uploaded and
 * saved as a new material of the room. The coach then starts the voice-only live publish. The coach also
 * sets a board background (one of the room's images or one picked from the gallery), checks the attendance and signs an absent member in, publishes a draft and a new vote to the class group and sees them in the group's votes (a
 * student answers both on the vote card, which offers no 删除, and sees their voters; the coach's list then counts them), saves a
 * vote as a draft and deletes it, and starts
 * the video live publish that the viewers in the room see.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTeacherPanelsTest {

    @Before
    fun setUp() {
        // The port that Backend.start returns becomes the proxy preference, so the room's requests
        // reach the local server.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // 10002 is the coach; the student tests treat this same id as the teacher.
        PreferenceHelper.setString("user_info_id", "10002")
        PreferenceHelper.setString("name", "Zhou Ming")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun documentsPanelSharesDeletesAndUploads() {
        val app = RuntimeEnvironment.getApplication()
        // With true as third argument the router starts the teacher room; started() waits for that
        // intent.
        CcClassroomRouter(app, "604", true, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudTeacherClassroomActivity::class.java,
            started(CloudTeacherClassroomActivity::class.java)).setup()
        val room = controller.get()
        // The cover view is the first child of fl_cover, and its popups are read as its fields.
        val cover = room.findViewById<FrameLayout>(R.id.fl_cover).getChildAt(0) as CloudTeacherClassCoverView

        room.findViewById<View>(R.id.tv_document).performClick()
        val list = cover.documentWindow.contentView.findViewById<RecyclerView>(R.id.recycleView)
        // Both counts are awaited, so the adapter's data and the laid-out rows are present before
        // names() reads the children.
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        assertEquals(listOf("Kaizen slides", "Board photo"), names(list))

        // The switch on the first row shares it; the delete on the second row removes it, which
        // leaves one material once the reply arrives.
        list.getChildAt(0).findViewById<SwitchCompat>(R.id.sb_switch).performClick()
        list.getChildAt(1).findViewById<View>(R.id.bt_delete).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }

        // tv_confirm starts the gallery picker for a result, which is answered with RESULT_OK and
        // a list of paths under Matisse's key.
        cover.documentWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        val picker = shadowOf(room).nextStartedActivityForResult
        // Three bytes of content are enough for the upload, and the name carries the .png
        // extension.
        val picked = File(app.cacheDir, "waste-walk.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(room).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        // The upload becomes the first row; the remaining material moves second and is still
        // shared.
        assertEquals(listOf("waste-walk.png", "Kaizen slides"), names(list))
        assertTrue(list.getChildAt(1).findViewById<SwitchCompat>(R.id.sb_switch).isChecked)
        // A camera photo (upper-case extension) with quotes in its name is saved as an image: no transcoding.
        cover.documentWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        val photo = File(app.cacheDir, "Board \"B\".JPG").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(room).receiveResult(shadowOf(room).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo.path)))
        // The photo becomes a third material at the top of the list.
        waitUntil { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        assertEquals("Board \"B\".JPG", names(list)[0])
        list.getChildAt(0).performClick()
        assertNotEquals("转码中，请稍后重试", ShadowToast.getTextOfLatestToast())
        // The popup is dismissed before the publish screen is started.
        cover.documentWindow.dismiss()

        // The coach's voice-only live publish (publishType "2") shows the coach's own tile.
        CloudClassManager.lunchTeacherPublish(room, true, "604", publishType = "2")
        // The publish screen's title comes from the backend; its grid holds one tile, the coach's
        // own.
        val publish = Robolectric.buildActivity(CcAudioPublishActivity::class.java, started(CcAudioPublishActivity::class.java)).setup()
        assertEquals("Live lecture: Kaizen", publish.get().findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(1, publish.get().findViewById<RecyclerView>(R.id.rv_video).adapter!!.itemCount)
        publish.destroy()
        controller.destroy()
    }

    @Test
    fun boardBackgroundPanelOffersTheRoomImagesAndAPickedOne() {
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", true, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudTeacherClassroomActivity::class.java,
            started(CloudTeacherClassroomActivity::class.java)).setup()
        val room = controller.get()
        val cover = room.findViewById<FrameLayout>(R.id.fl_cover).getChildAt(0) as CloudTeacherClassCoverView
        // The view model fills adImageList with the room's two images from the backend; the panel
        // is opened only once both have arrived.
        waitUntil { CloudClassManager.ccActivityViewModel!!.adImageList.size == 2 }
        assertEquals(listOf("https://img.example/aries/bg604-blackboard.png", "https://img.example/aries/bg604-grid.png"),
            CloudClassManager.ccActivityViewModel!!.adImageList)
        room.findViewById<View>(R.id.tv_board_bg).performClick()
        val grid = cover.whiteBgWindow.contentView.findViewById<RecyclerView>(R.id.recycleView)
        val images = grid.adapter as CcVirtualBgImageAdapter
        // The grid shows four cells; clicking cell 2 makes 2 the adapter's hit index, and cell 3
        // starts the gallery picker.
        waitUntil { grid.childCount == 4 }
        grid.getChildAt(2).performClick()
        assertEquals(2, images.hitIndex)

        grid.getChildAt(3).performClick()
        val picker = shadowOf(room).nextStartedActivityForResult
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "board.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(room).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))
        // The picked file's path is added to the adapter's data at index 2, after the two room
        // images.
        waitUntil { images.data.size == 3 }
        assertEquals(picked.path, images.data[2])
        cover.whiteBgWindow.dismiss()
        controller.destroy()
    }

    @Test
    fun attendancePanelListsTheGroupsAndSignsAMemberIn() {
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", true, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudTeacherClassroomActivity::class.java,
            started(CloudTeacherClassroomActivity::class.java)).setup()
        val room = controller.get()
        // The button shows a DialogFragment tagged CcStatisticsFragment; idling commits it before
        // it is looked up.
        room.findViewById<View>(R.id.tv_statistics).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = room.supportFragmentManager.findFragmentByTag("CcStatisticsFragment") as DialogFragment
        val list = panel.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        // Each group row yields its name and count text; both groups start with one of two members
        // present.
        assertEquals(listOf("Team A" to "1/2人", "Team B" to "1/2人"), groups(list))

        val members = list.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Lin Xia", "Chen Yu"), names(members))
        // Signing in the second member of the first group raises only that group's count, while
        // the second group stays unchanged.
        members.getChildAt(1).findViewById<View>(R.id.tv_sign).performClick()
        waitUntil { groups(list).first().second == "2/2人" }
        assertEquals("Team B" to "1/2人", groups(list)[1])
        controller.destroy()
    }

    @Test
    fun voteCreatedInTheRoomIsAnnounced() {
        // The IM connection is needed because the new votes are announced to the class group.
        ChatManager.getInstance().enSureConnect(true)
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", true, "1").jumpClassroom()
        val controller = Robolectric.buildActivity(CloudTeacherClassroomActivity::class.java,
            started(CloudTeacherClassroomActivity::class.java)).setup()
        val room = controller.get()
        room.findViewById<View>(R.id.tv_vote).performClick()
        // The vote list screen is built from the intent the room started; the backend gives it one
        // draft.
        val votes = Robolectric.buildActivity(VoteListTabActivity::class.java, shadowOf(room).nextStartedActivity).setup()
        val drafts = votes.get().findViewById<RecyclerView>(R.id.rv_unpublished)
        waitUntil { drafts.childCount == 1 }
        // The draft's action publishes it, which leaves the drafts list empty.
        drafts.getChildAt(0).findViewById<View>(R.id.tv_vote_action).performClick()
        waitUntil { drafts.adapter!!.itemCount == 0 }
        votes.get().findViewById<View>(R.id.tv_create).performClick()
        val create = Robolectric.buildActivity(CcCreateVoteActivity::class.java, shadowOf(votes.get()).nextStartedActivity).setup().get()
        create.findViewById<EditText>(R.id.et_title).setText("Lunch break length?")
        // Options go one per line; the trailing newline adds no third option, since the student's
        // card later shows two.
        create.findViewById<EditText>(R.id.et_options).setText("30 minutes\n45 minutes\n")
        create.findViewById<View>(R.id.tv_publish).performClick()

        // Saved, then announced to the class group (the IM doesn't hand the coach's own message back to the
        // coach): the coach sees it in the group's published votes.
        waitUntil { create.isFinishing }
        // Pausing and resuming reloads the lists; the new vote is first, with the fixed prefix the
        // list puts before its question.
        votes.pause().resume()
        val published = votes.get().findViewById<RecyclerView>(R.id.rv_published)
        waitUntil { published.childCount == 2 }
        assertEquals("投票Lunch break length?", published.getChildAt(0).findViewById<TextView>(R.id.vote_question).text.toString())
        // The ids are kept in list order for the student's part below.
        val ids = (published.adapter as CcTeacherVoteListAdapter).data.map { it.businessId.toString() }

        // 保存 keeps a vote made in the form unpublished: it shows among the drafts, where 删除 removes it.
        votes.get().findViewById<View>(R.id.tv_create).performClick()
        val save = Robolectric.buildActivity(CcCreateVoteActivity::class.java, shadowOf(votes.get()).nextStartedActivity).setup().get()
        save.findViewById<EditText>(R.id.et_title).setText("Next session's topic?")
        save.findViewById<EditText>(R.id.et_options).setText("Kanban\n5S")
        // tap, from com.cyvano.aries, is used here for the save and delete buttons.
        tap(save.findViewById(R.id.tv_save))
        waitUntil { save.isFinishing }
        votes.pause().resume()
        waitUntil { drafts.childCount == 1 }
        assertEquals("Next session's topic?", drafts.getChildAt(0).findViewById<TextView>(R.id.vote_question).text.toString())
        // Saving a draft leaves the published list at two votes.
        assertEquals(2, published.adapter!!.itemCount)
        tap(drafts.getChildAt(0).findViewById(R.id.tv_delete))
        // Deleting first asks for confirmation in a dialog; iv_btn of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_btn).performClick()
        waitUntil { drafts.adapter!!.itemCount == 0 }
        // The coach's room is destroyed before the user changes, while the vote list screen is
        // kept for the final check.
        controller.destroy()

        // A student of the room answers both: the published draft and the vote made in the form.
        PreferenceHelper.setString("user_info_id", "10001")
        ChatManager.getInstance().enSureConnect(true)
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", false, "1").jumpClassroom()
        val student = Robolectric.buildActivity(CloudClassroomActivity::class.java, started(CloudClassroomActivity::class.java)).setup()
        val cards = student.get().findViewById<RecyclerView>(R.id.rv_vote)
        // Each vote message is sent as 10002; the new card appears at index 0 and the card count
        // grows by one per id, so the wait also requires its two options to be loaded.
        for (id in ids) {
            RongIM.getInstance().sendMessage(Message.obtain("501", Conversation.ConversationType.GROUP,
                VoteMessage().apply { voteId = id }).apply { senderUserId = "10002" }, null, null, null)
            waitUntil { cards.childCount == ids.indexOf(id) + 1 && cards.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView).childCount == 2 }
            val card = cards.getChildAt(0)
            val options = card.findViewById<RecyclerView>(R.id.recyclerView)
            // A student's card has no delete button.
            assertEquals(View.GONE, card.findViewById<View>(R.id.tv_delete).visibility)
            // Choosing the first option and pressing the action submits it; the wait ends when
            // that option's title shows the answered suffix.
            options.getChildAt(0).performClick()
            card.findViewById<View>(R.id.tv_vote_action).performClick()
            waitUntil { options.getChildAt(0).findViewById<TextView>(R.id.list_item_child_vote_question_title).text.endsWith("(我选择的)") }
            // Its voters are listed.
            options.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val voters = student.get().supportFragmentManager.findFragmentByTag("VoteOptionsListDialog") as DialogFragment
            waitUntil { voters.dialog?.findViewById<TextView>(R.id.page_text)?.text.toString() == "1/2" }
            voters.dismiss()
        }
        student.destroy()

        // Back in the coach's list, each published vote counts its answer.
        votes.pause().resume()
        waitUntil { published.childCount == 2 && (0 until 2).all { published.getChildAt(it).findViewById<TextView>(R.id.tv_vote_person_sum).let { sum ->
            sum.visibility == View.VISIBLE && sum.text.toString() == "共1票" } } }
    }

    @Test
    fun videoLivePublishIsSeenByTheRoom() {
        // The viewer enters TRTC room 604 before the room opens; seen is cleared after the room is
        // set up, so only events caused by the publish remain.
        val seen = mutableMapOf<String, Boolean>()
        val viewer = TRTCCloud().apply {
            setListener(object : TRTCCloudListener() {
                override fun onUserVideoAvailable(userId: String, available: Boolean) { seen[userId] = available }
            })
            enterRoom(TRTCCloudDef.TRTCParams().apply { userId = "10003"; roomId = 604 }, 0)
        }
        CcClassroomRouter(RuntimeEnvironment.getApplication(), "604", true, "1").jumpClassroom()
        val room = Robolectric.buildActivity(CloudTeacherClassroomActivity::class.java,
            started(CloudTeacherClassroomActivity::class.java)).setup()
        seen.clear()
        CloudClassManager.lunchTeacherPublish(room.get(), true, "604")
        val publish = Robolectric.buildActivity(CcTeacherPublishActivity::class.java, started(CcTeacherPublishActivity::class.java)).setup()
        assertEquals("Live lecture: Kaizen", publish.get().findViewById<TextView>(R.id.tv_title).text.toString())
        // Only the coach's video must have become available.
        assertEquals(mapOf("10002" to true), seen)
        publish.destroy()
        room.destroy()
        // The viewer leaves so no TRTC room stays open for later tests.
        viewer.exitRoom()
    }

    /**
     * Reads the name and count of each laid-out group row, so callers wait for childCount first.
     */
    private fun groups(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_group_name).text.toString() to
            list.getChildAt(it).findViewById<TextView>(R.id.tv_count).text.toString()
    }

    /**
     * Reads tv_name from laid-out child rows only, so callers wait for childCount before
     * comparing.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString()
    }

    /** Waits for the screen of [cls] to be started (an earlier test's late start of another screen is passed over). */
    private fun started(cls: Class<*>): Intent {
        // Drains the shadow application's queue of started intents and skips other classes; an
        // empty queue breaks the loop, so waitUntil can idle and retry.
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
     * Polls for up to 10 s, sleeping 5 ms and idling the main looper each round, then asserts with
     * "timed out" if the condition never held.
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
