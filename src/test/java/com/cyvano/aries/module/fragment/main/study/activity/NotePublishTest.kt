package com.cyvano.aries.module.fragment.main.study.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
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

/** J39: a signed-in user writes a text note on a course; it is posted, and the editor closes saying so. */
@RunWith(RobolectricTestRunner::class)
class NotePublishTest {

    @Before
    fun setUp() {
        // Clients are kept per host with the proxy of their creation, so this test uses a host of its own.
        Host.setHost(Host.app)
        Host.API_MAIN_DOMAIN = "http://note-test.service.example"
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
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

        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }
}
