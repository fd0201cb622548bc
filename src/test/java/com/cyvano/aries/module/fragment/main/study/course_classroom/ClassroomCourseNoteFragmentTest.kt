/*
 * Exercises the course notebook screens in Robolectric against a local Backend server. It covers a
 * schoolbag course's notebook, reached through AssembleCommunityFragmentActivity.startAction, and
 * a growth-plan task's notebook, reached from MainActivity. Each flow captures the intent an
 * activity started and builds the next activity from it. For lesson picking, the picker's result
 * intent is handed back with receiveResult, because the separately built activities are not
 * linked. Results are checked on screen and by reading the server's note list over HTTP. setUp
 * must run first so the proxy and user-id preferences name the running server.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity2
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNoteVideoChapterActivity
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNoteVideoChapterActivity2
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolbagCzjhListFragment
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.cyvano.aries.waitUntil
import com.google.gson.Gson
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.net.URL

/**
 * The notebook of a schoolbag course (ClassroomCourseNoteFragment) and of a growth-plan task
 * (ClassroomCourseNoteFragment2), with the old note editors and lesson pickers they open.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomCourseNoteFragmentTest {

    /**
     * Kept so tests can query the server directly by URL, not only through the app.
     */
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
     * Finds the notebook's own list in the activity; nested voice lists are looked up inside a row
     * instead.
     */
    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The notebook's data mixes chapter entries and note entries, so callers cast each item to the
     * type they expect at that position.
     */
    private fun notes(activity: Activity) = list(activity).adapter as CourseNoteListAdapter

    /**
     * Waits until the position is bound before returning, since rows inserted by an expansion
     * appear only after a later layout.
     */
    private fun row(activity: Activity, position: Int): View {
        waitUntil { list(activity).findViewHolderForAdapterPosition(position) != null }
        return list(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The notebook of course 300 as the schoolbag's course card opens it. */
    private fun openNotebook(): AssembleCommunityFragmentActivity {
        // Course 300 in class 500, type 1, with two teachers; the class id reappears in the export
        // link, and the teachers appear in the header joined by a full-width comma.
        val course = Gson().fromJson("""{"courseId":"300","classId":"500","courseType":1,
            "courseName":"Team Leadership Basics","teacherNames":["Zhou Ming","Li Na"]}""", HomeSchoolbagCourseList.SchoolbagCourseBean::class.java)
        // A plain Activity only receives the intent startAction starts, which then builds the
        // notebook.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AssembleCommunityFragmentActivity.startAction(host, "笔记本", ClassroomCourseNoteFragment::class.java, course, false)
        val activity = Robolectric.buildActivity(AssembleCommunityFragmentActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        // Three entries are the all-notes entry plus the two chapters; the count text must also
        // reach 3 before the screen is treated as loaded.
        waitUntil { notes(activity).data.size == 3 && activity.findViewById<TextView>(R.id.tv_text_count).text.toString() == "3" }
        assertEquals("Zhou Ming，Li Na", activity.findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        assertEquals(listOf("全部笔记", "第一讲 团队的目标", "第二讲 有效的反馈"),
            notes(activity).data.map { (it as CourseNoteChapterList.CourseNoteChapterInfo).noteChapter })
        return activity
    }

    @Test
    fun notebookPlaysAndDeletesAVoiceOfANote() {
        val voice = "https://media.example/aries/voice9102.mp3"
        // Registers an 8000 ms duration for the voice URL so ShadowMediaPlayer can prepare it; the
        // duration label then shows 8000 / 1000 = 8 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), ShadowMediaPlayer.MediaInfo(8000, 0))
        val activity = openNotebook()
        row(activity, 2).performClick() // the header is row 0, lesson 31 row 2
        // Expanding the chapter inserts its two notes after it, growing the data from 3 to 5.
        waitUntil { notes(activity).data.size == 5 }

        // Row 3 is the first inserted note and carries its own RecyclerView of voice clips.
        val voices = row(activity, 3).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { voices.findViewHolderForAdapterPosition(1) != null }
        assertEquals(2, voices.adapter!!.itemCount)
        assertEquals("8″", voices.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_duration).text.toString())
        // The clip at position 1 is the one registered above, so the player reports that URL.
        voices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil { AudioPlayManagerPro.isPlaying() }
        assertEquals(voice, AudioPlayManagerPro.getPlayingUri().toString())

        // Deleting the clip at position 0 asks for confirmation in a dialog, and tv_tips_exit
        // confirms it.
        voices.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_del).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tips_exit).performClick()
        waitUntil { voices.adapter!!.itemCount == 1 }
        assertEquals(1, voices.adapter!!.itemCount)

        // The lesson 31 list is read straight from the server to show the delete reached it: only
        // voice9102 remains.
        val lesson = URL("http://127.0.0.1:$port/ideaNoteV2/queryNotesListByLessonId?uid=10001&courseId=300&lessonId=31").readText()
        assertTrue(lesson, lesson.contains("voice9102") && !lesson.contains("voice9101"))
    }

    @Test
    fun notebookExportsAndWritesANoteOnAPickedLesson() {
        val notebook = openNotebook()
        notebook.findViewById<View>(R.id.tv_out).performClick() // the export page of the book
        // The export screen receives its link through the share_info extra; the tail carries user
        // 10001, course 300, type 1 and class 500 taken from the course JSON.
        val page = shadowOf(notebook).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertTrue(page.shareLink, page.shareLink.endsWith("#/ne/10001/300/1?classId=500"))

        notebook.findViewById<View>(R.id.tv_publish).performClick()
        // Built from the intent tv_publish started; setup without visible is enough for clicks and
        // text entry.
        val editor = Robolectric.buildActivity(OldCourseNotePublishActivity::class.java, shadowOf(notebook).nextStartedActivity).setup().get()

        editor.findViewById<View>(R.id.tv_select).performClick()
        // tv_select starts the lesson picker for a result, and the captured request keeps the
        // intent needed to route the answer back.
        val pick = shadowOf(editor).nextStartedActivityForResult
        val lessons = Robolectric.buildActivity(OldCourseNoteVideoChapterActivity::class.java, pick.intent).setup().visible().get()
        val list = lessons.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // A layout pass is needed so that position 1 has a bound view holder to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        lessons.findViewById<View>(R.id.tv_send).performClick()
        // Passing the picker's result under the original request intent lets the editor match it
        // and take the chosen lesson.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(lessons).resultIntent)

        editor.findViewById<EditText>(R.id.et_content).setText("第二章再看一遍。")
        editor.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { editor.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // Position 1 in the picker is lesson 2501, so the new note is looked for in that lesson's
        // list on the server.
        val lesson = URL("http://127.0.0.1:$port/ideaNoteV2/queryNotesListByLessonId?uid=10001&courseId=300&lessonId=2501").readText()
        assertTrue(lesson, lesson.contains("第二章再看一遍。"))
    }

    /** The user is in a class of the course (class 500 of course 300): the header opens its study page. */
    @Test
    fun notebookHeaderOpensTheCourseDetails() {
        val notebook = openNotebook()
        notebook.findViewById<View>(R.id.cl_head).performClick()
        waitUntil { shadowOf(notebook).peekNextStartedActivity() != null }
        val details = shadowOf(notebook).nextStartedActivity
        assertEquals(StudyDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("300", (details.getSerializableExtra("courseInfo") as CourseList.RT.CourseRT).courseId)
    }

    /** A teacher's growth plan: the task's notebook lists its chapters; a note written on its second lesson shows there. */
    @Test
    fun growthPlanTaskNotebookTakesANote() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The lambdas look the fragments up again on every call, since the schoolbag pager creates
        // its pages after MainActivity has started.
        val bag = { main.supportFragmentManager.fragments.firstOrNull { it is SchoolBagFragment } as SchoolBagFragment? }
        waitUntil { bag()?.viewPager?.adapter?.count == 2 }
        // Page 1 of the pager holds the growth-plan task list.
        bag()!!.viewPager!!.currentItem = 1
        val plan = { bag()!!.childFragmentManager.fragments.firstOrNull { it is SchoolbagCzjhListFragment } as SchoolbagCzjhListFragment? }
        waitUntil { plan()?.schoolBagTaskListAdapter?.data?.size == 2 }
        waitUntil { plan()!!.recyclerView!!.findViewHolderForAdapterPosition(1) != null }
        // cl_2 in the second task row opens that task's notebook.
        plan()!!.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cl_2).performClick()

        val notebook = Robolectric.buildActivity(AssembleCommunityFragmentActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        // Unlike the course notebook, the task's list holds only its two chapters, with no
        // all-notes entry.
        waitUntil { notes(notebook).data.size == 2 }
        assertEquals(listOf("第一讲 团队的目标", "第二讲 有效的反馈"),
            notes(notebook).data.map { (it as CourseNoteChapterList.CourseNoteChapterInfo).noteChapter })

        notebook.findViewById<View>(R.id.tv_publish).performClick()
        val editor = Robolectric.buildActivity(OldCourseNotePublishActivity2::class.java, shadowOf(notebook).nextStartedActivity).setup().get()
        val chapter = editor.findViewById<TextView>(R.id.tv_chapter_name)
        // The editor fills its chapter label asynchronously with the task's first lesson.
        waitUntil { chapter.text.isNotEmpty() }
        assertEquals("第一讲 团队的目标", chapter.text.toString()) // the task's first lesson

        editor.findViewById<View>(R.id.tv_select).performClick()
        val pick = shadowOf(editor).nextStartedActivityForResult
        val lessons = Robolectric.buildActivity(OldCourseNoteVideoChapterActivity2::class.java, pick.intent).setup().visible().get()
        val list = lessons.findViewById<RecyclerView>(R.id.recycler)
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        lessons.findViewById<View>(R.id.tv_send).performClick()
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(lessons).resultIntent)
        // receiveResult updates the label synchronously to the picked second lesson.
        assertEquals("第二讲 有效的反馈", chapter.text.toString())

        editor.findViewById<EditText>(R.id.et_content).setText("反馈当天给。")
        editor.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { editor.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        // Without an all-notes entry, position 2 is the second chapter; expanding it inserts its
        // two notes at data indices 2 and 3, with the new note first.
        row(notebook, 2).performClick() // the second lesson's notes, fetched now
        waitUntil { notes(notebook).data.size == 4 }
        assertEquals(listOf("反馈当天给。", "反馈要及时、具体。"),
            notes(notebook).data.slice(2..3).map { (it as CourseNoteSubList.CourseNoteSubInfo).noteText })
    }
}
