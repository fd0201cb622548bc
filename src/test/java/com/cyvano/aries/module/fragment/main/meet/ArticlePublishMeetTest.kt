/*
 * Publishes through ArticlePublishMeetActivity twice in one test, first with the shared-article
 * extras and then with the video-crop extras. Each run types the content, taps send and pumps the
 * main looper until the activity finishes. A Circle registered on the default EventBus counts
 * every MeetPublishEvent it receives, so the final count must be exactly two. setUp starts Backend
 * and points the proxy preference at its port before any activity is built. tearDown unregisters
 * the Circle and stops the server, so no count or connection leaks into the next test.
 */
package com.cyvano.aries.module.fragment.main.meet

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.meet.edit.ArticlePublishMeetActivity
import com.lantalio.common.util.cache.PreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import java.time.Duration
import com.aries.common.event.MeetPublishEvent

/** A shared article, then a cut video, is published to the circle; each tells the circle and closes. */
@RunWith(RobolectricTestRunner::class)
class ArticlePublishMeetTest {

    /**
     * Subscriber whose only job is counting events. It is registered in setUp and unregistered in
     * tearDown, so it sees only the events posted during one test.
     */
    class Circle {
        var posts = 0

        @Subscribe
        fun on(event: MeetPublishEvent) {
            posts++
        }
    }

    /**
     * JUnit 4 builds a new test-class instance for each test method, so posts starts at 0 every
     * time.
     */
    private val circle = Circle()

    @Before
    fun setUp() {
        // Backend.start returns the port it bound, and the proxy preference is set to that local
        // address before any activity makes a request.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        // Registration must happen before publish runs, or the events are posted with no one
        // listening and the count stays below 2.
        EventBus.getDefault().register(circle)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(circle)
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun aSharedArticleAndACutVideoArePublished() {
        val app = RuntimeEnvironment.getApplication()
        publish(Intent(app, ArticlePublishMeetActivity::class.java).putExtra("shareUrl", "https://m.portal.example/a/7")
            .putExtra("shareTitle", "Lean habits").putExtra("sharePic", "https://img.example/a7.png"))
        publish(Intent(app, ArticlePublishMeetActivity::class.java).putExtra("fromVideoCrop", true)
            .putExtra("cutVideoId", "9001").putExtra("videoDescribe", "The key minute"))
        // One event is expected per successful publish: two intents give 2, and a run that failed
        // to post or posted twice changes the count.
        assertEquals(2, circle.posts)
    }

    private fun publish(intent: Intent) {
        // setup() drives the activity through create, start and resume, so its views exist for the
        // lookups that follow.
        val activity = Robolectric.buildActivity(ArticlePublishMeetActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.ev_content).setText("Worth a read.")
        activity.findViewById<View>(R.id.tv_send).performClick()
        // The 8-second deadline is wall-clock time, because the request runs off the main thread
        // in real time.
        val end = System.currentTimeMillis() + 8000
        // The short sleep gives the network threads time to progress. Each idleFor then advances
        // the paused main looper by 20 ms, so a 200 ms delayed finish needs about ten passes after
        // the response arrives.
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the screen closes 200 ms after the toast
        }
        // This fails if the deadline ran out before the activity called finish.
        assertTrue(activity.isFinishing)
    }
}
