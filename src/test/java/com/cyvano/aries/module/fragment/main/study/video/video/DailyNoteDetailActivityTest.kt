/*
 * Checks the daily note detail screen against a local backend: deleting its image after the user
 * confirms, and saving the image into the album. open goes through the screen's own startAction
 * from a plain host activity and builds the screen from the intent that was recorded, so the
 * intent is exactly the one the app builds. The backend and the proxy preference are set up before
 * each test and cleared after it.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import com.cyvano.aries.R
import com.cyvano.aries.waitUntil
import com.dordenex.applib.util.PathUtils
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
import java.io.File

/** A daily note image is saved to the album, or deleted after the user confirms (the screen closes). */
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

    private fun open(): DailyNoteDetailActivity {
        // The bare activity only receives startAction's startActivity call.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DailyNoteDetailActivity.startAction(host, "7501", "https://img.example/files/daily7501.png")
        // The shadow records the started intent instead of launching it.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(DailyNoteDetailActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun deletesAfterConfirming() {
        val activity = open()
        activity.findViewById<View>(R.id.img_add).performClick()
        // The delete button brings up a confirm dialog; clicking its confirm view sends the
        // delete, and the screen then closes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tips_exit).performClick()
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    /** The image is saved to the album (DCIM/aries) as the server serves it. */
    @Test
    fun savesTheImageToTheAlbum() {
        // The write permission is granted before the screen opens, because the save writes under
        // external DCIM storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = open()
        activity.findViewById<View>(R.id.rl_download).performClick()
        // The save has finished once the toast with the saved-to prefix appears.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至") == true }
        // Only files with the hua_card_download prefix count; single() fails if the save wrote no
        // file or more than one.
        val saved = File(PathUtils.getExternalDcimPath(), "aries").listFiles { f -> f.name.startsWith("hua_card_download") }!!
        // The saved file must hold exactly the bytes the server sent for the image url.
        assertEquals("a daily note picture: the bytes the stand-in serves for a download", saved.single().readText())
    }
}
