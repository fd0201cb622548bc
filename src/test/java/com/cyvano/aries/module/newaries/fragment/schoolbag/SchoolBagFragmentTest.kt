/*
 * Robolectric tests run MainActivity and hosted schoolbag fragments against a stub backend that is
 * started and stopped around each test. Most tests find SchoolBagFragment in MainActivity through
 * the bag helper and poll its pager, adapters and child fragments with waitUntil, because every
 * list fills from its own request. The studying-list tests instead host
 * SchoolbagStudyingListFragment alone and lay its RecyclerView out by hand, so row views exist to
 * click. The role switch and the company choice are stored in PreferenceHelper, and the company
 * test checks that a fresh MainActivity picks that choice up. Each click is followed by one read
 * of nextStartedActivity, since each read takes the next intent in start order.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.note.CourseNoteChapterList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.meet.HomePageActivity
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.live.fragment.ComActivity
import com.cyvano.aries.module.fragment.main.study.video.video.DaySignEditFragment
import com.cyvano.aries.module.newaries.activity.HomeworkListActivity
import com.cyvano.aries.module.newaries.activity.SchoolBagTeacherCourseListActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCollegeCourseAdapter
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolBagCourseAdapter
import com.cyvano.aries.module.newaries.activity.ToolkitActivity
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.module.study.activity.CourseStudyActivity
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/**
 * The schoolbag tab shows the server's list configuration per role, each list's items (a teacher's class cards with their courses) and the classroom reminders;
 * another company picked in the switch list is recorded and the schoolbag reloads for it; a studying course opens its study page, its
 * personal homework and notebook, and a live course's notebook opens in ComActivity; the day-sign button opens its editor.
 * The header buttons are named for what their codes open; the coach's reminders are his rooms as their teacher.
 */
@RunWith(RobolectricTestRunner::class)
class SchoolBagFragmentTest {

    @Before
    fun setUp() {
        // The port from Backend.start becomes the proxy port in http_proxy_config, so all requests
        // reach this test's stub.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // User 10001 is the default; theCoachsRemindersAreHisRoomsAsTheirTeacher replaces it
        // before MainActivity is built.
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Clearing the proxy keeps later tests off the stopped stub.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun configuredListsFollowTheRoleSwitch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two pages, "Teaching" and "Growth plan", mean the teacher configuration has loaded.
        waitUntil { bag(main)?.viewPager?.adapter?.count == 2 }
        val bag = bag(main)!!
        // Two roles: the last choice (teacher by default) is shown with the switch.
        assertEquals(View.VISIBLE, bag.llRoleSwitch!!.visibility)
        assertEquals(listOf("Teaching", "Growth plan"), titles(bag))
        // The teaching page is polled through items, which gives 0 until its view and adapter
        // exist.
        waitUntil { items(bag.childFragmentManager.fragments.first { it is SchoolbagTeachCourseListFragment }) > 1 }
        // The teacher's class cards hold their courses; a card of two opens the class's course list
        val cards = bag.childFragmentManager.fragments.first { it is SchoolbagTeachCourseListFragment }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Class 1" to 2, "Class 2" to 2), (cards.adapter as SchoolBagCollegeCourseAdapter).data.map { it.className to it.courseList.size })
        // The card row exists only after the RecyclerView lays out, so the test waits for the
        // holder before clicking it.
        waitUntil { cards.findViewHolderForAdapterPosition(0) != null }
        cards.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The class course list is built from the card's intent, so it shows that class's courses.
        val classCourses = Robolectric.buildActivity(SchoolBagTeacherCourseListActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The title gives the number of courses; the card clicked holds two, so it reads "2门".
        assertEquals("2门", classCourses.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The list is laid out at 1080 by 1920, so its first rows have view holders to read.
        val courseRows = classCourses.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // The first course row shows 0 of 4 as its count.
        assertEquals("0/4", courseRows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_count).text.toString())
        // a course with no videos (303) shows neither its count nor the note button
        val noVideos = courseRows.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.tv_count, R.id.tv_note).map { noVideos.findViewById<View>(it).visibility })
        // Moving to page 1 lets the growth-plan fragment be looked up; first throws if the manager
        // does not hold it yet.
        bag.viewPager!!.currentItem = 1
        val plan = bag.childFragmentManager.fragments.first { it is SchoolbagCzjhListFragment } as SchoolbagCzjhListFragment
        waitUntil { plan.schoolBagTaskListAdapter.data.size > 1 }
        assertTrue(plan.schoolBagTaskListAdapter.data.size > 1)
        // Teacher reminders, earliest first, folded to two.
        waitUntil { bag.mClassroomStudentAdapter.data.size == 2 }
        assertEquals(listOf("Case workshop", "Live lecture: Lean tools"), bag.mClassroomStudentAdapter.data.map { it.name })
        // The checked company of the user's two is the title, with the arrow to switch.
        assertEquals("Aries Learning Co.", bag.tvCompanyTitle!!.text.toString())
        // The down arrow shows because the user has two companies to switch between.
        assertEquals(View.VISIBLE, bag.ivDown!!.visibility)

        // The student switch lives in MainActivity's layout, so it is found on main rather than on
        // the fragment.
        main.findViewById<TextView>(R.id.tv_role_switch_student).performClick()
        // The pager is rebuilt with the student configuration of three pages.
        waitUntil { titles(bag) == listOf("My courses", "Books", "Open courses") }
        // A stored false passes only because the default passed here is true.
        assertFalse(PreferenceHelper.getBoolean("cache_schoolbag_teacher_role", true))
        // firstOrNull lets the poll return 0 while the pager still holds the teacher pages.
        waitUntil { items(bag.childFragmentManager.fragments.firstOrNull { it is SchoolbagCourseListFragment }) > 1 }
        assertTrue(items(bag.childFragmentManager.fragments.first { it is SchoolbagCourseListFragment }) > 1)
        // Each student page is selected before its fragment is polled for, so each one's list
        // loads.
        bag.viewPager!!.currentItem = 1
        waitUntil { items(bag.childFragmentManager.fragments.firstOrNull { it is SchoolbagBookListFragment }) > 1 }
        assertTrue(items(bag.childFragmentManager.fragments.first { it is SchoolbagBookListFragment }) > 1)
        bag.viewPager!!.currentItem = 2
        waitUntil { items(bag.childFragmentManager.fragments.firstOrNull { it is Schoolbag2CCourseFragment }) > 1 }
        assertTrue(items(bag.childFragmentManager.fragments.first { it is Schoolbag2CCourseFragment }) > 1)

        // The avatar opens the user-info editor.
        bag.ivAvatar!!.performClick()
        assertEquals(UpdateUserInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        bag.tvCoachHome!!.performClick()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(HomePageActivity::class.java.name, home.component!!.className)
        // The coach home is opened for the logged-in user's own id.
        assertEquals("10001", home.getStringExtra("uid"))
    }

    @Test
    fun headerButtonsAreNamedForWhatTheyOpen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The header buttons are polled until all four module entries have arrived.
        waitUntil { bag(main)?.mJingangAdapter?.data?.size == 4 }
        val bag = bag(main)!!
        assertEquals(listOf("Study plan", "Schedule", "Work platform", "Alumni"), bag.mJingangAdapter.data.map { it!!.moduleName })
        val buttons = bag.rvBbuttons!!
        // EXACTLY specs of 1080 by 400 give the grid a fixed size, so the holders at positions 1
        // and 2 exist to click.
        buttons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        buttons.layout(0, 0, 1080, 400)
        // Position 1 is "Schedule".
        buttons.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // generateSequence stops at the first null, and nextStartedActivity gives null once all
        // intents are read, so last() is the final intent this click started, past any started
        // before it.
        assertEquals(ScheduleActivity::class.java.name, generateSequence { shadowOf(main).nextStartedActivity }.last().component!!.className)
        // Position 2 is "Work platform", which opens the toolkit.
        buttons.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(ToolkitActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCoachsRemindersAreHisRoomsAsTheirTeacher() {
        // This user id is set before MainActivity is built, so every request at start uses 10002.
        PreferenceHelper.setString("user_info_id", "10002")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // He teaches rooms 600-605 (the teacher role is the default): all are teaching rows, which open as the coach's.
        waitUntil { bag(main)?.classroomDatas?.size == 6 }
        assertEquals(listOf("600", "601", "602", "603", "604", "605"), bag(main)!!.classroomDatas.map { it.classRoomId })
        // remindType 1 marks every reminder as a teaching row.
        assertTrue(bag(main)!!.classroomDatas.all { it.remindType == 1 })
    }

    @Test
    fun daySignButtonOpensTheDaySignEditor() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The day-sign button is hidden until the server data that shows it has arrived.
        waitUntil { bag(main)?.ivDaysign?.visibility == View.VISIBLE }
        val bag = bag(main)!!
        assertEquals(View.VISIBLE, bag.ivDaysignTip!!.visibility)
        bag.ivDaysign!!.performClick()
        // The editor is opened by passing DaySignEditFragment's class in the "fragment" extra.
        assertEquals(DaySignEditFragment::class.java, shadowOf(main).nextStartedActivity.getSerializableExtra("fragment"))
        // Clicking hides the tip dot.
        assertEquals(View.GONE, bag.ivDaysignTip!!.visibility)
    }

    @Test
    fun companySwitchIsRecordedAndReloadsTheSchoolbag() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // More than one teaching course means the first company's schoolbag has loaded.
        waitUntil { teachCourses(bag(main)).size > 1 }
        val bag = bag(main)!!
        assertEquals("Aries Learning Co.", bag.tvCompanyTitle!!.text.toString())

        bag.tvCompanyTitle!!.performClick()
        // The company list opens in a popup, so it is reached through the application shadow's
        // latest popup window.
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<LinearLayout>(R.id.ll_saas_list)
        assertEquals(listOf("Aries Learning Co.", "Northwind Lab"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
        // The second row, "Northwind Lab", is chosen.
        rows.getChildAt(1).performClick()
        // The reload is awaited until the only teaching course is the new company's.
        waitUntil { teachCourses(bag) == listOf("Customer Service Skills") }
        assertEquals("Northwind Lab", bag.tvCompanyTitle!!.text.toString())
        // The chosen company's id, 1002, is stored; the -1 default shows when nothing was stored.
        assertEquals(1002, PreferenceHelper.getInt("USER_INFO_COMPANY_SAAS_ID", -1))
        assertEquals(listOf("Customer Service Skills"), teachCourses(bag))

        // The next start asks the backend again: it answers the chosen company as the checked one.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { teachCourses(bag(next)).isNotEmpty() }
        assertEquals("Northwind Lab", bag(next)!!.tvCompanyTitle!!.text.toString())
        assertEquals(listOf("Customer Service Skills"), teachCourses(bag(next)))
    }

    @Test
    fun studyingCourseOpensItsPersonalHomeworkAndNotebook() {
        // The pair is split into the host, for reading intents, and the laid-out list, for finding
        // rows.
        val (host, rv) = openStudyingList()
        // Row 0 is the course opened by the three clicks below.
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView

        row.findViewById<View>(R.id.rtv_personnal_work).performClick()
        val work = shadowOf(host).nextStartedActivity
        assertEquals(HomeworkListActivity::class.java.name, work.component!!.className)
        val homework = Robolectric.buildActivity(HomeworkListActivity::class.java, work).setup().get()
        // The lambda looks the fragment up again on each call, because the fragment's view and
        // adapter appear only after setup and loading.
        val works = { homework.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *> }
        // Elvis binds tighter than the comparison, so a missing adapter counts as 0 and the poll
        // goes on.
        waitUntil { works()?.data?.size ?: 0 > 1 }
        assertTrue(works()!!.data.size > 1)

        row.findViewById<View>(R.id.rtv_notebook).performClick()
        val notes = shadowOf(host).nextStartedActivity
        assertEquals(AssembleCommunityFragmentActivity::class.java.name, notes.component!!.className)
        // The notebook is opened by passing ClassroomCourseNoteFragment's class in the "fragment"
        // extra.
        assertEquals(ClassroomCourseNoteFragment::class.java, notes.getSerializableExtra("fragment"))

        // the course (type 1) opens its study page, which shows the course and its chapters
        row.findViewById<View>(R.id.rtv_video).performClick()
        val study = Robolectric.buildActivity(CourseStudyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val chapters = study.findViewById<LinearLayout>(R.id.ll_chapters)
        // Two chapter views mean the course's chapters have arrived.
        waitUntil { chapters.childCount == 2 }
        assertEquals("Team Leadership Basics", study.findViewById<TextView>(R.id.tv_course_name).text.toString())
        assertEquals("Chapter 1", (chapters.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun liveCourseNotebookOpensComActivityWithTheCoursesNotes() {
        val (host, rv) = openStudyingList()
        // Course type 6 is the live course; if no course has that type, indexOfFirst gives -1, no
        // holder is found and the !! throws.
        val live = (rv.adapter as SchoolBagCourseAdapter).data.indexOfFirst { it.courseType == 6 }
        rv.findViewHolderForAdapterPosition(live)!!.itemView.findViewById<View>(R.id.rtv_notebook).performClick()
        val open = shadowOf(host).nextStartedActivity
        assertEquals(ComActivity::class.java.name, open.component!!.className)
        // visible() attaches the activity, so its note fragment gets a view for the lookup below.
        val com = Robolectric.buildActivity(ComActivity::class.java, open).setup().visible().get()
        // The adapter is looked up again on each poll, because the note list appears only after
        // the fragment loads.
        val notes = { com.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? CourseNoteListAdapter }
        waitUntil { notes()?.data?.size ?: 0 > 1 }
        assertEquals(listOf("全部笔记", "第一场 直播答疑"), notes()!!.data.map { (it as CourseNoteChapterList.CourseNoteChapterInfo).noteChapter })
    }

    /** The home page's studying list, hosted as the program hosts a list fragment; laid out so its rows exist. */
    private fun openStudyingList(): Pair<AssembleFragmentActivity, RecyclerView> {
        // The list is hosted the same way the other pages are, with its class in the "fragment"
        // extra and the title "正在学习".
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", SchoolbagStudyingListFragment::class.java).putExtra("title", "正在学习")
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        val list = { host.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // More than one course must be loaded before layout, so the rows laid out below hold data.
        waitUntil { (list()?.adapter as? SchoolBagCourseAdapter)?.data?.size ?: 0 > 1 }
        val rv = list()!!
        // A fixed 1080 by 8000 size with EXACTLY specs makes the list bind all its rows, so any
        // position has a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
        return host to rv
    }

    private fun teachCourses(bag: SchoolBagFragment?): List<String?> {
        // The last teaching page with a view is taken, so after a company switch the newer page
        // wins over an older one without a view.
        val page = bag?.childFragmentManager?.fragments?.lastOrNull { it is SchoolbagTeachCourseListFragment && it.view != null }
        val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Course names of all cards are joined in card order; two cards of two courses give four
        // names.
        return (list.adapter as SchoolBagCollegeCourseAdapter).data.flatMap { card -> card.courseList.map { it.courseName } }
    }

    /**
     * Null is returned while MainActivity has not added the schoolbag yet, which lets waitUntil
     * conditions use safe calls.
     */
    private fun bag(main: MainActivity) = main.supportFragmentManager.fragments.firstOrNull { it is SchoolBagFragment } as SchoolBagFragment?

    private fun titles(bag: SchoolBagFragment): List<String> {
        // With no adapter yet, an empty list is returned, so comparisons in waitUntil fail instead
        // of throwing.
        val adapter = bag.viewPager?.adapter ?: return emptyList()
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    private fun items(page: Fragment?): Int {
        // A missing page, or a page with no view yet, counts as 0 items.
        val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return 0
        return (list.adapter as BaseQuickAdapter<*, *>).data.size
    }
}
