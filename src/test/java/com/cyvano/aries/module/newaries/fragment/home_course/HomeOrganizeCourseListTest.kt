/*
 * Tests two organisation lists, each hosted alone in AssembleFragmentActivity with companyId 1001,
 * against the stub server. host builds that activity for the fragment class given. The course test
 * waits for two recommended courses, marks the second as wanted through the row's state button,
 * and opens the first as a preview. The survey test waits for three surveys and opens the second,
 * checking the link carried in its share_info extra.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.newaries.activity.CoursePreviewActivity
import com.cyvano.aries.module.newaries.adapter.home_course.HomeOrganizeCourseListAdapter
import com.cyvano.aries.module.newaries.adapter.home_course.HomeOrganizeSurveyListAdapter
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
import stubs.server.Backend

/** The organisation's recommended courses ("want to learn", open a preview) and its surveys (open the survey page). */
@RunWith(RobolectricTestRunner::class)
class HomeOrganizeCourseListTest {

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

    /**
     * The activity is built with setup() only, with no visible() call; the tests call the
     * adapters' listeners directly instead of clicking laid-out rows.
     */
    private fun host(fragment: Class<*>) = Robolectric.buildActivity(AssembleFragmentActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", fragment).putExtra("title", "").putExtra("companyId", "1001")).setup().get()

    @Test
    fun recommendedCoursesWantToLearnAndOpen() {
        val activity = host(HomeOrganizeCourseListFragment::class.java)
        // The lambda fetches the adapter again on each call, so it reads the list's current data.
        val adapter = { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeOrganizeCourseListAdapter }
        waitUntil { adapter().data.size == 2 }
        assertEquals(listOf("Team Leadership Basics", "Lean Production in Practice"), adapter().data.map { it.baseCourseOpenDto!!.courseName })

        // A new View given the ID ll_state stands in for the state button of row 1, "Lean
        // Production in Practice", and the child-click listener is called with it directly.
        adapter().onItemChildClickListener.onItemChildClick(adapter(), android.view.View(activity).apply { id = R.id.ll_state }, 1)
        // The want-to-learn flag changes only after the server answers, so the test waits for it
        // before asserting.
        waitUntil { adapter().data[1].courseStatus.isWantstudy }
        assertEquals(true, adapter().data[1].courseStatus.isWantstudy)

        // Row 0, "Team Leadership Basics", is expected to open its preview with itemId 300.
        adapter().onItemClickListener.onItemClick(adapter(), null, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CoursePreviewActivity::class.java.name, started.component!!.className)
        assertEquals(300, started.getIntExtra("itemId", -1))
    }

    @Test
    fun surveysOpenTheirPage() {
        val activity = host(HomeOrganizeSurveyListFragment::class.java)
        val adapter = { activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as HomeOrganizeSurveyListAdapter }
        waitUntil { adapter().data.size == 3 }
        assertEquals(listOf("Course feedback", "Canteen survey", "Training needs"), adapter().data.map { it.title })
        // Position 1 is "Canteen survey", whose fill page is the expected share link.
        adapter().onItemClickListener.onItemClick(adapter(), null, 1)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("https://m.portal.example/survey/1/fill",
            (started.getSerializableExtra("share_info") as com.aries.common.bean.DiscoveryShareDailyParams).shareLink)
    }
}
