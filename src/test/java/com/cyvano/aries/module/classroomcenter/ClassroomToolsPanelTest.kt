/*
 * The coach's in-class tools are exercised through a classroom opened with `open` or an inline
 * intent for room 600 with status "1". The tests check the four panel entries, the eight-tool
 * "more" sheet and the screens the tools start, and re-picking the panel's three tools in the
 * sheet. The vote list is checked through publishing, editing and deleting, and its effect on the
 * classroom page records. The two roll calls and the course-video tool are also covered. `tool`
 * opens the sheet and taps a position, while `item` forces a layout so a row's view exists before
 * it is clicked. The backend's port goes to BackendTee, whose `sent` text is checked for the group
 * id of a saved vote.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.activity.CcCreateVoteActivity
import com.aries.chat.activity.VoteListTabActivity
import com.aries.chat.manager.ChatManager
import com.aries.chat.model.OptionVotersBean
import com.cyvano.aries.BackendTee
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.activity.ClassroomDocumentActivity
import com.cyvano.aries.module.classroomcenter.activity.ScoreBoardActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsLightActivity
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.tap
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/**
 * In class, the coach's tools panel shows the first three tools of the server's list and
 * "more"; the scoreboard tool opens the scoreboard, "more" opens the sheet with every tool, whose
 * materials tool opens the class documents. The vote tool lists the group's votes, published and
 * not yet, with the counts of the votes cast and who has not voted, publishes a draft and edits another (the form shows it and saves
 * it in its own group), which the classroom page then shows, and deletes a vote, which leaves the page; its form offers no 保存. The roll calls call a
 * member or a team at random, and the video
 * tool lists the classroom's course videos and plays one.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomToolsPanelTest {

    @Before
    fun setUp() {
        BackendTee.use(Backend.start(0))
        // User 10002 is the one these coach tests act as.
        PreferenceHelper.setString("user_info_id", "10002")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun coachToolsOpenTheirScreens() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", true).putExtra("classRoomId", "600").putExtra("status", "1")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val panel = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>()
            .firstOrNull()?.view?.findViewById<View>(R.id.class_plugin_view)?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The panel's adapter appears only after the classroom loads, so its count is polled
        // before names are read.
        waitUntil { (panel()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("投票", "签到", "计分", "更多"), names(panel()!!))
        // The server sends no icons: each tool shows its own local one.
        val icon = { i: Int -> shadowOf(item(panel()!!, i).findViewById<ImageView>(R.id.iv_menu_icon).drawable).createdFromResId }
        assertEquals(4, (0 until 4).map(icon).distinct().size)

        // Position 2 is the scoring tool in the list asserted above, and it must start the
        // scoreboard screen.
        item(panel()!!, 2).performClick()
        assertEquals(ScoreBoardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Position 3 is the "more" entry, which adds a child fragment tagged "plugin" to the
        // process fragment rather than starting an activity.
        item(panel()!!, 3).performClick()
        val process = activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().first()
        waitUntil { process.childFragmentManager.findFragmentByTag("plugin")?.view != null }
        val sheet = process.childFragmentManager.findFragmentByTag("plugin") as ClassroomPluginBottomFragment
        val all = sheet.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet's list fills later, so it is read only once all eight tools are present.
        waitUntil { all.adapter!!.itemCount == 8 }
        assertEquals(listOf("投票", "签到", "计分", "资料", "作业", "随机点名", "小组点名", "视频"), names(all))
        item(all, 3).performClick()
        assertEquals(ClassroomDocumentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun threeToolsPickedInTheSheetLeadThePanel() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", true).putExtra("classRoomId", "600").putExtra("status", "1")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val process = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().firstOrNull() }
        val panel = { process()?.view?.findViewById<View>(R.id.class_plugin_view)?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (panel()?.adapter?.itemCount ?: 0) > 0 }
        item(panel()!!, 3).performClick()
        waitUntil { process()!!.childFragmentManager.findFragmentByTag("plugin")?.view != null }
        val sheet = process()!!.childFragmentManager.findFragmentByTag("plugin")!!.view!!
        val all = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { all.adapter!!.itemCount == 8 }

        sheet.findViewById<View>(R.id.iv_settings).performClick()
        // The taps go in the order 4, 3, 2, 1. The fourth tap draws the toast checked below, and
        // the panel ends up with the first three picks in tap order, followed by the "more" entry.
        listOf(4, 3, 2, 1).forEach { item(all, it).performClick() }
        assertEquals("请点选您需要的三个常用工具", ShadowToast.getTextOfLatestToast())
        sheet.findViewById<View>(R.id.tv_complete).performClick()
        waitUntil { names(panel()!!).first() == "作业" }
        assertEquals(listOf("作业", "资料", "计分", "更多"), names(panel()!!))
    }

    @Test
    fun voteToolListsTheGroupsVotesAndPublishesADraft() {
        val activity = open()
        // The controller is kept so the list can be paused and resumed later to reload it, and the
        // screen is built from the intent the vote tool started.
        val list = Robolectric.buildActivity(VoteListTabActivity::class.java, tool(activity, 0)).setup()
        val votes = list.get()
        val published = votes.findViewById<RecyclerView>(R.id.rv_published)
        val drafts = votes.findViewById<RecyclerView>(R.id.rv_unpublished)
        // `childCount` counts the rows actually shown, so the wait also covers layout of both
        // lists.
        waitUntil { published.childCount == 2 && drafts.childCount == 2 }
        assertEquals(listOf("投票Which topic next?", "投票Pace of this session?"), questions(published))
        assertEquals(listOf("Where to hold the review?", "Snacks at the review?"), questions(drafts))
        // Each counts the vote Chen Yu cast; Lin Xia of group 500 has not voted.
        assertEquals(listOf("共1票", "共1票"), (0 until 2).map { published.getChildAt(it).findViewById<TextView>(R.id.tv_vote_person_sum) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() })
        published.getChildAt(1).findViewById<TextView>(R.id.tv_unsign_statistics).performClick()
        // The looper is idled so the dialog fragment is added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val unvoters = votes.supportFragmentManager.findFragmentByTag("VoteNoOptionsListDialog") as DialogFragment
        val listView = unvoters.dialog!!.findViewById<ListView>(R.id.listview)
        // The dialog's list adapter is set after its data arrives, so it is awaited before item 0
        // is read.
        waitUntil { listView.adapter != null }
        assertEquals("Lin Xia", (listView.adapter.getItem(0) as OptionVotersBean.Voters).user?.name)
        unvoters.dismiss()

        // Publishing the first draft moves it to the end of the published list, as the three-title
        // assertion below shows.
        drafts.getChildAt(0).findViewById<View>(R.id.tv_vote_action).performClick()
        waitUntil { published.childCount == 3 && drafts.childCount == 1 }
        assertEquals(listOf("投票Which topic next?", "投票Pace of this session?", "投票Where to hold the review?"), questions(published))

        // The edit shows the draft and saves it in its own group 500 (the adapter hands the tcc room's group).
        tap(drafts.getChildAt(0).findViewById(R.id.tv_edit))
        val edit = Robolectric.buildActivity(CcCreateVoteActivity::class.java, shadowOf(votes).nextStartedActivity).setup().get()
        val title = edit.findViewById<EditText>(R.id.et_title)
        waitUntil { title.text.toString() == "Snacks at the review?" }
        assertEquals("Fruit\nCake", edit.findViewById<EditText>(R.id.et_options).text.toString())
        title.setText("Snacks at the retro?")
        edit.findViewById<View>(R.id.tv_publish).performClick()
        waitUntil { edit.isFinishing }
        // Only the text after the last vote-create path is searched, so the group id found belongs
        // to the most recent create request.
        assertTrue(BackendTee.sent.toString().substringAfterLast("/chat/vote/create").contains("groupId=500"))
        // Pausing and resuming the kept controller makes the list show the edited draft as the
        // fourth published vote.
        list.pause().resume()
        waitUntil { published.childCount == 4 && drafts.childCount == 0 }
        assertEquals("投票Snacks at the retro?", questions(published)[3])

        // The published votes are records of the group's classroom page.
        val page = open()
        waitUntil { records(page).size == 4 }
        // The four business ids must come in this order, and the last one is the vote saved from
        // the edit.
        assertEquals(listOf(801, 700, 706, 718), records(page).map { it.businessId })

        // 删除 on a published vote, after confirmation; a vote made from the class tool can't be kept unpublished.
        tap(published.getChildAt(3).findViewById(R.id.tv_delete))
        // The vote is removed only after the latest dialog's confirm view is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_btn).performClick()
        waitUntil { published.childCount == 3 }
        val after = open()
        waitUntil { records(after).size == 3 }
        assertEquals(listOf(801, 700, 706), records(after).map { it.businessId })
        votes.findViewById<View>(R.id.tv_create).performClick()
        val create = Robolectric.buildActivity(CcCreateVoteActivity::class.java, shadowOf(votes).nextStartedActivity).setup().get()
        // `isShown` needs the view and all its ancestors to be visible, so the form must show
        // publish and hide save.
        assertTrue(create.findViewById<View>(R.id.tv_publish).isShown && !create.findViewById<View>(R.id.tv_save).isShown)
    }

    @Test
    fun rollCallsCallAMemberOrATeam() {
        // The chat connection call is made before the classroom is opened.
        ChatManager.getInstance().enSureConnect(true)
        val activity = open()
        val process = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().first() }
        // The backend calls one member of group 500, or one team of classroom 600, at random.
        val called = { tag: String ->
            val message = { (process().childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog
                ?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            waitUntil { message() != null && message() != "点名中…" }
            message()
        }
        // Position 5 is the member roll call. The intent that `tool` returns is not used, since
        // the result is shown in a dialog.
        tool(activity, 5)
        assertTrue(called("rollcall") in listOf("Lin Xia", "Chen Yu"))
        tool(activity, 6)
        // The team roll call shows its result in the dialog tagged "dialog", and the called team
        // must be one of the two listed.
        assertTrue(called("dialog") in listOf("Squad 1", "Squad 2"))
    }

    @Test
    fun videoToolPlaysTheClassroomsCourseVideos() {
        val activity = open()
        val videos = Robolectric.buildActivity(StudyDetailsLightActivity::class.java, tool(activity, 7)).setup().get()
        // The chapter list is reached as the first child of the content view's first child, and it
        // must be a ViewGroup whose children are the rows.
        val chapters = (videos.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        // Two children are awaited, and the one at index 1 is the clickable lecture entry.
        waitUntil { chapters.childCount == 2 }
        assertEquals("Main lecture", (chapters.getChildAt(1) as TextView).text.toString())
        chapters.getChildAt(1).performClick()
        val play = shadowOf(videos).nextStartedActivity
        assertEquals(VideoPlayByIdNewActivity::class.java.name, play.component!!.className)
        assertEquals("2351", play.getStringExtra("param_video_id"))
    }

    /**
     * Each call builds a new coach ClassroomActivity for room 600 with status "1", so it reloads
     * its data from the backend.
     */
    private fun open(): ClassroomActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", true).putExtra("classRoomId", "600").putExtra("status", "1")
        return Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
    }

    /** The records on the classroom page so far. */
    private fun records(page: ClassroomActivity) =
        page.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().firstOrNull()?.mAdapter?.data.orEmpty()

    /** Taps the tool at [position] of the "more" sheet; the screen it started, if any. */
    private fun tool(activity: ClassroomActivity, position: Int): Intent? {
        val process = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().firstOrNull() }
        val panel = { process()?.view?.findViewById<View>(R.id.class_plugin_view)?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (panel()?.adapter?.itemCount ?: 0) > 0 }
        item(panel()!!, 3).performClick()
        waitUntil { process()!!.childFragmentManager.findFragmentByTag("plugin")?.view != null }
        val all = process()!!.childFragmentManager.findFragmentByTag("plugin")!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { all.adapter!!.itemCount > position }
        item(all, position).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Only rows already laid out as children are read, so an off-screen row is missing from the
     * result.
     */
    private fun questions(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.vote_question).text.toString() }

    /**
     * This reads every adapter position through `item`, which lays the list out first, so the
     * names come in adapter order.
     */
    private fun names(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { item(list, it).findViewById<TextView>(R.id.tv_menu_name).text.toString() }

    /**
     * This is the same forced layout as elsewhere, but at 1080×1920. A position that does not fit
     * gives a null holder, and `!!` then throws.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
