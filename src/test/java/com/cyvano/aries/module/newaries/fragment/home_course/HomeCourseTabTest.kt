/*
 * Checks the course tab of the main screen against the stub server. openCourseTab waits for the
 * school-bag fragment, clicks the course entry and returns the visible HomeCourseFragment. The
 * first test then checks, in order, the label pages, the grouped rows of the first label, a card's
 * counters, a click that opens a preview, and the course groups of a level label. The second test
 * pulls to refresh twice and checks that the spinner stops each time. shown picks the fragment
 * under test out of the activity's fragment manager; every step depends on that fragment being
 * found.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.CoursePreviewActivity
import com.cyvano.aries.module.newaries.adapter.home_course.HomeCourseListAdapter
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.server.Backend

/** The course tab shows one tab per course label, a label's grouped courses, and a course opens its preview; a level label shows its course groups. */
@RunWith(RobolectricTestRunner::class)
class HomeCourseTabTest {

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
    fun labelTabsShowGroupedCoursesAndACourseOpensItsPreview() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val home = openCourseTab(main)
        val pager = home.view!!.findViewById<ViewPager>(R.id.viewPager)
        // A count of four means every label page has arrived; the titles are then read through
        // getPageTitle in page order.
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        assertEquals(listOf("Production", "Service", "Management", "企业公开课"),
            (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })

        // The page fragments come from the home fragment's fragments list, index 0 being the first
        // label's list.
        val list = home.fragments[0] as HomeCourseListFragment
        // The lambda looks everything up again on each call and gives null until the page's view
        // and adapter exist.
        val rows = { (list.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as HomeCourseListAdapter?)?.data }
        waitUntil { (rows()?.size ?: 0) >= 5 }
        // Rows of type 0 are checked by their typeName and all others by the course name inside
        // courseBean, so the expected list interleaves two group names with their courses.
        assertEquals(listOf("Leadership", "Team Leadership Basics", "Project Management 101", "Operations", "Lean Production in Practice"),
            rows()!!.map { if (it.type == 0) it.typeName else it.courseBean!!.baseCourseOpenDto!!.courseName })

        // a course card shows its views, likes and shares
        val rv = list.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The first attached child that has a view-count field is taken to be a course card; group
        // rows lack that field, and before layout there are no children, so the result stays null.
        val card = { (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.tv_view_count) != null } }
        waitUntil { card() != null }
        // The three fields are read in the order views, likes, shares.
        assertEquals(listOf("10", "2", "1"), listOf(R.id.tv_view_count, R.id.tv_like_count, R.id.tv_share_count).map { card()!!.findViewById<TextView>(it).text.toString() })

        val adapter = list.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeCourseListAdapter
        // The listener is called directly with a null view; position 2 is "Project Management 101"
        // in the rows above, and its preview is expected to carry itemId 304.
        adapter.onItemClickListener.onItemClick(adapter, null, 2)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(CoursePreviewActivity::class.java.name, started.component!!.className)
        assertEquals(304, started.getIntExtra("itemId", -1))

        // a level label (style 2) shows one page per course group
        pager.currentItem = 1
        // Setting currentItem to 1 selects the second label, whose fragment is expected to be the
        // level list.
        val level = home.fragments[1] as HomeLevelCourseListFragment
        // The group pager's ID comes from the com.necer library's resources, not the app's.
        val groups = { level.view?.findViewById<ViewPager>(com.necer.R.id.viewPager)?.adapter }
        // Each check first advances the paused main looper by 200 ms so that delayed posts run;
        // without it the group pager may never receive its adapter.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); (groups()?.count ?: 0) == 2 }
        assertEquals(listOf("Front desk", "Call center"), (0 until 2).map { groups()!!.getPageTitle(it).toString() })
    }

    @Test
    fun aSecondPullRefreshStopsItsSpinner() {
        val home = openCourseTab(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        waitUntil { (home.view!!.findViewById<ViewPager>(R.id.viewPager).adapter?.count ?: 0) == 4 }
        val swipe = home.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        // Two passes are made so that a refresh started while a previous one has already finished
        // must also clear the spinner.
        repeat(2) {
            pull(swipe)
            waitUntil { !swipe.isRefreshing }
            assertFalse(swipe.isRefreshing)
        }
    }

    /** Opens the course tab from the main screen's first tab. */
    private fun openCourseTab(main: MainActivity): HomeCourseFragment {
        // The main screen first shows the school-bag fragment; clicking the course entry before
        // that fragment is shown may find a screen that is not ready.
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_mooc).performClick()
        waitUntil { shown(main) is HomeCourseFragment }
        return shown(main) as HomeCourseFragment
    }

    /** A pull as the gesture ends it: the spinner shows and the listener runs. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // Setting isRefreshing does not call the refresh listener, so the listener is fetched and
        // run by hand below.
        swipe.isRefreshing = true
        // Reflection on the private mListener field ties this helper to SwipeRefreshLayout's
        // internals; getDeclaredField throws if that field is renamed.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * The last fragment that is added, not hidden and has a view is taken as the visible screen.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
