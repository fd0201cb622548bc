/*
 * Lets the user change the schoolbag background against the stub backend. pickAndCrop feeds a
 * gallery pick to the screen, then answers the crop request it makes with a 2:1 PNG. One test
 * waits for the screen to finish and reads the saved backImage from the backend. Another points
 * the proxy at a closed port after the upload starts and expects the error toast. The last opens
 * the preset gallery and checks its first two images.
 */
package com.cyvano.aries.module.newaries.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import com.cyvano.aries.R
import com.lantalio.common.util.cache.PreferenceHelper
import com.zhihu.matisse.Matisse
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
import java.net.ServerSocket
import java.net.URL

/** The user picks a gallery image as schoolbag background; it is cropped, uploaded and saved on the profile (or the failure is said). */
@RunWith(RobolectricTestRunner::class)
class SchoolbagBgChangeTest {
    /**
     * Kept so the test can read the saved profile from the same backend.
     */
    private var port = 0

    @Before
    fun setUp() {
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun pickedImageBecomesTheBackground() {
        val activity = pickAndCrop()
        // Waits up to 8 seconds for the screen to finish, which happens after the save succeeds;
        // idle() runs every task that is due.
        val end = System.currentTimeMillis() + 8000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("封面设置成功", ShadowToast.getTextOfLatestToast())
        val user = URL("http://127.0.0.1:$port/getUserInfo?uid=10001").readText()
        // Pulls the backImage value out of the raw profile JSON.
        val saved = Regex("\"backImage\":\"([^\"]+)\"").find(user)!!.groupValues[1]
        assertTrue(saved, saved.contains("/files/")) // the address of the uploaded crop
    }

    @Test
    fun aSaveThatFailsSaysSoAndStays() {
        val activity = pickAndCrop()
        // Once the crop is saved the upload starts under the loading dialog; the save that follows
        // the upload finds no server behind the proxy.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 8000
        while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) {
            // With nothing queued it sleeps for the network; otherwise it runs one task only.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        // The socket is closed as use returns, so its port is free and nothing listens on it.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + ServerSocket(0).use { it.localPort })
        // Any toast ends the wait; the assertion below checks it is the network error.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast())
        // On failure the screen stays open.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun presetBackgroundsComeFromTheServer() {
        val activity = Robolectric.buildActivity(UpdateSchoolbagBgActivity::class.java,
            UpdateSchoolbagBgActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The net gallery button opens the preset image list.
        activity.findViewById<View>(R.id.fl_net_gallery).performClick()
        val gallery = Robolectric.buildActivity(ImageGalleryListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 8000
        // Polls until the list has loaded its image addresses, or 8 seconds pass.
        while (gallery.imageStringArray.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Only the first two addresses are compared, so more presets would not fail the test.
        assertEquals(listOf("https://img.example/aries/bagbg0.png", "https://img.example/aries/bagbg1.png"), gallery.imageStringArray.take(2))
    }

    /** The user picks a gallery image; the system crop gets the picked file and writes its 2:1 crop where it is told to. */
    private fun pickAndCrop(): UpdateSchoolbagBgActivity {
        val app = RuntimeEnvironment.getApplication()
        // The picker is reached only with the storage permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A 400 by 200 picture is picked.
        val picked = png(File(app.cacheDir, "picked.png"), 400, 200)
        val activity = Robolectric.buildActivity(UpdateSchoolbagBgActivity::class.java,
            UpdateSchoolbagBgActivity.createIntent(app)).setup().get()

        activity.findViewById<View>(R.id.fl_album_select).performClick()
        // The album button starts the picker for a result, answered with the picked path.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))

        val crop = shadowOf(activity).nextStartedActivityForResult
        // The crop request names the picked file as its data.
        assertEquals(Uri.fromFile(picked), crop.intent.data)
        // No crop app runs, so the test writes a 200 by 100 PNG to the output the request names,
        // as a crop would.
        png(File(crop.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!), 200, 100)
        // The crop's OK result sends the screen on to upload and save.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent())
        return activity
    }

    /**
     * Creates the parent folders, then writes a blank ARGB PNG of the given size and returns the
     * same file.
     */
    private fun png(file: File, w: Int, h: Int): File {
        file.parentFile!!.mkdirs()
        file.outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
