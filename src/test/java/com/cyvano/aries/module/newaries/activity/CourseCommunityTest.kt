/*
 * Opens the course community screen against the stub backend and checks what it shows for the
 * user's courses. Each test sets the proxy preference and user id before the activity is built,
 * then tears both down. The plain entry checks the first course's name, id and counts and the two
 * pages. The teaching entry opens the course picker popup and switches to the second course.
 */
package com.cyvano.aries.module.newaries.activity

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.R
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

/** The course community picks the first of the user's courses and shows its message, question and answer counts. */
@RunWith(RobolectricTestRunner::class)
class CourseCommunityTest {

    @Before
    fun setUp() {
        // Points the app's proxy preference at the loopback address and the port Backend.start
        // returns; 0 lets the stub pick any free port. The course names, ids and counts asserted
        // below come from that backend.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        // Stops the stub, then blanks the preference, so a later test never reaches a closed port.
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun showsTheFirstCourseAndItsCounts() {
        val intent = CourseCommunityActivity.createIntent(RuntimeEnvironment.getApplication(), false, "Course community")
        val activity = Robolectric.buildActivity(CourseCommunityActivity::class.java, intent).setup().get()
        // The answer count is taken as the last value to load, so once it has text the name and
        // the other counts can be read.
        waitUntil { activity.findViewById<TextView>(R.id.tv_answer_count).text.isNotEmpty() }
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.tv_choice_course_name).text.toString())
        assertEquals("300", activity.mCourseId)
        assertEquals("3", activity.findViewById<TextView>(R.id.tv_message_count).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_qusion_count).text.toString())
        // Two pages, so currentItem = 1 below selects the last page.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)

        // The second tab asks for its own counts.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // Switching the page changes busiType right away; no wait is needed before this check.
        assertEquals(2, activity.busiType)
    }

    @Test
    fun teachingModeListsTheTeachersCoursesToPickFrom() {
        val intent = CourseCommunityActivity.createIntent(RuntimeEnvironment.getApplication(), true, "Teaching community")
        val activity = Robolectric.buildActivity(CourseCommunityActivity::class.java, intent).setup().get()
        waitUntil { activity.findViewById<TextView>(R.id.tv_answer_count).text.isNotEmpty() }
        assertEquals("Team Leadership Basics", activity.findViewById<TextView>(R.id.tv_choice_course_name).text.toString())

        // Clicking view_1 in teaching mode opens the course list as a PopupWindow, which
        // Robolectric records as the app's latest popup.
        activity.findViewById<View>(R.id.view_1).performClick()
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<LinearLayout>(R.id.ll_saas_list)
        // Five rows in the popup's list, one per course the backend gives this teacher.
        assertEquals(5, rows.childCount)
        // Row 1, the second course, is picked; the reload that follows runs on the network, so the
        // test polls for the new course id.
        rows.getChildAt(1).performClick()
        waitUntil { activity.mCourseId == "301" }
        assertEquals("Lean Production in Practice", activity.findViewById<TextView>(R.id.tv_choice_course_name).text.toString())
        assertEquals("301", activity.mCourseId)
    }
}
