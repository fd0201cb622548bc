/*
 * Opens the link discussion of work 900 in class 500 against the stub backend and adds answers
 * through its list. The file keeps the backend's port, because the tests read the stored answers
 * straight from it over HTTP. New rows are reached through row(), which lays the list out by hand,
 * and network results are awaited with the local waitUntil, which also drives the main looper. One
 * test commits a text answer and a picture answer; the other taps send twice and expects one
 * stored answer.
 */
package com.cyvano.aries.module.newaries.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.LinkDiscussAdapter
import com.lantalio.common.util.cache.PreferenceHelper
import com.zhihu.matisse.Matisse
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
import org.robolectric.annotation.Config
import stubs.server.Backend
import java.io.File
import java.net.URL
import java.time.Duration

/** The team's link discussion lists the answers; a text answer and a picture answer are committed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h3000dp") // the screen focuses a new row once it is laid out, so every row is on screen
class LinkDiscussTest {
    /**
     * Kept from setUp so the tests can query the same backend directly.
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

    @Test
    fun textAndPictureAnswersAreCommitted() {
        // Used below to grant the storage permission and to find the cache directory for the
        // picked picture.
        val app = RuntimeEnvironment.getApplication()
        val activity = openWork()
        val list = activity.findViewById<RecyclerView>(R.id.rv_link_discuss)
        val adapter = list.adapter as LinkDiscussAdapter
        assertEquals("Write a process map", activity.findViewById<TextView>(R.id.tv_content).text.toString())

        // A new text answer.
        row(list, 1).rootView.findViewById<View>(R.id.iv_add).performClick()
        // 300 ms of looper time lets delayed work after the add run, such as focusing the new row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The row laid out at position 4 holds the text answer just added, the one checked later
        // as data[3].
        val text = row(list, 4).findViewById<EditText>(R.id.et_item)
        text.requestFocus()
        text.setText("Map the hand-offs first")

        // A new picture answer.
        row(list, 1).rootView.findViewById<View>(R.id.iv_add).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The picture picker is reached only with the storage permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picked = File(app.cacheDir, "board.png")
        // A 60 by 40 PNG in the cache directory is the file the picker returns.
        picked.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        activity.findViewById<View>(R.id.fl_add_photo).performClick()
        // The picker starts for a result; the test answers it with the picked path in the extra
        // the picker library defines.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))
        // The picture is loaded for data[4], the second new answer, before send.
        waitUntil { adapter.data[4].imgArray.isNotEmpty() }

        activity.findViewById<View>(R.id.tv_send).performClick()
        // Each new answer gets a commentId once the backend has stored it; both are awaited.
        waitUntil { !adapter.data[3].commentId.isNullOrEmpty() && !adapter.data[4].commentId.isNullOrEmpty() }
        // Reads the stored answers straight from the backend, outside the app.
        val answers = URL("http://127.0.0.1:$port/teacherWork/answerList?uid=10001&workId=900&classId=500").readText()
        assertTrue(answers, answers.contains("Map the hand-offs first"))
        // The first image object in an imgArray must hold /files/ before any closing bracket, so
        // the picture was uploaded and stored by its address.
        assertTrue(answers, Regex("\"imgArray\":\\[\\{[^]]*/files/").containsMatchIn(answers))
    }

    /** Send tapped again before the answer comes back: the new answer is stored once and gets its id. */
    @Test
    fun aSecondSendTapDoesNotSendTheAnswerAgain() {
        val activity = openWork()
        val list = activity.findViewById<RecyclerView>(R.id.rv_link_discuss)
        val adapter = list.adapter as LinkDiscussAdapter
        row(list, 1).rootView.findViewById<View>(R.id.iv_add).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val text = row(list, 4).findViewById<EditText>(R.id.et_item)
        text.requestFocus()
        text.setText("Walk the line first")

        // Two taps in a row, with no looper turn between them, so the second lands before the
        // first reply.
        activity.findViewById<View>(R.id.tv_send).performClick()
        activity.findViewById<View>(R.id.tv_send).performClick()
        waitUntil { !adapter.data[3].commentId.isNullOrEmpty() }
        val answers = URL("http://127.0.0.1:$port/teacherWork/answerList?uid=10001&workId=900&classId=500").readText()
        // Exactly one match means the answer was stored once.
        assertEquals(answers, 1, Regex("Walk the line first").findAll(answers).count())
        assertTrue(!adapter.data[3].commentId.isNullOrEmpty())
    }

    /** Opens work 900's discussion page, its three answers loaded. */
    private fun openWork(): LinkDiscussActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LinkDiscussActivity::class.java)
            .putExtra("workId", "900").putExtra("classId", "500").putExtra("courseId", "300").putExtra("courseType", "1")
        val activity = Robolectric.buildActivity(LinkDiscussActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_link_discuss).adapter as LinkDiscussAdapter
        waitUntil { adapter.data.size == 3 && adapter.footerLayoutCount == 1 }
        return activity
    }

    /**
     * The list is laid out at 1000 by 6000 so every row has a holder; with the tall screen setting
     * no row is left off screen.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 6000)
        return list.findViewHolderForLayoutPosition(position)!!.itemView
    }

    /**
     * Polls for up to 8 seconds of real time: each pass sleeps 5 ms for the backend threads, then
     * runs 50 ms of main looper time. On timeout it returns quietly and the assertion after it
     * fails instead.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }
}
