/*
 * Opens the question editor for company 1001 with image paths passed in its intent, types a
 * question and sends it. The first test waits for the editor to close and then builds the detail
 * page from the intent the editor started, polling until the stub's title appears. The other tests
 * check that sending is enabled with one picture, and that a four-character question is refused at
 * once and the editor stays open. `png` writes each real image file that the editor receives.
 */
package com.cyvano.aries.module.common

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.CommonEditActivity
import com.cyvano.aries.module.fragment.main.company.question.QuestionDetailActivity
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
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.io.File

/** A question with two pictures is uploaded and published, and its detail page shows it. */
@RunWith(RobolectricTestRunner::class)
class CommonEditPublishTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun aQuestionWithPicturesOpensItsDetail() {
        val app = RuntimeEnvironment.getApplication()
        // Two real PNG files in the app's cache dir; only their paths travel in the intent.
        val pictures = arrayListOf(png(File(app.cacheDir, "a.png")), png(File(app.cacheDir, "b.png")))
        val intent = Intent(app, CommonEditActivity::class.java).putExtra("companyId", "1001")
            .putStringArrayListExtra("EXTRA_IMAGE_RESULT", pictures)
        val activity = Robolectric.buildActivity(CommonEditActivity::class.java, intent).setup().get()

        activity.findViewById<EditText>(R.id.evContent).setText("How do we keep a weekly review short?")
        activity.findViewById<View>(R.id.tv_send).performClick()
        // Closing the editor marks a finished send; the success toast is read only after it.
        waitUntil { activity.isFinishing }
        assertEquals("成功提问", ShadowToast.getTextOfLatestToast())

        // The detail page is built from the intent the editor started, so it opens the question
        // that was just published.
        val detail = Robolectric.buildActivity(QuestionDetailActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        val title = detail.findViewById<TextView>(R.id.tv_title)
        // The title comes from the stub asynchronously, so the test polls until it is non-empty.
        waitUntil { title.text.isNotEmpty() }
        assertEquals("How do we keep a weekly review short?", title.text.toString())
    }

    @Test
    fun sendIsOnWhenOpenedWithAPicture() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, CommonEditActivity::class.java).putExtra("companyId", "1001")
            .putStringArrayListExtra("EXTRA_IMAGE_RESULT", arrayListOf(png(File(app.cacheDir, "a.png"))))
        val activity = Robolectric.buildActivity(CommonEditActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.evContent).setText("How do we keep a weekly review short?")
        assertTrue(activity.findViewById<View>(R.id.tv_send).isEnabled)
    }

    @Test
    fun aQuestionOfFourCharactersIsRefused() {
        // No extras at all; the length check runs before anything else is needed.
        val activity = Robolectric.buildActivity(CommonEditActivity::class.java).setup().get()
        // "Why?" is 4 characters, one short of what the refusal toast asks for.
        activity.findViewById<EditText>(R.id.evContent).setText("Why?")
        activity.findViewById<View>(R.id.tv_send).performClick()
        // Asserted without idling the looper, so the refusal has to happen inside the click
        // itself.
        assertEquals("提问题需超过5个字符", ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
    }

    /**
     * Writes a 40×30 ARGB bitmap as a PNG to `file` and returns its path; PNG is lossless, so the
     * quality 100 is ignored.
     */
    private fun png(file: File): String {
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }
}
