/*
 * Exercises the day-sign card editor, hosted in the generic fragment activity, against a local
 * backend. It covers today's card content, saving a written card to the album, and sharing a card
 * with a picked background. open waits until the course name is filled in, which marks the card
 * data as loaded. The save test first checks that empty text is refused, then waits for the album
 * toast and file. The share test registers a receiver that accepts image sends, feeds a gallery
 * result back by hand, and inspects the outgoing intent and the content uri it carries.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.waitUntil
import com.dordenex.applib.util.PathUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.zhihu.matisse.Matisse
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

/** The day-sign card editor, opened as the schoolbag opens it, shows today's card of the signed-in user; it is saved or shared. */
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

    private fun open(): AssembleFragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", DaySignEditFragment::class.java)
            .putExtra("title", "")
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().visible().get()
        // The safe call covers the view not being in the layout yet; the wait ends once the name
        // text is non-empty.
        waitUntil { !activity.findViewById<TextView>(R.id.tv_study_course_name)?.text.isNullOrEmpty() }
        return activity
    }

    @Test
    fun showsTodaysCard() {
        val activity = open()
        // This is a lambda, so the view is read again at each call.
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
        // The toast is asserted right after the click with no wait, so the empty text is refused
        // before any request is sent.
        assertEquals("感悟内容不能为空", ShadowToast.getTextOfLatestToast())

        activity.findViewById<EditText>(R.id.et_content).setText("先对齐目标，再出发。")
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("图片已保存至") == true }
        // Only the prefix is checked, because the rest of the file name is not fixed by the test.
        assertTrue(File(PathUtils.getExternalDcimPath(), "aries").list()!!.any { it.startsWith("hua_card_compose_") })
    }

    /** A background picked in the gallery goes on the card, and the card is shared as a picture (WeChat installed). */
    @Test
    fun pickedBackgroundCardIsShared() {
        val app = RuntimeEnvironment.getApplication()
        val wechat = ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI")
        // Registers an activity under that package that takes ACTION_SEND of any image type in the
        // default category, so the popup's share option finds a receiver.
        shadowOf(app.packageManager).addActivityIfNotPresent(wechat)
        shadowOf(app.packageManager).addIntentFilterForActivity(wechat, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("image/*")
        })
        val activity = open()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DaySignEditFragment>().first()

        // A 300 by 200 PNG in the cache dir serves as the picked picture; its width of 300 is what
        // the later wait looks for.
        val picture = File(app.cacheDir, "bg.png").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        activity.findViewById<View>(R.id.iv_camera).performClick()
        // The camera button starts the picker for a result, which is then delivered by hand with
        // the picture path under Matisse's selection-path extra.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture.path)))
        // The background is set asynchronously, so the test waits until the drawable's bitmap is
        // 300 pixels wide.
        waitUntil { (fragment.iv_bg?.drawable as? BitmapDrawable)?.bitmap?.width == 300 }
        assertEquals(300, (fragment.iv_bg!!.drawable as BitmapDrawable).bitmap.width)

        activity.findViewById<EditText>(R.id.et_content).setText("先对齐目标，再出发。")
        activity.findViewById<View>(R.id.tv_share).performClick()
        // The share menu is a popup window; the test waits until the latest one is showing before
        // clicking its option.
        waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_share_wechat).performClick()
        val share = shadowOf(activity).nextStartedActivity
        // The share intent is aimed directly at that package.
        assertEquals("com.tencent.mm", share.`package`)
        // The card goes out as a content uri the receiver may read (a file uri throws on Android 7+).
        val card = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", card.scheme)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The uri is queried through the app's resolver: its display name must carry the compose
        // prefix and its size must be above zero.
        app.contentResolver.query(card, null, null, null, null)!!.use {
            it.moveToFirst()
            val name = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
            assertTrue(name, name.startsWith("hua_card_compose_") && it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)) > 0)
        }
    }
}
