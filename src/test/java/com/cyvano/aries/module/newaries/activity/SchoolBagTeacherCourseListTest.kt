/*
 * Builds one teaching class card from JSON, shows it in a RecyclerView on a bare activity, and
 * clicks it. It then opens the teacher course list that the click starts. The test checks that the
 * list's title counts the card's two courses and that the rows keep their order.
 */
package com.cyvano.aries.module.newaries.activity

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCollegeCourseAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagTeacherCourseAdapter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A teaching class card with several courses opens the teacher's course list of that class. */
@RunWith(RobolectricTestRunner::class)
class SchoolBagTeacherCourseListTest {

    @Test
    fun classCardOpensItsCourses() {
        // Gson builds the card from JSON; the second course has no videoSpeed and zero videos, so
        // a course with missing fields is also covered.
        val card = Gson().fromJson("""{"className": "Class 1", "courseList": [
            {"courseId": "300", "courseName": "Team Leadership Basics", "videoCount": 4, "videoSpeed": "1/4"},
            {"courseId": "303", "courseName": "Data-Driven Decisions", "videoCount": 0}]}""",
            HomeSchoolbagCourseList.SchoolbagCourseBean::class.java)
        // A plain Activity is enough to host the card adapter and record the started intent.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cards = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        host.setContentView(cards)
        // The adapter is created with true, the setting under which the card opens the teacher
        // list.
        cards.adapter = SchoolBagCollegeCourseAdapter(true).apply { setNewData(mutableListOf(card)) }
        // Measuring and laying out the list gives holder 0 a view to click.
        cards.measure(0, 0); cards.layout(0, 0, 1080, 1920)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SchoolBagTeacherCourseListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(SchoolBagTeacherCourseListActivity::class.java, intent).setup().get()
        // The title counts the courses, 2 here, with a trailing suffix.
        assertEquals("2门", list.findViewById<TextView>(R.id.tvTitle).text.toString())
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as SchoolBagTeacherCourseAdapter
        // Rows keep the card's order.
        assertEquals(listOf("Team Leadership Basics", "Data-Driven Decisions"), rows.data.map { it.courseName })
    }
}
