package com.cyvano.aries.module.fragment.main.study.video.video

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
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
import stubs.server.Backend

/** J43: the day-sign card editor, opened as the schoolbag opens it, shows today's card of the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class DaySignEditFragmentTest {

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
    fun showsTodaysCard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", DaySignEditFragment::class.java)
            .putExtra("title", "")
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        val course = { activity.findViewById<TextView>(R.id.tv_study_course_name)?.text?.toString() }
        val end = System.currentTimeMillis() + 5000
        while (course().isNullOrEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Team Leadership Basics", course())
        assertEquals("Aries Learning", activity.findViewById<TextView>(R.id.tv_company_intro).text.toString())
        assertEquals("2026-12-17", activity.findViewById<TextView>(R.id.tv_timedate).text.toString())
    }
}
