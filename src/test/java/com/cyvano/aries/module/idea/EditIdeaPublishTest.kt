/*
 * Publishes an idea from the edit screen against a local backend and catches what the screen posts
 * on the default EventBus. Published is registered before each test and unregistered after it, so
 * it collects only that test's EditIdeaInfoEvent payloads. The test passes an EditIdeaInfo with
 * course, lesson and time point in the intent, types the text, sends it, and loops until the
 * screen finishes. The single collected idea must carry the typed text, a positive id and the same
 * time point.
 */
package com.cyvano.aries.module.idea

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.aries.common.event.EditIdeaInfoEvent
import com.cyvano.aries.R
import com.cyvano.aries.module.idea.activity.EditIdeaActivity
import com.lantalio.audio.bean.EditIdeaInfo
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

/** An idea written on a lesson is published; the screen hands the saved idea on and closes. */
@RunWith(RobolectricTestRunner::class)
class EditIdeaPublishTest {

    class Published {
        val ideas = mutableListOf<EditIdeaInfo>()

        @Subscribe
        fun on(event: EditIdeaInfoEvent) {
            ideas.add(event.data)
        }
    }

    private val published = Published()

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        EventBus.getDefault().register(published)
    }

    @After
    fun tearDown() {
        // Unregistering keeps the default bus from holding this instance after the test.
        EventBus.getDefault().unregister(published)
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun aPublishedIdeaIsHandedOnWithItsServerId() {
        val info = EditIdeaInfo().apply { courseId = "300"; lessonId = "31"; dotTime = 83 }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditIdeaActivity::class.java)
            .putExtra("INTENT_EXTRA_EDIT_IDEA_INFO", info)
        val activity = Robolectric.buildActivity(EditIdeaActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.ev_content).setText("Small batches show problems sooner.")
        activity.findViewById<View>(R.id.tv_send).performClick()

        val end = System.currentTimeMillis() + 8000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // single() fails if the screen posted no event or more than one.
        val idea = published.ideas.single()
        assertEquals("Small batches show problems sooner.", idea.content)
        // The intent's info left ideaId unset, so a positive value must come from the server's
        // reply.
        assertTrue(idea.ideaId > 0)
        assertEquals(83, idea.dotTime)
    }
}
