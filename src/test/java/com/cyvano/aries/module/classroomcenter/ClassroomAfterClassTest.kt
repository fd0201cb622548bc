/*
 * After class, a student's classroom screen is opened with status "3" in this Robolectric test. It
 * checks the after-class records, the two album tabs and their item counts, and that a video item
 * starts playback with its id. It then checks that a record opens a share page with its link and
 * that a picture picked for the photo album is published. Fragment lookups are wrapped in lambdas
 * and re-run inside `waitUntil`, because fragments, views and adapters appear only as main-looper
 * work runs.
 */
package com.cyvano.aries.module.classroomcenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.common.bean.DiscoveryShareDailyParams
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.WaterfallAlbumAdapter
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomAfterFragment
import com.cyvano.aries.module.classroomcenter.fragment.WaterfallAlbumListFragment
import com.cyvano.aries.module.classroomcenter.fragment.WaterfallAlbumVideoListFragment
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.waitUntil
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

/**
 * After class, a student sees the classroom's homework and materials and its album tabs with
 * their photos and videos; a material opens its preview page, and pictures picked for the class
 * album are uploaded and published to it.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomAfterClassTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // Only the user id is stored here, with no ticket.
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun afterClassRecordsOpenAndPicturesArePublished() {
        val app = RuntimeEnvironment.getApplication()
        // Storage write permission is granted before the activity is built, so the upload path is
        // not stopped by a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, ClassroomActivity::class.java)
            .putExtra("isCoach", false).putExtra("classRoomId", "600").putExtra("status", "3")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        // The lambda searches the fragment manager on every call, so it yields null until the
        // after-class fragment exists.
        val after = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomAfterFragment>().firstOrNull() }
        val records = { after()?.view?.findViewById<RecyclerView>(R.id.rv_teamwork) }
        // The wait requires exactly two records and an attached album pager adapter, since both
        // are read right after it.
        waitUntil { (records()?.adapter?.itemCount ?: 0) == 2 && after()!!.view!!.findViewById<ViewPager>(R.id.viewPager).adapter != null }
        // With status "3" the outer pager is expected on page index 3.
        assertEquals(3, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertTrue(texts(item(records()!!, 0)).contains("Draft the team charter"))
        assertTrue(texts(item(records()!!, 1)).contains("Slides"))
        val albums = after()!!.view!!.findViewById<ViewPager>(R.id.viewPager).adapter!!
        assertEquals(listOf("课堂照片", "课堂视频"), (0 until albums.count).map { albums.getPageTitle(it).toString() })
        // The lambda gives the data size of the album list on the page of the given class, or null
        // while that fragment, view or adapter is missing.
        val shown = { page: Class<*> -> (after()!!.childFragmentManager.fragments.firstOrNull { it.javaClass == page }
            ?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as WaterfallAlbumAdapter?)?.data?.size }
        waitUntil { shown(WaterfallAlbumListFragment::class.java) == 2 && shown(WaterfallAlbumVideoListFragment::class.java) == 1 }
        assertEquals(listOf(2, 1), listOf(shown(WaterfallAlbumListFragment::class.java), shown(WaterfallAlbumVideoListFragment::class.java)))
        // The album's video plays as a replay does.
        item(after()!!.childFragmentManager.fragments.first { it is WaterfallAlbumVideoListFragment }.view!!.findViewById(R.id.recyclerView), 0).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayByIdNewActivity::class.java.name, play.component!!.className)
        assertEquals("251", play.getStringExtra("param_video_id"))

        item(records()!!, 1).performClick()
        // The peek does not consume the intent, so the loop can wait for it, and the next line
        // then takes it.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals("https://files.example/0.pdf", page.shareLink)

        after()!!.view!!.findViewById<View>(R.id.iv_upload).performClick()
        // The looper is idled so the upload tap's dialog is actually shown before
        // `getLatestDialog` is read.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).let { find(it, "课堂照片")!!.performClick() }
        val pick = shadowOf(activity).nextStartedActivityForResult
        // An 80×60 PNG is written to the cache dir, giving the picker result a real image file to
        // upload.
        val picture = File(app.cacheDir, "board.png").apply {
            outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picture.path)))
        // The wait ends once the latest toast has the expected text, and the assertion repeats the
        // check in case the wait timed out.
        waitUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * This returns the first TextView whose text equals `text` in a depth-first walk, or null when
     * nothing matches.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * This collects the text of every TextView under the view in depth-first order, and yields an
     * empty list for other leaf views.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The list is measured and laid out at 1080×4000 so the RecyclerView binds holders.
     * `findViewHolderForAdapterPosition` gives null for a position not laid out, and `!!` then
     * fails.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
