/*
 * Drives one path through two screens: the course list hosted in AssembleFragmentActivity, then
 * the document list that a course row starts. setUp puts the stub server's port into the
 * http_proxy_config preference and sets a user ID before any screen is built, and tearDown stops
 * the server and clears that preference. The single test reads the intent recorded by
 * Robolectric's shadow after each click and builds the next activity from that same intent. Each
 * list is polled until it holds its expected row count, then laid out so that its view holders
 * exist and can be clicked.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.newaries.activity.SchoolBagCourseDocumentListActivity
import com.cyvano.aries.module.newaries.adapter.home_course.HomeCourseLevelListAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCourseDocumentAdapter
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

/** A public course without videos opens its document list, and a document opens its preview page. */
@RunWith(RobolectricTestRunner::class)
class CourseDocumentListTest {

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
    fun courseWithoutVideosOpensItsDocuments() {
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
                .putExtra("fragment", HomeLevel2CourseListFragment::class.java).putExtra("title", "")).setup().visible().get()
        val courses = host.findViewById<RecyclerView>(R.id.recyclerView)
        // The count of five is the full course list; asserting on position or clicking before it
        // is reached would read a partial list.
        waitUntil { ((courses.adapter as HomeCourseLevelListAdapter).data.size) == 5 }
        // indexOfFirst gives -1 if no course has ID 303, and the view-holder lookup below would
        // then return null, so the !! fails there.
        val position = (courses.adapter as HomeCourseLevelListAdapter).data.indexOfFirst { it.courseId == "303" }
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080 by 4000 layout binds the rows;
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        courses.measure(0, 0); courses.layout(0, 0, 1080, 4000)
        courses.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SchoolBagCourseDocumentListActivity::class.java.name, intent.component!!.className)
        assertEquals("303", intent.getStringExtra("courseId"))

        // The activity is built from the recorded intent, so the courseId extra checked above is
        // exactly what the document screen receives.
        val documents = Robolectric.buildActivity(SchoolBagCourseDocumentListActivity::class.java, intent).setup().visible().get()
        val list = documents.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (list.adapter as SchoolBagCourseDocumentAdapter).data.size == 2 }
        assertEquals(listOf("Metrics primer", "Case study"), (list.adapter as SchoolBagCourseDocumentAdapter).data.map { it.materialsName })
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Position 1 is "Case study", the second document, whose preview link is asserted below.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        var page: Intent? = null
        // The started activity is polled rather than read once, because nextStartedActivity
        // returns null until a start has been recorded.
        waitUntil { page = shadowOf(documents).nextStartedActivity; page != null }
        assertEquals("https://files.example/4.pdf", (page!!.getSerializableExtra("share_info") as DiscoveryShareDailyParams).shareLink)
    }
}
