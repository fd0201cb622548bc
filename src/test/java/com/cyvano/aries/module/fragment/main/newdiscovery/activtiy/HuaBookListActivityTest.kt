/*
 * Opens HuaBookListActivity through its startAction with type 2, and checks its tabs and each
 * tab's book titles as served by the local Backend. The intent comes from the host activity's
 * shadow. visible() makes the tab layout and pager lay out. titles polls a tab's page fragment
 * until its list adapter holds at least two titles, then returns them.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.app.Activity
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.R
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

/** The flower book list opens on the asked type's tab, with one tab per type, and lists each type's books. */
@RunWith(RobolectricTestRunner::class)
class HuaBookListActivityTest {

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

    private fun titles(activity: HuaBookListActivity, position: Int): List<String> {
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        // The fragment is taken from the FragmentPagerAdapter at that position, then its list
        // adapter is read.
        val fragment = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(position) as HuaBookListActivity.HuaBookListFragment
        var data: List<String> = emptyList()
        waitUntil {
            data = (fragment.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)?.adapter
                as? HuaBookListActivity.HuaBookTypeListAdapter)?.data?.map { it.title } ?: emptyList()
            // The test polls until two titles are loaded, and the last read list is what gets
            // returned.
            data.size >= 2
        }
        return data
    }

    @Test
    fun opensOnTheAskedTypeAndSwitchesTabs() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Asks for type 2.
        HuaBookListActivity.startAction(host, 2)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(HuaBookListActivity::class.java, intent).setup().visible().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are built after the types arrive from the server, so the test waits for both.
        waitUntil { tabs.tabCount == 2 }
        assertEquals(listOf("管理", "成长"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        // Type 2 must open on the second tab, index 1, instead of the default first tab.
        assertEquals(1, tabs.selectedTabPosition)
        assertEquals(listOf("终身成长", "刻意练习"), titles(activity, 1))

        // Selecting tab 0 switches the pager, and that page's list loads its own titles.
        tabs.getTabAt(0)!!.select()
        assertEquals(listOf("卓有成效的管理者", "管理的实践"), titles(activity, 0))
    }
}
