/*
 * Drives the course note screen in the generic host activity against a local backend, checking the
 * lesson list, the note counts, deleting a note, editing a note and searching by word. Before each
 * test the backend is started, its port goes into the proxy preference and a fixed user id is
 * stored. After each test the backend is stopped and the proxy is cleared. openPage builds the
 * host with the fragment class and course extras, then waits until the list and counts have
 * loaded. openLesson builds on it by expanding the first lesson. The deletion and edit checks
 * reopen the page so that the result must come from the server.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseSingleNoteSearchFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/** A course's notes by lesson, with their counts; a note is deleted, and an edited one opens with its text. */
@RunWith(RobolectricTestRunner::class)
class CourseNoteFragmentTest {

    @Before
    fun setUp() {
        // The port returned by the backend goes into the proxy preference as host:port.
        val port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Clearing the proxy keeps a later test from pointing at the stopped port.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    /** Opens the note page of course 300. */
    private fun openPage(): CourseNoteFragment {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", CourseNoteFragment::class.java).putExtra("title", "")
            .putExtra("courseId", "300").putExtra("courseType", 1)
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().visible().get()
        // The host activity adds the fragment itself; first() throws if it is missing, which fails
        // the test early.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CourseNoteFragment>().first()
        val adapter = fragment.courseNoteListAdapter
        // The list and the counts line load separately, so both are awaited; checking only one
        // could assert on a half-loaded screen.
        waitUntil { adapter.data.size == 3 && fragment.tv_study_time.text.isNotEmpty() }
        // Row 0 is the all-notes entry and rows 1 and 2 are the two lessons; every row is a
        // chapter entry at this point, so the cast holds.
        assertEquals(listOf("全部笔记", "第一讲 团队的目标", "第二讲 有效的反馈"),
            adapter.data.map { (it as CourseNoteChapterList.CourseNoteChapterInfo).noteChapter })
        // Four counts, each followed by its unit and joined by three spaces; here they read 3, 0,
        // 1 and 0.
        assertEquals("3文字   0张图片   1段语音   0次分享", fragment.tv_study_time.text.toString())
        return fragment
    }

    /** Opens the note page of course 300 and the [notes] notes of its first lesson. */
    private fun openLesson(notes: Int = 2): CourseNoteFragment {
        val fragment = openPage()
        val adapter = fragment.courseNoteListAdapter

        // Position 1 is the first lesson, because position 0 is the all-notes row; clicking it
        // inserts its notes right below it.
        fragment.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // With the default of 2 notes the list grows from 3 to 5 rows, and the notes take
        // positions 2 and 3.
        waitUntil { adapter.data.size == 3 + notes }
        // Waiting for a view holder at 1 + notes (position 3 for 2 notes) ensures the last note is
        // laid out before callers click inside it.
        waitUntil { fragment.recyclerView.findViewHolderForAdapterPosition(1 + notes) != null }
        return fragment
    }

    /**
     * The fragment's popupWindow is read right after the first click, so the menu must already be
     * shown when that click returns.
     */
    private fun moreMenu(fragment: CourseNoteFragment, position: Int, item: Int) {
        fragment.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.iv_more).performClick()
        fragment.popupWindow.contentView.findViewById<View>(item).performClick()
    }

    @Test
    fun showsLessonNotesAndDeletesOne() {
        val fragment = openLesson()
        val adapter = fragment.courseNoteListAdapter
        assertEquals(listOf("目标要清楚，人人都知道往哪里走。", "先对齐目标，再分配任务。"),
            adapter.data.slice(2..3).map { (it as CourseNoteSubList.CourseNoteSubInfo).noteText })

        // Position 3 is the second note of the first lesson.
        moreMenu(fragment, 3, R.id.tv_del)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tips_exit).performClick()
        // The list shrinks from 5 rows to 4 once the server has confirmed the deletion.
        waitUntil { adapter.data.size == 4 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())

        // The server forgets it too: the lesson opens again with one note.
        assertEquals(4, openLesson(1).courseNoteListAdapter.data.size)
    }

    @Test
    fun editedNoteOpensWithItsText() {
        val fragment = openLesson()
        // Edit leaves the list as it is and starts the editor; the started intent is captured and
        // used to build the editor, so the note's data reaches it.
        moreMenu(fragment, 3, R.id.tv_edit)
        val intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        val editor = Robolectric.buildActivity(OldCourseNotePublishActivity::class.java, intent).setup().get()
        val text = editor.findViewById<EditText>(R.id.et_content)
        assertEquals("先对齐目标，再分配任务。", text.text.toString())

        text.setText("先对齐目标，再分配任务和时间。")
        editor.findViewById<View>(R.id.tv_save).performClick()
        // The page is reopened only after the editor finishes, so the new text at position 3 can
        // only come from the server.
        waitUntil { editor.isFinishing }
        val again = openLesson().courseNoteListAdapter.data[3] as CourseNoteSubList.CourseNoteSubInfo
        assertEquals("先对齐目标，再分配任务和时间。", again.noteText)
    }

    @Test
    fun searchSheetFindsNotesByWord() {
        val fragment = openPage()
        fragment.view!!.findViewById<View>(R.id.tv_search).performClick()
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag can
        // see the sheet.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = fragment.childFragmentManager.findFragmentByTag("courseNoteSearchFragment") as CourseSingleNoteSearchFragment
        sheet.edit.setText("目标")
        // The search result is one lesson header followed by its two matching notes, 3 rows in
        // all.
        waitUntil { sheet.mAdapter.data.size == 3 }
        assertEquals("第一讲 团队的目标", (sheet.mAdapter.data[0] as CourseNoteChapterList.CourseNoteChapterInfo).noteChapter)
        assertEquals(listOf("目标要清楚，人人都知道往哪里走。", "先对齐目标，再分配任务。"),
            sheet.mAdapter.data.drop(1).map { (it as CourseNoteSubList.CourseNoteSubInfo).noteText })
    }
}
