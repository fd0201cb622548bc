/*
 * Two Robolectric tests cover the classroom screen. The first opens classroom 600 as a student and
 * checks the title, the four tab names and the three preview documents. The second starts from the
 * main activity's schoolbag in student mode and taps room 602, catching the resulting
 * ClassroomActivity intent among the app's started activities. It then checks the online in-class
 * header's end state and that tapping the replay gives the video view its player. Lookups into
 * fragments are wrapped in lambdas and re-run inside `waitUntil`, because the views fill only as
 * main-looper work runs.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.videoplayer.widget.AriesVideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomAfterFragment
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomPreviewFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.waitUntil
import com.google.android.material.tabs.TabLayout
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * A student opening a classroom of data.json gets its name as the title and, after the
 * squad, detail and tab requests and joining the group, the preview tab followed by the
 * classroom's before / in / after class tabs. Online: the student's schoolbag reminder of the ended
 * room 602 (only the online entrance) goes through the room manager's CloudClassManager.startClassroomActivity
 * to the online classroom, whose in-class page shows the live's end state and whose replay plays.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomShowsTabsTest {

    @Before
    fun setUp() {
        // The port returned for start(0) is stored as the local backend address before any
        // activity is built.
        val port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun studentSeesClassroomTabs() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", false)
            .putExtra("classRoomId", "600")
            .putExtra("status", "2")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tablayout)

        // This is a hand-written poll with a 10 s limit: it sleeps 5 ms and idles the main looper
        // until a tab exists.
        val end = System.currentTimeMillis() + 10000
        while (tabs.tabCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Kick-off session", activity.findViewById<TextView>(R.id.common_tv_title).text.toString())
        // All four tab titles are compared in order, so an added, missing or reordered tab fails
        // the test.
        assertEquals(listOf("预习", "课前", "课中", "课后"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The preview tab lays out its three documents.
        val documents = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomPreviewFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.fy_recycle) }
        // The adapter count only shows that data arrived. The measure and layout below make the
        // list bind rows, so `childCount` counts views actually shown.
        waitUntil { (documents()?.adapter?.itemCount ?: 0) == 3 }
        documents()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        documents()!!.layout(0, 0, 1080, 4000)
        assertEquals(3, documents()!!.childCount)
    }

    @Test
    fun endedOnlineRoomShowsItsStateAndPlaysItsReplay() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bag = { main.supportFragmentManager.fragments.filterIsInstance<SchoolBagFragment>().firstOrNull() }
        // The schoolbag pager is ready when its adapter reports two pages, which comes before the
        // role switch.
        waitUntil { bag()?.viewPager?.adapter?.count == 2 }
        main.findViewById<View>(R.id.tv_role_switch_student).performClick()
        // After the switch to student, the wait ends once room 602 is in the student adapter's
        // data.
        waitUntil { bag()!!.mClassroomStudentAdapter.data.any { it.classRoomId == "602" } }
        val adapter = bag()!!.mClassroomStudentAdapter
        val list = bag()!!.view!!.findViewById<RecyclerView>(R.id.rv_schoolbag_classroom)
        // A holder is created and bound by hand, with the header count added to the item's data
        // index. For example, one header and 602 at index 0 gives adapter position 1.
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(adapter.headerLayoutCount))
        adapter.bindViewHolder(holder, adapter.headerLayoutCount + adapter.data.indexOfFirst { it.classRoomId == "602" })
        holder.itemView.performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil {
            // The app's started intents are drained until a ClassroomActivity intent is found.
            // `next ?:` keeps the first match across passes, and `generateSequence` ends when no
            // intent is left.
            next = next ?: generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == ClassroomActivity::class.java.name }
            next != null
        }
        // For the ended room the intent must carry id "602", status "3" and the online mode flag
        // set to true.
        assertEquals(listOf("602", "3", true), listOf(next!!.getStringExtra("classRoomId"), next!!.getStringExtra("status"), next!!.getBooleanExtra("onLineClassMode", false)))

        val room = Robolectric.buildActivity(ClassroomActivity::class.java, next).setup().get()
        val state = { room.supportFragmentManager.fragments.filterIsInstance<ClassroomOnlineProcessFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter as BaseQuickAdapter<*, *>? }
        // The header is added once the online state arrives, so its count of 1 marks the point
        // where its texts can be read.
        waitUntil { state()?.headerLayoutCount == 1 }
        assertTrue(texts(state()!!.headerLayout).containsAll(listOf("直播已结束", "60分钟", "2", "5", "2人参与")))

        val replays = { room.supportFragmentManager.fragments.filterIsInstance<ClassroomAfterFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.rv_video) }
        // Exactly one replay is expected before the list is laid out and its first row tapped.
        waitUntil { replays()?.adapter?.itemCount == 1 }
        replays()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        replays()!!.layout(0, 0, 1080, 4000)
        replays()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = shadowOf(room).nextStartedActivity
        assertEquals(listOf(VideoPlayByIdNewActivity::class.java.name, "252"), listOf(play.component!!.className, play.getStringExtra("param_video_id")))
        val video = Robolectric.buildActivity(VideoPlayByIdNewActivity::class.java, play).setup().get().findViewById<AriesVideoView>(R.id.video_view)
        // The view makes its player when the video's address comes (setVideoUri).
        val player = AriesVideoView::class.java.getDeclaredField("player").apply { isAccessible = true }
        waitUntil { player.get(video) != null }
        assertNotNull("the replay's address never reached the player", player.get(video))
    }

    /**
     * This gathers all TextView texts under the view, depth-first, and gives an empty list for
     * other leaf views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
