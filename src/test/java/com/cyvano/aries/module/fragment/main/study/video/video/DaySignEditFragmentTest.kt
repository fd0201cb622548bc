package com.cyvano.aries.module.fragment.main.study.video.video

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.dordenex.applib.util.PathUtils
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import java.io.File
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

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun open(): AssembleFragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", DaySignEditFragment::class.java)
            .putExtra("title", "")
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().visible().get()
        waitFor { !activity.findViewById<TextView>(R.id.tv_study_course_name)?.text.isNullOrEmpty() }
        return activity
    }

    @Test
    fun showsTodaysCard() {
        val activity = open()
        val course = { activity.findViewById<TextView>(R.id.tv_study_course_name)?.text?.toString() }
        assertEquals("Team Leadership Basics", course())
        assertEquals("Aries Learning", activity.findViewById<TextView>(R.id.tv_company_intro).text.toString())
        assertEquals("2026-12-17", activity.findViewById<TextView>(R.id.tv_timedate).text.toString())
    }

    /** The written card is saved to the album (and uploaded with its background). */
    @Test
    fun writtenCardIsSavedToTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = open()
        activity.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("感悟内容不能为空", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_content).setText("先对齐目标，再出发。")
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至") == true }
        assertTrue(File(PathUtils.getExternalDcimPath(), "aries").list()!!.any { it.startsWith("hua_card_compose_") })
    }
}
