/*
 * Opens the daily course list of company 1001 against the stub and waits for the type tabs and
 * then for the first fragment's rows. The second test taps `img_add` to start the search page from
 * the list, then runs that page with the intent, types a keyword and presses the keyboard's search
 * action. It waits for the results and checks that only the matching course is listed. Both tests
 * poll, because tabs, lists and results load asynchronously.
 */
package com.cyvano.aries.module.fragment.main.company.daily

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.waitUntil
import org.robolectric.RuntimeEnvironment
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.daily.adapter.DailyCourseTypeListAdapter
import com.google.android.material.tabs.TabLayout
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The daily course list shows one tab per course type of the company, and the first type's courses. */
@RunWith(RobolectricTestRunner::class)
class DailyCourseListShowsTypesTest {

    @Before
    fun setUp() {
        // The port `Backend.start` returns is what the proxy preference is set to.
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
    fun showsTypeTabsAndCourses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyCourseListActivity::class.java)
            .putExtra("companyId", "1001")
        // `visible()` also attaches the window, which the second test skips.
        val activity = Robolectric.buildActivity(DailyCourseListActivity::class.java, intent).setup().visible().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The tabs are built only after the types arrive, so the test waits for exactly two.
        waitUntil { tabs.tabCount == 2 }
        assertEquals(listOf("管理", "营销"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })

        // The first fragment found is taken to hold the first type's courses.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DailyCourseListFragment>().first()
        // `?: 0` keeps the poll false while the view, list or adapter is still missing.
        waitUntil { (fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        val adapter = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as DailyCourseTypeListAdapter
        assertEquals(listOf("高效会议的三个原则", "授权与跟进"), adapter.data.map { it.courseData.courseName })
    }

    @Test
    fun searchFromTheListShowsTheMatchingCourses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DailyCourseListActivity::class.java)
            .putExtra("companyId", "1001")
        val list = Robolectric.buildActivity(DailyCourseListActivity::class.java, intent).setup().get()
        list.findViewById<android.view.View>(R.id.img_add).performClick()
        // The intent the list started opens the search page, so that page gets what the list
        // passed it.
        val searchIntent = shadowOf(list).nextStartedActivity
        val search = Robolectric.buildActivity(DailyCourseSearchActivity::class.java, searchIntent).setup().get()
        val box = search.findViewById<android.widget.EditText>(R.id.et_search)
        box.setText("会议")
        // Simulates the keyboard's search key instead of any button.
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (results.adapter as DailyCourseTypeListAdapter).data.isNotEmpty() }
        // "会议" occurs in the first course name but not in "授权与跟进", so exactly one result is
        // expected.
        assertEquals(listOf("高效会议的三个原则"), (results.adapter as DailyCourseTypeListAdapter).data.map { it.courseData.courseName })
    }
}
