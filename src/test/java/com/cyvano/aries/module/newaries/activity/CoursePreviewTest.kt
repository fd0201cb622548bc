package com.cyvano.aries.module.newaries.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.videoplayer.cover.TryMaskFlexibleCover
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListShowAdapter
import com.cyvano.aries.module.newaries.fragment.CourseVideoPreviewFragment
import com.cyvano.aries.module.newaries.fragment.home_course.CoursePreviewStudentsFragment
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
import stubs.server.Backend

/** J59: the course preview shows the course, its chapters and the senior-said page, a like reaches the backend, and the trial mask ends the trial. */
@RunWith(RobolectricTestRunner::class)
class CoursePreviewTest {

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
    fun showsCourseChaptersSeniorSaidAndLikes() {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CoursePreviewActivity::class.java).putExtra("itemId", 300)
        val activity = Robolectric.buildActivity(CoursePreviewActivity::class.java, intent).setup().visible().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { (pager.adapter?.count ?: 0) == 2 }
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.common_tv_title).text.toString())
        assertEquals(listOf("视频教程", "学长说"), (0 until 2).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals("加入书包", activity.findViewById<TextView>(R.id.tv_buy).text.toString())

        val video = activity.supportFragmentManager.fragments.first { it is CourseVideoPreviewFragment }
        waitUntil { (video.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter?.itemCount ?: 0) == 2 }
        assertEquals(2, video.view!!.findViewById<RecyclerView>(R.id.rv_video).adapter!!.itemCount)

        pager.currentItem = 1
        waitUntil { activity.supportFragmentManager.fragments.any { it is CoursePreviewStudentsFragment && it.view != null } }
        val students = activity.supportFragmentManager.fragments.first { it is CoursePreviewStudentsFragment } as CoursePreviewStudentsFragment
        val notes = { (students.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as NoteListShowAdapter?)?.data?.size ?: 0 }
        waitUntil { (students.view?.findViewById<RecyclerView>(R.id.rv_speak_video)?.adapter?.itemCount ?: 0) == 1 && notes() == 4 }
        assertEquals(1, students.view!!.findViewById<RecyclerView>(R.id.rv_speak_video).adapter!!.itemCount)
        assertEquals(4, notes())

        val likes = activity.findViewById<TextView>(R.id.tv_like)
        waitUntil { likes.text.toString() == "3" }
        activity.findViewById<View>(R.id.ll_like).performClick()
        waitUntil { likes.text.toString() == "4" }
        assertEquals("4", likes.text.toString())

        // the trial video ends: the player's completion event puts the trial mask up
        val player = video.view!!.findViewById<AriesVideoView>(R.id.video_player)
        AriesVideoView::class.java.getDeclaredMethod("notifyVideoEvent", Int::class.java, android.os.Bundle::class.java)
            .apply { isAccessible = true }.invoke(player, -191, null)
        val mask = player.receiverGroup.getReceiver("aries_cover_try_see") as TryMaskFlexibleCover
        assertEquals(View.VISIBLE, mask.findViewById<View>(R.id.rl_root).visibility)
    }

    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
