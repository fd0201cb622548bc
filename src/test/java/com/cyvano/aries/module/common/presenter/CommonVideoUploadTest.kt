/*
 * Opens classroom 600 with `status` "3" and waits for the after-class fragment's pager to get its
 * adapter. It then taps upload and picks an option in the dialog by its text. It answers the
 * resulting `GET_CONTENT` request with a small local video file and waits for the success toast.
 * `find` searches the dialog's view tree, since the option has no id here.
 */
package com.cyvano.aries.module.common.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.ClassroomActivity
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomAfterFragment
import com.cyvano.aries.waitUntil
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.io.File

/** A video picked for the class's video album is uploaded (its id answers as cutVideoId) and published to the album. */
@RunWith(RobolectricTestRunner::class)
class CommonVideoUploadTest {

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
    fun aVideoPickedAfterClassIsUploadedAndPublished() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ClassroomActivity::class.java)
            .putExtra("isCoach", false).putExtra("classRoomId", "600").putExtra("status", "3")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val after = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomAfterFragment>().firstOrNull() }
        // The pager's adapter is set only after the fragment has loaded, so the upload button is
        // tapped after that.
        waitUntil { after()?.view?.findViewById<ViewPager>(R.id.viewPager)?.adapter != null }

        after()!!.view!!.findViewById<View>(R.id.iv_upload).performClick()
        // Idling runs the posted work so the option dialog is showing before it is searched.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).let { find(it, "课堂视频")!!.performClick() }
        // The picker is started for a result, so it is read from the for-result queue, which also
        // keeps the request needed to answer it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // 256 bytes counting 0 through 255; `toByte` wraps 128..255 to −128..−1.
        val video = File(app.cacheDir, "class.mp4").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        // Delivers the file's Uri as if the picker had returned it, which triggers the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        waitUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Depth-first search in child order. The sequence is lazy, so the search stops at the first
     * `TextView` whose text matches exactly; it returns null if none does.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }
}
