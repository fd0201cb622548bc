/*
 * Checks StudyDetailsActivity in Robolectric. The screen is opened through startAction with course
 * id 300. Its chapter and teacher rows are read from LinearLayouts whose children are TextViews.
 * The single test runs online first, then stops Backend and opens the screen again to see what is
 * restored from cache.
 */
package com.cyvano.aries.module.fragment.main.study.video

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.waitUntil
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

/** The course details screen shows the course, its chapters (a tap plays one), teachers and note count; offline it falls back to the cached chapters and teachers. */
@RunWith(RobolectricTestRunner::class)
class StudyDetailsActivityTest {

    @Before
    fun setUp() {
        // The port stays local here because nothing in this class reaches the server directly.
        val port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    private fun open(): StudyDetailsActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        StudyDetailsActivity.startAction(host, "300")
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(StudyDetailsActivity::class.java, intent).setup().get()
    }

    private fun texts(activity: StudyDetailsActivity, id: Int): List<String> {
        val list = activity.findViewById<LinearLayout>(id)
        // Every child is cast to TextView, so a non-text child in either layout fails the test.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun showsCourseChaptersTeachersAndNotesThenCacheOffline() {
        val activity = open()
        val ideas = activity.findViewById<TextView>(R.id.tv_idea_num)
        waitUntil { ideas.text.isNotEmpty() && texts(activity, R.id.ll_teachers).isNotEmpty() }
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.tv_course_name).text.toString())
        assertEquals(listOf("Chapter 1", "Chapter 2"), texts(activity, R.id.ll_chapters))
        assertEquals(listOf("Zhou Ming", "Lin Xia"), texts(activity, R.id.ll_teachers))
        // Course 300 has three notes, shown as a count with its unit suffix.
        assertEquals("3条笔记", ideas.text.toString())
        activity.findViewById<LinearLayout>(R.id.ll_chapters).getChildAt(1).performClick()
        val play = shadowOf(activity).nextStartedActivity
        // Tapping the second chapter row starts playback with that chapter's id 2501 and title.
        assertEquals("2501" to "Chapter 2", play.getStringExtra("param_video_id") to play.getStringExtra("param_video_title"))

        // With the server stopped, the second open can only use cached data: chapters and teachers
        // come back, while the course name stays empty.
        Backend.stop()
        val offline = open()
        waitUntil { texts(offline, R.id.ll_chapters).isNotEmpty() && texts(offline, R.id.ll_teachers).isNotEmpty() }
        assertEquals(listOf("Chapter 1", "Chapter 2"), texts(offline, R.id.ll_chapters))
        assertEquals(listOf("Zhou Ming", "Lin Xia"), texts(offline, R.id.ll_teachers))
        assertEquals("", offline.findViewById<TextView>(R.id.tv_course_name).text.toString())
    }
}
