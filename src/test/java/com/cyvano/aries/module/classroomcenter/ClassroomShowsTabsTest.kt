package com.cyvano.aries.module.classroomcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.fragment.ClassroomPreviewFragment
import com.cyvano.aries.waitUntil
import com.google.android.material.tabs.TabLayout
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

/**
 * J31: a student opening a classroom of data.json gets its name as the title and, after the
 * squad, detail and tab requests and joining the group, the preview tab followed by the
 * classroom's before / in / after class tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomShowsTabsTest {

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
    fun studentSeesClassroomTabs() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", false)
            .putExtra("classRoomId", "600")
            .putExtra("status", "2")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tablayout)

        val end = System.currentTimeMillis() + 10000
        while (tabs.tabCount == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("Kick-off session", activity.findViewById<TextView>(R.id.common_tv_title).text.toString())
        assertEquals(listOf("预习", "课前", "课中", "课后"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // The preview tab lays out its three documents.
        val documents = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomPreviewFragment>().firstOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.fy_recycle) }
        waitUntil { (documents()?.adapter?.itemCount ?: 0) == 3 }
        documents()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        documents()!!.layout(0, 0, 1080, 4000)
        assertEquals(3, documents()!!.childCount)
    }
}
