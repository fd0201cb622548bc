/*
 * Covers two note editors and the chapter picker, all sending to a local Backend through the proxy
 * preference. setUp points the app at a domain used only by this test, so its HTTP clients are
 * created with this run's proxy. The package-note test chains the editor, the chapter picker and
 * the image picker by passing results between activities. It then queries the server's note list
 * to confirm the content and the picture path were stored. The last test stops the server first,
 * so the picker's list never loads.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.waitUntil
import com.zhihu.matisse.Matisse
import java.io.File
import java.net.URL
import com.cyvano.aries.R
import com.cyvano.aries.service.Host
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
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/** A signed-in user writes a text note on a course; it is posted, and the editor closes saying so. */
@RunWith(RobolectricTestRunner::class)
class NotePublishTest {

    /**
     * Kept so the package-note test can query the server directly.
     */
    private var port = 0

    @Before
    fun setUp() {
        // Clients are kept per host with the proxy of their creation, so this test uses a host of its own.
        Host.setHost(Host.app)
        // Set before Backend starts and before any activity builds a client for this domain.
        Host.API_MAIN_DOMAIN = "http://note-test.service.example"
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun textNoteIsPosted() {
        val intent = Intent(RuntimeEnvironment.getApplication(), OldCourseNotePublishActivity::class.java)
            .putExtra("courseId", "300").putExtra("lessonId", "").putExtra("courseType", 1)
        val activity = Robolectric.buildActivity(OldCourseNotePublishActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("Waste hides in waiting.")
        activity.findViewById<View>(R.id.tv_save).performClick()

        // A 5-second wall-clock deadline. Sleeping lets background requests progress, and idle()
        // runs the main-thread tasks that are due.
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        // The toast comes from the same successful save that finished the activity.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    /** A package's note: the course is picked from the package's list, a picture through the picker; both reach the server. */
    @Test
    fun packageNoteWithPictureIsPosted() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launches with course "300", package course "310" and class "500". The class id later
        // shows up in the preference key.
        CourseNotePublishActivity.startAction(host, "300", "", "Team Leadership Basics", 1, null, "310", "500")
        val activity = Robolectric.buildActivity(CourseNotePublishActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()

        activity.findViewById<View>(R.id.tv_select).performClick()
        val pickCourse = shadowOf(activity).nextStartedActivityForResult
        val chapters = Robolectric.buildActivity(CourseNoteVideoChapterActivity::class.java, pickCourse.intent).setup().visible().get()
        val list = chapters.findViewById<RecyclerView>(R.id.recycler)
        // The picker's list comes from the server, so the test waits for both entries before
        // laying it out.
        waitUntil { (list.adapter?.itemCount ?: 0) == 2 }
        // The recycler must be measured and laid out, or it has no view holders to click.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Row 1 is the second course, which the assertions below expect as the pick.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        chapters.findViewById<View>(R.id.tv_send).performClick()
        val picked = shadowOf(chapters).resultIntent
        // Feeds the picker's result intent back to the editor, as the framework would when the
        // picker finishes.
        shadowOf(activity).receiveResult(pickCourse.intent, Activity.RESULT_OK, picked)
        assertEquals("Data-Driven Decisions", activity.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
        // The pick is remembered under a key suffixed by class id 500.
        assertEquals("303", PreferenceHelper.getString("lastSelectPackageCourseIdKEY_500", ""))

        val image = File(app.cacheDir, "note.png").apply {
            // Writes a real 300×200 PNG, so the upload has a file to send.
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 1000)
        // Row 0 of the editor's recycler is expected to start the image picker for result.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pickImage = shadowOf(activity).nextStartedActivityForResult
        // Returns the file path the way Matisse reports a selection.
        shadowOf(activity).receiveResult(pickImage.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(image.path)))
        activity.findViewById<EditText>(R.id.et_content).setText("数据先于判断。")
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { activity.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())

        // Asks the server for notes under course 303. A hit proves the note was filed under the
        // picked course, and /files/ shows the picture was uploaded.
        val notes = URL("http://127.0.0.1:$port/ideaNoteV2/queryNotesList?uid=10001&courseId=303").readText()
        assertTrue(notes, notes.contains("数据先于判断。") && notes.contains("/files/"))
    }

    /** Send before the package's list has come (here it never does): the picker closes with nothing picked. */
    @Test
    fun chapterPickerSentBeforeItsListCancels() {
        // Stopping Backend first means the chapter list request never succeeds, so the list stays
        // empty.
        Backend.stop()
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseNoteVideoChapterActivity::class.java)
            .putExtra("courseId", "300").putExtra("classId", "500").putExtra("pCourseId", "310")
        val chapters = Robolectric.buildActivity(CourseNoteVideoChapterActivity::class.java, intent).setup().get()
        chapters.findViewById<View>(R.id.tv_send).performClick()
        // Sending with nothing loaded finishes the picker at once, without a chosen course.
        assertTrue(chapters.isFinishing)
        // The result is cancelled, so the editor receiving it gets no pick.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chapters).resultCode)
    }
}
