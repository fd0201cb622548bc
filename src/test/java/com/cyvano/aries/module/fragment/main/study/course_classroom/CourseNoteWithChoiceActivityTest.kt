/*
 * Tests CourseNoteWithChoiceActivity in Robolectric against a local Backend server, opening it
 * with an intent for course 300 in class 500 and a chosen course type. The notes list lives in the
 * activity's fragment, so the list helper reaches it through fragment!!.view. Tests wait for the
 * adapter to fill before asserting. The paging test posts notes over HTTP before the screen opens,
 * so the first load already sees them.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.aries.common.bean.note.CourseNoteSubList
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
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
import java.net.HttpURLConnection
import java.net.URL

/** The note book of a course lists every note of the course, newest first as the server keeps them, page by page; a package's book searches them. */
@RunWith(RobolectricTestRunner::class)
class CourseNoteWithChoiceActivityTest {

    private var port = 0

    @Before
    fun setUp() {
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    /**
     * Type 1 opens a single course's book; the search test passes 7 for a package.
     */
    private fun open(courseType: Int): CourseNoteWithChoiceActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseNoteWithChoiceActivity::class.java)
            .putExtra("showTitle", "笔记本").putExtra("courseId", "300").putExtra("pCourseId", "300")
            .putExtra("classId", "500").putExtra("courseType", courseType)
        return Robolectric.buildActivity(CourseNoteWithChoiceActivity::class.java, intent).setup().visible().get()
    }

    private fun list(activity: CourseNoteWithChoiceActivity) = activity.fragment!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Every adapter item must be a note entry here, or the cast fails.
     */
    private fun texts(adapter: CourseNoteListAdapter) = adapter.data.map { (it as CourseNoteSubList.CourseNoteSubInfo).noteText }

    @Test
    fun listsTheCourseNotes() {
        val activity = open(1)
        val adapter = list(activity).adapter as CourseNoteListAdapter
        // The wait uses at least three items, and the exact-order check below then catches any
        // extra or misplaced note.
        waitUntil { adapter.data.size >= 3 }
        assertEquals(listOf("目标要清楚，人人都知道往哪里走。", "先对齐目标，再分配任务。", "反馈要及时、具体。"), texts(adapter))
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.tv_date).visibility)
    }

    /** Twelve notes: the book shows ten, and the next page when the list reaches its end. */
    @Test
    fun pagesThroughTheNotes() {
        // Nine notes posted form-encoded on top of the three already on the server make twelve,
        // two more than the first page of ten.
        for (i in 1..9) {
            val post = URL("http://127.0.0.1:$port/ideaNoteV2/postTextNote").openConnection() as HttpURLConnection
            post.doOutput = true
            post.outputStream.use { it.write("uid=10001&courseId=300&noteText=note$i".toByteArray()) }
            assertEquals(200, post.responseCode)
        }
        val activity = open(1)
        val rv = list(activity)
        val adapter = rv.adapter as CourseNoteListAdapter
        waitUntil { adapter.data.size >= 10 }
        assertEquals(10, adapter.data.size)
        // An exact 20000-pixel height lays out every row, so the list reaches its end and asks for
        // the next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        waitUntil { adapter.data.size >= 12 }
        // Twelve distinct texts show the second page added the remaining two notes without
        // repeating any; the last one is the oldest.
        assertEquals(12, texts(adapter).distinct().size)
        assertEquals("反馈要及时、具体。", texts(adapter).last())
    }

    /** A course package's note book searches all its notes by a word. */
    @Test
    fun packageSearchFindsNotesByWord() {
        val activity = open(7)
        val adapter = list(activity).adapter as CourseNoteListAdapter
        waitUntil { adapter.data.size >= 3 }
        activity.findViewById<View>(R.id.tv_search).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.fragment!!.childFragmentManager.findFragmentByTag("courseNoteSearchFragment") as CourseNoteSearchFragment
        // The search runs on the entered text alone, with no submit; two of the three notes
        // contain the word.
        sheet.edit.setText("目标")
        waitUntil { sheet.mAdapter.data.size == 2 }
        assertEquals(listOf("目标要清楚，人人都知道往哪里走。", "先对齐目标，再分配任务。"), texts(sheet.mAdapter))
    }
}
