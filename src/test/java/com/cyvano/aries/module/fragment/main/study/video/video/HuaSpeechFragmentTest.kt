/*
 * Opens the lesson card fragment in the generic host activity for course 300 and lesson 31, and
 * checks the sentence, teacher and course name it shows from the local backend. Instead of a
 * shared helper, the test loops for up to 10 seconds. Each round it sleeps 5 ms and idles the main
 * looper, so that callbacks posted to the looper run, until the sentence appears.
 */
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

/** A lesson's flower card shows its sentence, teacher and course. */
@RunWith(RobolectricTestRunner::class)
class HuaSpeechFragmentTest {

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
    fun showsTheLessonsCard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", HuaSpeechFragment::class.java).putExtra("title", "")
            .putExtra("courseId", "300").putExtra("lessonId", "31")
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().visible().get()
        val content = { activity.findViewById<TextView>(R.id.tv_content)?.text?.toString() }
        // The deadline uses real time because the answer arrives from the backend while the loop
        // sleeps.
        val end = System.currentTimeMillis() + 10000
        while (content() != "带团队，先带心。" && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Asserted again after the loop, so a timeout fails and shows the text actually seen.
        assertEquals("带团队，先带心。", content())
        assertEquals("Zhou Ming", activity.findViewById<TextView>(R.id.tv_author).text.toString())
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.tv_course).text.toString())
    }
}
