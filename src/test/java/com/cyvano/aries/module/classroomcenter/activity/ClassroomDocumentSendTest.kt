/*
 * Drives the coach's document page of classroom 600 and group 500 against the stub backend started
 * per test. The flow waits for the three groups to load and then uses the first two to check what
 * a click starts: a preview page carrying the file link, the replay player with a video id, or a
 * player that receives a title. Last, it enters selection mode, ticks the second document, sends
 * it, and reads group 500's records straight from the stub. `item` must lay a list out before any
 * row is fetched; `post` needs the `port` that `setUp` stored.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomDocumentAdapter
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.waitUntil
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
import stubs.server.Backend
import java.net.HttpURLConnection
import java.net.URL
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover

/**
 * The coach's class documents are listed by group (documents, videos, album); a document
 * opens its preview page, and a picked document is sent to the class group, where it becomes the
 * group's newest classroom record.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomDocumentSendTest {

    /**
     * Kept as a field because `post` builds its URL from it long after `setUp` returned.
     */
    private var port = 0

    @Before
    fun setUp() {
        // The port returned here, not the argument, is the one the stub listens on; both the
        // preference and `post` use it.
        port = Backend.start(0)
        // Points `http_proxy_config` at the stub; `tearDown` blanks it so later tests in the same
        // process don't keep this address.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        // The same id is sent as `uid` when the records are read back at the end.
        PreferenceHelper.setString("user_info_id", "10002")
    }

    @After
    fun tearDown() {
        // Stops the stub before clearing the preference, so nothing stays pointed at a running
        // server.
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun coachPreviewsAndSendsADocument() {
        val intent = ClassroomDocumentActivity.createIntent(RuntimeEnvironment.getApplication(), true, "600", "500")
        val activity = Robolectric.buildActivity(ClassroomDocumentActivity::class.java, intent).setup().get()
        val groups = activity.findViewById<RecyclerView>(R.id.rv_classroom_document)
        // The groups arrive asynchronously from the stub, so the test polls until all three rows
        // exist.
        waitUntil { groups.adapter!!.itemCount == 3 }
        assertEquals(listOf("文档", "视频", "相册"), (groups.adapter as ClassroomDocumentAdapter).data.map { it.typeName })
        // A lambda rather than a value, so each call lays the outer list out again and reads the
        // current nested list after clicks may have rebound it.
        val documents = { item(groups, 0).findViewById<RecyclerView>(R.id.rv_document_list) }
        assertEquals(listOf("Slides", "Worksheet"),
            (0 until 2).map { item(documents(), it).findViewById<TextView>(R.id.tv_document_name).text.toString() })

        item(documents(), 0).performClick()
        // Peeking doesn't consume the started intent; `nextStartedActivity` on the next line takes
        // it off the queue.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals("https://files.example/0.pdf", page.shareLink)
        // A video plays in the classroom replay's player.
        item(item(groups, 1).findViewById(R.id.rv_document_list), 0).performClick()
        // Each `nextStartedActivity` call pops one intent, so the intents of the three clicks are
        // read in click order and never twice.
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayByIdNewActivity::class.java.name, play.component!!.className)
        assertEquals("2310", play.getStringExtra("param_video_id"))
        // The other video plays too: the player gets its address.
        item(item(groups, 1).findViewById(R.id.rv_document_list), 1).performClick()
        // Only `create()` is run here, so the listener below can be attached before `start` and
        // `resume` let the player load.
        val player = Robolectric.buildActivity(VideoPlayByIdNewActivity::class.java, shadowOf(activity).nextStartedActivity).create()
        var played = false
        // `played || ...` latches: once a `KEY_TITLE` change is seen, later changes of other keys
        // can't reset the flag.
        player.get().findViewById<AriesVideoView>(R.id.video_view).groupValue.addOnValueChangeListener { key, _ -> played = played || key == ControllerCover.KEY_TITLE }
        player.start().resume()
        waitUntil { played }
        assertTrue(played)

        // Switches the page into selection mode, so the rows show their check boxes.
        activity.findViewById<TextView>(R.id.tv_right).performClick()
        item(documents(), 1).findViewById<CheckBox>(R.id.cb_document).performClick()
        activity.findViewById<View>(R.id.tv_send_document).performClick()
        // The label returns to its start text only once sending has finished and selection mode is
        // left; the test uses that as its signal to read the records.
        waitUntil { activity.findViewById<TextView>(R.id.tv_right).text.toString() == "选择" }
        assertEquals("选择", activity.findViewById<TextView>(R.id.tv_right).text.toString())

        // Reads the records directly over HTTP, so the check doesn't depend on any screen showing
        // them.
        val records = post("chat/classTool/record", "uid=10002&groupId=500")
        // Passing the body as the message prints the whole reply if `2301` is missing.
        assertTrue(records, records.contains("\"materialsIds\":\"2301\""))
    }

    /**
     * Writes `form` as a URL-encoded POST body and returns the reply text; `getInputStream` throws
     * on an error status, which fails the test.
     */
    private fun post(path: String, form: String): String {
        val c = URL("http://127.0.0.1:$port/$path").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * A `RecyclerView` binds holders only for laid-out positions, so the list is measured and laid
     * out at 1080×1920 first; a row outside that area gives null, and `!!` fails.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
