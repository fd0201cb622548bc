package com.cyvano.aries.module.fragment.main.study.video.video

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cyvano.aries.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/** J44: a daily note image is deleted after the user confirms, and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class DailyNoteDetailActivityTest {

    @Before
    fun setUp() {
        val port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun deletesAfterConfirming() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DailyNoteDetailActivity.startAction(host, "7501", "https://img.example/aries/daily7501.png")
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(DailyNoteDetailActivity::class.java, intent).setup().visible().get()

        activity.findViewById<View>(R.id.img_add).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tips_exit).performClick()
        val end = System.currentTimeMillis() + 10000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }
}
