/*
 * A Robolectric test hosts NewSchoolBagFragment in AssembleFragmentActivity against a stub backend
 * that is started and stopped around the test for user 10001. It waits for the fold label to carry
 * the merged reminder count, then checks the folded reminders and the menus. It clicks a menu
 * through a laid-out RecyclerView in the list's footer, unfolds the reminders, and follows one
 * live reminder into its preview document page and its live page. Views are measured and laid out
 * by hand before view holders are looked up, because the test never draws a frame that would
 * create the rows.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.live.activity.LiveActivity
import com.cyvano.aries.module.newaries.activity.CourseCommunityActivity
import com.cyvano.aries.module.newaries.activity.SchoolbagPreviewDocumentActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagPreviewDocumentAdapter
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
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
import stubs.server.Backend

/** The new schoolbag page shows the server's menus with their counts and merges the three reminder lists; a live reminder opens its live and its classroom's preview. */
@RunWith(RobolectricTestRunner::class)
class NewSchoolBagFragmentTest {

    @Before
    fun setUp() {
        // The port from Backend.start becomes the proxy port, so this test's stub answers every
        // request.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Clearing the proxy keeps later tests off the stopped stub.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun menusAndMergedRemindersOpenTheCommunity() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", NewSchoolBagFragment::class.java).putExtra("title", "")
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        // The fragment is found by type among the host's fragments; first throws if the host did
        // not add it.
        val bag = host.supportFragmentManager.fragments.first { it is NewSchoolBagFragment } as NewSchoolBagFragment
        // The label ends with the full-width bracketed total, 8 = 4 + 2 + 2, so the test waits
        // until all three reminder lists have been merged.
        waitUntil { bag.tvFoldClassroom?.text?.endsWith("（8）") == true }
        // Student, teacher and live reminders (4, 2 and 2), earliest first, folded to the first two.
        assertEquals(listOf("Kick-off session", "Case workshop"), bag.mClassroomStudentAdapter.data.map { it.name })
        // Five menus are expected, in the server's order.
        assertEquals(listOf("Study record", "Course notes", "Homework", "Course groups", "Course community"),
            bag.mMenuAdapter.data.map { it.title })
        // The last menu, "Course community", carries the count 5.
        assertEquals(5, bag.mMenuAdapter.data.last().num)

        // The menus sit under the reminders, in the list's footer.
        val menus = (bag.vieFoldClassroomList!!.parent as android.view.View).findViewById<RecyclerView>(R.id.rv_menus)
        // Zero specs are UNSPECIFIED; measure and layout create the rows so a view holder exists
        // at position 4.
        menus.measure(0, 0)
        menus.layout(0, 0, 1000, 2000)
        // Position 4 is the fifth menu, "Course community", which is why the title extra below is
        // checked against that menu.
        menus.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CourseCommunityActivity::class.java.name, started.component!!.className)
        assertEquals("Course community", started.getStringExtra("showTitle"))

        // Unfolded, the live reminders name their live column.
        bag.vieFoldClassroomList!!.performClick()
        val rows = bag.rvClassroom!!
        rows.measure(0, 0)
        // The height of 20000 gives room for every unfolded row to be bound, so none is missed by
        // the scan below.
        rows.layout(0, 0, 1000, 20000)
        // mapNotNull skips rows that have no tv_course_name, so only reminder rows add names.
        val courses = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_course_name)?.text?.toString() }
        assertTrue(courses.containsAll(listOf("直播课：Lean tools live column", "直播课：Kaizen live column")))
        // The row is picked by its live column name, so the test does not depend on where the
        // merge puts it.
        val lean = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_course_name)?.text.toString() == "直播课：Lean tools live column" }
        // Its 预习资料 link opens the preview of its classroom (603).
        lean.findViewById<View>(R.id.tv_document_name).performClick()
        // The preview activity is built from the intent the link click recorded, so it loads that
        // classroom's materials.
        val preview = Robolectric.buildActivity(SchoolbagPreviewDocumentActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val documents = preview.findViewById<RecyclerView>(R.id.fy_recycle)
        // The adapter is set only after the materials arrive, so waiting for it is waiting for the
        // answer.
        waitUntil { documents.adapter != null }
        assertEquals(listOf("Lean tools handout"), (documents.adapter as SchoolbagPreviewDocumentAdapter).data.map { it.materialsName })
        // Clicking the row itself, rather than its link, opens the live.
        lean.performClick()
        val live = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The status text starts empty and is filled once the live's details arrive.
        waitUntil { live.findViewById<TextView>(R.id.tv_live_status).text.isNotEmpty() }
        assertEquals("广告", live.findViewById<TextView>(R.id.tv_live_status).text.toString()) // live 7001 opens with its ad
    }
}
