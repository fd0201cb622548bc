/*
 * Checks that the classroom preview page loads its document list and video list from a local
 * backend, and that tapping a video opens the player with that video's id and title. setUp starts
 * the backend on a free port and hands its port to BackendTee, which later exposes the request
 * text it saw as `sent`. The test polls the main looper by hand until both lists have adapters. It
 * then clicks the first video row, starts the player from the captured intent, and checks both the
 * title the player shows and the request it sent.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.BackendTee
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewDocumentAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewVideoAdapter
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
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover

/** A classroom's preview page lists the classroom's documents and preview videos from the server; a video plays. */
@RunWith(RobolectricTestRunner::class)
class SchoolbagPreviewDocumentTest {

    @Before
    fun setUp() {
        BackendTee.use(Backend.start(0))
        // The logged-in user id is set to 10001 before any screen is built, because the screens
        // read it when they start.
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        // The backend is stopped and both preferences are blanked, so the next test starts with no
        // proxy and no user.
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        PreferenceHelper.setString("user_info_id", "")
    }

    @Test
    fun showsClassroomDocumentsAndVideos() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SchoolbagPreviewDocumentActivity::class.java)
            .putExtra("classroomId", "600")
        val activity = Robolectric.buildActivity(SchoolbagPreviewDocumentActivity::class.java, intent).setup().get()
        val documents = activity.findViewById<RecyclerView>(R.id.fy_recycle)
        val videos = activity.findViewById<RecyclerView>(R.id.god_recycler)

        // This polls for up to 5 seconds. Each pass sleeps 5 ms and then drains the main looper,
        // so callbacks posted from the network thread can install the adapters. On timeout the
        // loop simply exits, and the casts below fail on the null adapter.
        val end = System.currentTimeMillis() + 5000
        while ((documents.adapter == null || videos.adapter == null) && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The order matters: the assertion expects the three documents exactly as the backend
        // lists them, not sorted.
        val documentNames = (documents.adapter as SchoolbagPreviewDocumentAdapter).data.map { it.materialsName }
        assertEquals(listOf("Slides", "Worksheet", "Reading list"), documentNames)
        assertEquals(View.VISIBLE, documents.visibility)
        val videoTitles = (videos.adapter as SchoolbagPreviewVideoAdapter).data.map { it.title }
        assertEquals(listOf("Warm-up", "Main lecture"), videoTitles)
        assertEquals(View.VISIBLE, videos.visibility)

        // A video plays in the classroom replay's player, with its title and id.
        videos.measure(0, 0)
        videos.layout(0, 0, 1000, 2000)
        videos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity removes the intent from the shadow's queue. Calling it a second time
        // would give the next one, or null.
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayByIdNewActivity::class.java.name, play.component!!.className)
        assertEquals("2350", play.getStringExtra("param_video_id"))
        assertEquals("Warm-up", play.getStringExtra("param_video_title"))
        // The player asks for the video's address by its id and plays it under its title.
        val player = Robolectric.buildActivity(VideoPlayByIdNewActivity::class.java, play).setup().get()
        val video = player.findViewById<AriesVideoView>(R.id.video_view)
        // The title reaches the controller's group value only after the player's own loading
        // finishes, so it is waited for rather than read at once.
        waitUntil { video.groupValue.get<String>(ControllerCover.KEY_TITLE) == "Warm-up" }
        // The line request must both name the path and carry the id 2350, which ties the request
        // to the clicked "Warm-up" row.
        assertTrue(BackendTee.sent.contains("video/getVideoLine") && BackendTee.sent.contains("videoId=2350"))
    }
}
