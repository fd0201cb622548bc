/*
 * Drives the course preview screen against the stub backend through the chapter list, the player
 * and the senior-said page. It also covers note raise and collect, likes, share, the end-of-video
 * mask and the purchase bar. The first test walks one course the user is already in from top to
 * bottom, so each step relies on the data loaded by the steps before it. The other two tests open
 * a course the user is not in through openLocked and check join for a free course and buy for a
 * sold one. Every network result is awaited with waitUntil before it is asserted.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.videoplayer.cover.TryMaskFlexibleCover
import com.aries.videoplayer.widget.AriesVideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListShowAdapter
import com.cyvano.aries.module.newaries.adapter.home_course.PreviewCourseChapterAdapter
import com.cyvano.aries.module.newaries.adapter.home_course.SeniorSaidVideoAdapter
import com.cyvano.aries.module.newaries.fragment.CourseVideoPreviewFragment
import com.cyvano.aries.module.newaries.fragment.home_course.CoursePreviewStudentsFragment
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover

/** The course preview shows the course, its chapters and the senior-said page; a note's raise, like, share and join (free courses only) reach the backend; buy leaves a course locked; the trial mask ends the trial. */
@RunWith(RobolectricTestRunner::class)
class CoursePreviewTest {

    /**
     * A getter, so every use asks Robolectric for the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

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
    fun showsCourseChaptersSeniorSaidLikesSharesAndJoins() {
        // The preview is chosen by the integer extra itemId; 300 is the course the community test
        // also reads.
        val intent = android.content.Intent(app, CoursePreviewActivity::class.java).putExtra("itemId", 300)
        // visible() attaches the window, so the clicks and visibility checks below act on views
        // that are on screen.
        val activity = Robolectric.buildActivity(CoursePreviewActivity::class.java, intent).setup().visible().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // The pager's adapter is created only after the course loads, so a null adapter counts as
        // zero pages until then.
        waitUntil { (pager.adapter?.count ?: 0) == 2 }
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.common_tv_title).text.toString())
        // Both tab titles are read through the adapter, in page order.
        assertEquals(listOf("视频教程", "学长说"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals("加入书包", activity.findViewById<TextView>(R.id.tv_buy).text.toString())

        // The first page's fragment is found by type among the activity's fragments, since the
        // pager adds it without a tag the test can use.
        val video = activity.supportFragmentManager.fragments.first { it is CourseVideoPreviewFragment }
        waitUntil { (video.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, video.view!!.findViewById<RecyclerView>(R.id.rv_video).adapter!!.itemCount)
        // the chapters offer the course's flower card; chapter 2 plays, its lines named in the player
        val chapters = video.view!!.findViewById<RecyclerView>(R.id.rv_video).adapter as PreviewCourseChapterAdapter
        // The flower card name arrives after the chapters, so the test waits for it separately.
        waitUntil { chapters.flowerCardShowName.isNotEmpty() }
        assertEquals("花语卡", chapters.flowerCardShowName)
        assertEquals(listOf("1. Chapter 1", "2. Chapter 2"), chapters.data.map { it.title })
        // the player's own chapter list (its list button) numbers them once
        val controller = video.view!!.findViewById<AriesVideoView>(R.id.video_player).receiverGroup.getReceiver("cover_controller") as ControllerCover
        controller.findViewById<View>(R.id.ijk_controller_list).performClick()
        // The list inside the player is never laid out by a window, so it is measured and laid out
        // by hand; without that, findViewHolderForAdapterPosition returns null.
        val inPlayer = controller.findViewById<RecyclerView>(R.id.ijk_controller_video_list).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        assertEquals("1. Chapter 1", inPlayer.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
        // The chapter listener is called directly with a new View carrying the flower card id, so
        // no row has to be laid out and clicked.
        chapters.onItemChildClickListener.onItemChildClick(chapters, View(app).apply { id = R.id.tv_flower_card }, 0)
        // The flower card click starts another activity, which is built from the intent the
        // preview started and then run.
        val card = Robolectric.buildActivity(AssembleFragmentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil { card.findViewById<TextView>(R.id.tv_content)?.text?.toString() == "目标清楚，团队才走得齐。" }
        assertEquals("目标清楚，团队才走得齐。", card.findViewById<TextView>(R.id.tv_content).text.toString())
        // A click on data index 1, the second chapter, makes it the playing chapter; the listener
        // gets no view.
        chapters.onItemClickListener.onItemClick(chapters, null, 1)
        assertEquals(1, chapters.playCurrent)
        // After the switch the player holds the chapter's line names, one here.
        assertEquals(listOf("标清"), video.view!!.findViewById<AriesVideoView>(R.id.video_player).receiverGroup.groupValue.get<List<String>>("value_service_line_name_list"))

        // Moving to page 1 makes the pager create the students fragment; its view exists only
        // after that.
        pager.currentItem = 1
        waitUntil { activity.supportFragmentManager.fragments.any { it is CoursePreviewStudentsFragment && it.view != null } }
        val students = activity.supportFragmentManager.fragments.first { it is CoursePreviewStudentsFragment } as CoursePreviewStudentsFragment
        // A lambda, so every call looks the adapter up again and gives 0 while it is still
        // missing.
        val notes = { (students.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as NoteListShowAdapter?)?.data?.size ?: 0 }
        // Waits for both lists, one senior-said group and four notes, before reading either.
        waitUntil { (students.view?.findViewById<RecyclerView>(R.id.rv_speak_video)?.adapter?.itemCount ?: 0) == 1 && notes() == 4 }
        assertEquals(1, students.view!!.findViewById<RecyclerView>(R.id.rv_speak_video).adapter!!.itemCount)
        // the senior-said group's "more" lists its videos under the group's title
        val speak = students.view!!.findViewById<RecyclerView>(R.id.rv_speak_video)
        val groups = speak.adapter as SeniorSaidVideoAdapter
        // A holder is created and bound by hand for group 0 so its more button can be clicked
        // without a layout pass.
        groups.createViewHolder(speak, groups.getItemViewType(0)).also { groups.bindViewHolder(it, 0) }.itemView.findViewById<View>(R.id.tv_senior_said_more).performClick()
        val more = shadowOf(activity).nextStartedActivity
        assertEquals("Alumni talks", more.getStringExtra("title"))
        val videos = Robolectric.buildActivity(AssembleFragmentActivity::class.java, more).setup().get()
        // Gives 0 until the new activity's first fragment has a view with a quick adapter, so the
        // wait below can poll it.
        val listed = { (videos.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0 }
        waitUntil { listed() == 2 }
        assertEquals(2, listed())
        assertEquals(4, notes())
        val noteAdapter = students.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as NoteListShowAdapter
        // The header count offsets the adapter positions: with one header, note data[0] sits at
        // adapter position 1.
        val first = noteAdapter.headerLayoutCount
        // Binds a row for data[0] at that offset to read the course-and-lesson label and author
        // name it shows.
        val row = noteAdapter.createViewHolder(students.view!!.findViewById(R.id.recyclerView), noteAdapter.getItemViewType(first)).also { noteAdapter.bindViewHolder(it, first) }.itemView
        assertEquals("《Team Leadership Basics》" + noteAdapter.data[0].lessonName, row.findViewById<TextView>(R.id.tv_from).text.toString())
        assertEquals(noteAdapter.data[0].createPerson!!, row.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // Counted before the click: a raise adds one to the count the note already had.
        val raised = noteAdapter.data[0].raiseCount + 1
        // The child listener is called with the data index 0 and a new View carrying the raise id.
        noteAdapter.onItemChildClickListener.onItemChildClick(noteAdapter, View(app).apply { id = R.id.ll_raise }, 0)
        waitUntil { noteAdapter.data[0].isRaise }
        assertEquals(raised, noteAdapter.data[0].raiseCount)
        // Collect toggles, so the expected state is the opposite of the current one.
        val collected = !noteAdapter.data[0].isCollection
        // This time the real collect view from the bound row is passed.
        noteAdapter.onItemChildClickListener.onItemChildClick(noteAdapter, row.findViewById(R.id.iv_collect), 0)
        waitUntil { noteAdapter.data[0].isCollection == collected }
        assertEquals(collected, noteAdapter.data[0].isCollection)

        val likes = activity.findViewById<TextView>(R.id.tv_like)
        // Waits for the loaded count, 3, before the click, so the click adds to the loaded value
        // rather than racing the load.
        waitUntil { likes.text.toString() == "3" }
        activity.findViewById<View>(R.id.ll_like).performClick()
        waitUntil { likes.text.toString() == "4" }
        assertEquals("4", likes.text.toString())

        // the video ends: the player's completion event puts the mask up (for a course the user is in, its start cover)
        val player = video.view!!.findViewById<AriesVideoView>(R.id.video_player)
        // notifyVideoEvent is private, so it is reached by reflection with isAccessible set, and
        // the event code the comment above names is passed with no bundle.
        AriesVideoView::class.java.getDeclaredMethod("notifyVideoEvent", Int::class.java, android.os.Bundle::class.java)
            .apply { isAccessible = true }.invoke(player, -191, null)
        // The mask is found by its key in the player's receiver group; its root view is checked
        // rather than the receiver itself.
        val mask = player.receiverGroup.getReceiver("aries_cover_try_see") as TryMaskFlexibleCover
        assertEquals(View.VISIBLE, mask.findViewById<View>(R.id.rl_root).visibility)

        // share: the course's page goes through the share panel
        val share = activity.findViewById<View>(R.id.rl_right_view)
        // The share button is shown only once the course has loaded.
        waitUntil { share.visibility == View.VISIBLE }
        share.performClick()
        // The share panel opens as the latest popup; its copy entry puts the course's page address
        // on the clipboard.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_share_copy).performClick()
        assertEquals("https://m.portal.example/course/300", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())

        // the user is in the course's class: the bar offers the study page
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_unPurchased).visibility)
        activity.findViewById<View>(R.id.tv_start).performClick()
        assertEquals(StudyDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFreeCourseIsJoined() {
        // Course 303 is one the user is not in.
        val activity = openLocked(303)
        val locked = activity.findViewById<View>(R.id.ll_unPurchased)
        assertEquals("加入书包", activity.findViewById<TextView>(R.id.tv_buy).text.toString())
        // the course is free, so join puts the user in it and the bar offers the study page
        activity.findViewById<View>(R.id.tv_buy).performClick()
        val start = activity.findViewById<View>(R.id.tv_start)
        waitUntil { start.visibility == View.VISIBLE }
        // The join toast and the hidden locked bar both follow the backend's reply.
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, locked.visibility)
    }

    @Test
    fun aSoldCourseIsBoughtNotJoined() {
        val activity = openLocked(302)
        val locked = activity.findViewById<View>(R.id.ll_unPurchased)
        val buy = activity.findViewById<TextView>(R.id.tv_buy)
        // A sold course shows a buy label where the free course showed join.
        assertEquals("购买", buy.text.toString())

        // buy goes to the pay module's stand-in, which sells nothing: the course stays locked
        buy.performClick()
        // The buy click is seen only through the log line on tag AManager that ends with pay g302.
        assertTrue(ShadowLog.getLogsForTag("AManager").any { it.msg.endsWith("pay g302") })
        // No screen follows the buy, so the course is still locked.
        assertNull(shadowOf(activity).nextStartedActivity)
        // a join is refused by the backend: the course is not free
        activity.joinCourse()
        // The backend's refusal shows as a toast with its message, which the test waits for.
        waitUntil { ShadowToast.getTextOfLatestToast() == "not found" }
        assertEquals("not found", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, locked.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_start).visibility)
    }

    /** The preview of a course the user isn't in, once its locked bar shows. */
    private fun openLocked(itemId: Int): CoursePreviewActivity {
        val intent = android.content.Intent(app, CoursePreviewActivity::class.java).putExtra("itemId", itemId)
        val activity = Robolectric.buildActivity(CoursePreviewActivity::class.java, intent).setup().visible().get()
        // Waits for both the pager adapter and the locked bar, so callers can click the bar at
        // once.
        waitUntil { activity.findViewById<ViewPager>(R.id.viewPager).adapter != null && activity.findViewById<View>(R.id.ll_unPurchased).visibility == View.VISIBLE }
        return activity
    }
}
