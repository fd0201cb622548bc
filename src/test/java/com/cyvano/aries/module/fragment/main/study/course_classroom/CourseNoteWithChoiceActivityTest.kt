package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.aries.common.bean.note.CourseNoteSubList
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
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

/** J38: the note book of a course lists every note of the course, newest first as the server keeps them. */
@RunWith(RobolectricTestRunner::class)
class CourseNoteWithChoiceActivityTest {

    @Before
    fun setUp() {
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
    fun listsTheCourseNotes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseNoteWithChoiceActivity::class.java)
            .putExtra("showTitle", "笔记本").putExtra("courseId", "300").putExtra("courseType", 1)
        val activity = Robolectric.buildActivity(CourseNoteWithChoiceActivity::class.java, intent).setup().visible().get()
        val adapter = activity.fragment!!.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as CourseNoteListAdapter
        val end = System.currentTimeMillis() + 10000
        while (adapter.data.size < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("目标要清楚，人人都知道往哪里走。", "先对齐目标，再分配任务。", "反馈要及时、具体。"),
            adapter.data.map { (it as CourseNoteSubList.CourseNoteSubInfo).noteText })
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tv_date).visibility)
    }
}
