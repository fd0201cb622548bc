/*
 * Tests the home circle and its level page, each hosted in an AssembleFragmentActivity against a
 * local backend. The feed helper finds the page fragment whose arguments carry busiType 1 and
 * counts its adapter items, returning 0 until that page exists. The publish test opens the post
 * editor, writes a small PNG into the cache, and feeds its path back as if Matisse had picked it.
 * It then saves, and afterwards reads the stored feed straight from the backend over HTTP to
 * confirm the text and an uploaded image path.
 */
package com.cyvano.aries.module.newaries.fragment.circle

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.newaries.activity.CircleMeetPublishActivity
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
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import java.io.File
import java.net.URL

/** The circle shows the feeds of its tabs; a post with text and a picture is published to it. */
@RunWith(RobolectricTestRunner::class)
class HomeCircleFragmentTest {
    /**
     * This field holds the backend's port, so the stored feed can be fetched directly after
     * publishing.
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
    fun feedShowsPostsAndAPostWithAPictureIsPublished() {
        val host = host(HomeCircleFragment::class.java)
        val pager = host.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(3, pager.adapter!!.count)
        // The feed on the "all" page loads asynchronously, so the test waits for its three posts.
        waitUntil { feed(host) == 3 }

        host.findViewById<View>(R.id.btn_publish).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CircleMeetPublishActivity::class.java.name, started.component!!.className)
        val publish = Robolectric.buildActivity(CircleMeetPublishActivity::class.java, started).setup().get()
        publish.findViewById<EditText>(R.id.et_content).setText("First week on the new line")
        val app = RuntimeEnvironment.getApplication()
        // Storage permission is granted before the picker is used, and the picked file is a real
        // 60×40 PNG on disk that the upload can read.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picked = File(app.cacheDir, "line.png")
        picked.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val images = publish.findViewById<RecyclerView>(R.id.recycler).adapter as BaseQuickAdapter<*, *>
        images.onItemClickListener.onItemClick(images, null, 0) // the "add image" placeholder
        // The editor is expected to start a picker for a result. Handing back a Matisse selection
        // path simulates the user choosing the PNG.
        val pick = shadowOf(publish).nextStartedActivityForResult
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(picked.path)))
        publish.findViewById<View>(R.id.tv_save).performClick()

        waitUntil { publish.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // The feed is read straight from the backend with busiType 1. This is the same value the
        // feed helper uses to pick the "all" page.
        val feed = URL("http://127.0.0.1:$port/interaction/listDailyShow?uid=10001&busiType=1").readText()
        // The post may serialise its keys in either order, so both orders are tried. Each regex
        // stays inside one JSON object and requires the images value to contain "/files/" rather
        // than the local cache path.
        assertTrue(feed, Regex("\"showText\":\"First week on the new line\"[^}]*\"images\":\"[^\"]*/files/").containsMatchIn(feed)
            || Regex("\"images\":\"[^\"]*/files/[^}]*\"showText\":\"First week on the new line\"").containsMatchIn(feed))
    }

    @Test
    fun levelPageShowsAllAndCompanyFeeds() {
        val host = host(CircleLevelFragment::class.java)
        val pager = host.findViewById<ViewPager>(R.id.viewpager)
        // The level page's pager must have exactly these two titles, in this order.
        assertEquals(listOf("全部", "本企业"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        waitUntil { feed(host) == 3 }
        assertEquals(3, feed(host))
    }

    private fun host(page: Class<out Fragment>): AssembleFragmentActivity {
        // The fragment class is passed as the "fragment" extra so the host creates it. The title
        // extra is left empty.
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", page).putExtra("title", "")
        return Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
    }

    /** The number of posts the "all" feed page lists. */
    private fun feed(host: AssembleFragmentActivity): Int {
        // The pages are children of the hosted fragment, so the child fragment manager is
        // searched, not the activity's.
        val page = host.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .firstOrNull { it.arguments?.getInt("busiType") == 1 }
        // Until that page and its view exist, the helper returns 0, and waitUntil keeps polling.
        val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return 0
        return (list.adapter as BaseQuickAdapter<*, *>).data.size
    }
}
