/*
 * Drives the lab shell activity under Robolectric against a local backend and checks what its home
 * sections, header entries, course tab and each section's "more" list page show and start. The
 * backend's port is stored as the app's HTTP proxy in setUp, and the signed-in user is chosen
 * through the stored user id and ticket. Most tests start with openHome, which sets the shared
 * shell field. A click then records an activity start on the shadow, and startNext pops that
 * intent and builds the next screen, so each click must come before its startNext. Lists are
 * measured and laid out by hand so their rows exist, and waitUntil polls until the asynchronous
 * responses have been bound.
 */
package com.cyvano.aries.lab

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.aries.common.base.ui.CommonFragmentPagerAdapterPro
import com.aries.videoplayer.widget.AriesVideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cyvano.aries.module.classroomcenter.ClassroomActivity
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.classroomcenter.ClassroomProcessFragment
import com.cyvano.aries.module.classroomcenter.activity.ScoreBoardActivity
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomDocumentAdapter
import com.cyvano.aries.module.classroomcenter.adapter.HomeworkSelectListAdapter
import com.cyvano.aries.module.classroomcenter.adapter.PersonalScoreListAdapter
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.lab.activity.LabQuestionMoreNewActivity
import com.cyvano.aries.lab.adapter.LabClassroomAdapter
import com.cyvano.aries.lab.adapter.LabCourseProjectTaskAdapter
import com.cyvano.aries.lab.adapter.LabHomeAdapter
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.fragment.LabCourseFragment
import com.cyvano.aries.lab.fragment.MainMyFragment
import com.cyvano.aries.lab.view.LabTSRoleToggleView
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.waitUntil
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.module.fragment.main.myself.UpdateUserInfoActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.LiveListFragment
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.fragment.main.study.bottomsheet.TextNoteFragment
import com.cyvano.aries.module.fragment.main.study.video.StudyProjectDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.video.DaySignEditFragment
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover

/**
 * The lab shell's home tab shows its sections from the backend stand-in (the user holds
 * the student and coach roles), and each section's "more" opens its list page, which shows the server's rows.
 */
@RunWith(RobolectricTestRunner::class)
class LabWorkspaceTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("user_info_ticket", "t10001")
    }

    /**
     * Stops the backend and blanks the proxy setting, so every test's setUp starts a fresh backend
     * and writes its own address.
     */
    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun homeShowsSectionsAndSwitchesHomeworkRole() {
        val home = openHome()
        // The header belongs to the first MainMyFragment in the shell. Its schedule click is
        // checked at once without waiting, so the click must start ScheduleActivity directly.
        val header = shell.supportFragmentManager.fragments.filterIsInstance<MainMyFragment>().first().headView
        header.findViewById<View>(R.id.fl_schedule).performClick()
        assertEquals(ScheduleActivity::class.java.name, shadowOf(shell).nextStartedActivity.component!!.className)
        // Polls until at least six sections report recommend data. Titles are then read only from
        // sections whose bound row has a title view, and containsAll lets the order and any extra
        // sections vary.
        waitUntil { sections(home).count { it.hasRecommdData } >= 6 }
        val titles = sections(home).mapNotNull { section(home, it.itemType)?.findViewById<TextView>(R.id.title)?.text?.toString() }
        assertTrue(titles.toString(), titles.containsAll(listOf("计划", "标签", "我的作业", "知识", "知识体系", "考试", "优秀作业")))
        // The plan's task rows name their project
        val tasks = section(home, LabHomeAdapter.LAB_TASK)!!.findViewById<RecyclerView>(R.id.recyclerView).also { lay(it) }
        // The task list is laid out first because its child rows exist only after layout. Child 0
        // is the first visible task row.
        assertEquals("项目：Cut waiting time", tasks.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())

        // the user is a coach too: the homework section opens on the teacher side and switches to the student side
        val homework = section(home, LabHomeAdapter.LAB_QUESTION)!!
        // A user who also holds the coach role gets a homework section that starts on the teacher
        // side.
        assertTrue((bean(home, LabHomeAdapter.LAB_QUESTION) as LabQuestionListV2).isTeacher)
        homework.findViewById<LabTSRoleToggleView>(R.id.ll_role_switch).findViewById<View>(R.id.tv_student).performClick()
        // Waits on the bean's flag rather than the view, because the flag flips only after the
        // section has been reloaded for the student side.
        waitUntil { !(bean(home, LabHomeAdapter.LAB_QUESTION) as LabQuestionListV2).isTeacher }
        // The section row is looked up again because the reload may bind a different view to it.
        val rows = section(home, LabHomeAdapter.LAB_QUESTION)!!.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(rows.adapter!!.itemCount > 1)
    }

    @Test
    fun headerOpensItsEntriesAndSearchesKnowledge() {
        openHome()
        val header = shell.supportFragmentManager.fragments.filterIsInstance<MainMyFragment>().first().headView
        // Each header id is clicked and its started intent popped straight away, so the result
        // keeps the id order. Index 3 is the live entry.
        val started = listOf(R.id.iv_avatar, R.id.fl_active, R.id.fl_active_all, R.id.fl_live).map { id ->
            header.findViewById<View>(id).performClick()
            shadowOf(shell).nextStartedActivity
        }
        // Entries that host a fragment carry its class in the "fragment" extra and are compared by
        // that class. The others fall back to their component class name.
        assertEquals(listOf(UpdateUserInfoActivity::class.java.name, DaySignEditFragment::class.java.name,
            OrganizeFilterProjectsActivity::class.java.name, LiveListFragment::class.java.name),
            started.map { (it.getSerializableExtra("fragment") as Class<*>?)?.name ?: it.component!!.className })
        // the live list: the live that has started, then the coming one to book
        val lives = Robolectric.buildActivity(AssembleFragmentActivity::class.java, started[3]).setup().get()
        waitUntil { findText(lives.window.decorView, "立即预约") != null }
        // One row is expected in the living list and one in the notice list.
        assertEquals(listOf(1, 1), listOf(R.id.rv_living, R.id.rv_notice).map { lives.findViewById<RecyclerView>(it).adapter!!.itemCount })
        // a row opens its live; 立即预约 books the coming one, which is still booked when the list is opened again
        lives.findViewById<RecyclerView>(R.id.rv_living).getChildAt(0).performClick()
        // The living row's click passes its live id as param_live_id.
        assertEquals("7001", shadowOf(lives).nextStartedActivity?.getStringExtra("param_live_id"))
        findText(lives.window.decorView, "立即预约")!!.performClick()
        waitUntil { findText(lives.window.decorView, "已预约") != null }
        // A second page is built from the same intent, so its 已预约 label has to come from a fresh
        // load rather than from the first page's view state.
        val again = Robolectric.buildActivity(AssembleFragmentActivity::class.java, started[3]).setup().get()
        waitUntil { findText(again.window.decorView, "已预约") != null }
        assertTrue(listOf(lives, again).all { findText(it.window.decorView, "已预约") != null })

        // the search page's knowledge tab lists only the videos whose title holds the word
        header.findViewById<TextView>(R.id.et_search).text = "waste"
        header.findViewById<View>(R.id.tv_search).performClick()
        val page = startNext()
        // Tab index 1 is the knowledge tab.
        page.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        waitUntil { findText(page.window.decorView, "What is waste?") != null }
        // row climbs to the list's child row, and its parent is the results list. The check reads
        // the adapter's data, so rows outside the visible area count too.
        val found = row(findText(page.window.decorView, "What is waste?")!!).parent as RecyclerView
        assertEquals(listOf("What is waste?"), (found.adapter as BaseQuickAdapter<*, *>).data.map { (it as LabKnowledgeList.LabKnowledgeBean).title })
    }

    @Test
    fun coachClassroomRowsOpenTheCoachRoom() {
        // As the coach: both classrooms are teacher's rows; 601 has both entrances, the router asks, and
        // offline opens the classroom as coach, whose tools lead to the scoreboard, the documents and the team homework
        PreferenceHelper.setString("user_info_id", "10002")
        PreferenceHelper.setString("user_info_ticket", "t10002")
        val home = openHome()
        waitUntil { bean(home, LabHomeAdapter.LAB_CLASSROOM)?.hasRecommdData == true }
        val pages = section(home, LabHomeAdapter.LAB_CLASSROOM)!!.findViewById<ViewPager2>(R.id.viewpager)
        val adapter = pages.adapter as LabClassroomAdapter
        // isTeacher is an integer flag here, and 1 marks a teacher's row for both classrooms.
        assertEquals(listOf(1, 1), listOf("600", "601").map { id -> adapter.data.first { it.classRoomId == id }.isTeacher })
        // Child 0 of the ViewPager2 is its inner RecyclerView, used only as the parent for a
        // holder created by hand. Binding classroom 601's index directly avoids depending on page
        // layout.
        val list = pages.getChildAt(0) as RecyclerView
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, adapter.data.indexOfFirst { it.classRoomId == "601" })
        holder.itemView.performClick()
        // The router's entrance dialog is shown asynchronously, so the test polls for the latest
        // dialog to hold the offline button.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_offline) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_offline).performClick()
        // Starts are read from the application's shadow, not from one activity's shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil {
            // Drains started intents until a ClassroomActivity start appears. The sequence ends at
            // the first null. Once found, next is kept, so later polls do not consume further
            // intents.
            next = next ?: generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == ClassroomActivity::class.java.name }
            next != null
        }
        assertEquals("601", next!!.getStringExtra("classRoomId"))
        // The offline entrance sets isCoach to true for the coach.
        assertEquals(true, next!!.getBooleanExtra("isCoach", false))

        val room = Robolectric.buildActivity(ClassroomActivity::class.java, next).setup().get()
        // These lambdas query again on each call, because the process fragment and its plugin list
        // are created after the room is set up.
        val process = { room.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().firstOrNull() }
        val panel = { process()?.view?.findViewById<View>(R.id.class_plugin_view)?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (panel()?.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Case workshop", room.findViewById<TextView>(R.id.common_tv_title).text.toString())
        // Panel row 2 starts the scoreboard, which startNext builds from the room's shadow.
        tap(panel()!!, 2)
        val scores = startNext(room) as ScoreBoardActivity
        val people = { scores.personalScoreFragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as PersonalScoreListAdapter? }
        // The personal score list fills asynchronously, and two people are expected.
        waitUntil { people()?.data?.size == 2 }
        assertEquals(listOf("Lin Xia", "Chen Jie"), people()!!.data.map { it.scoreboardName })
        // Each call taps panel row 3 to open the tool sheet, then waits until the "plugin"
        // fragment's list has five tools and returns that list. It is called again before each
        // tool tap, so every tool starts from a freshly opened sheet.
        val sheet = {
            tap(panel()!!, 3)
            val tools = { process()!!.childFragmentManager.findFragmentByTag("plugin")?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
            waitUntil { tools()?.adapter?.itemCount == 5 }
            tools()!!
        }
        // Tool 3 starts the classroom documents page.
        tap(sheet(), 3)
        val documents = startNext(room).findViewById<RecyclerView>(R.id.rv_classroom_document)
        waitUntil { (documents.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Reading list", "Metrics primer"),
            (documents.adapter as ClassroomDocumentAdapter).data.flatMap { group -> group.list.map { it.materialsName } })
        // Tool 4 starts the team homework selection page.
        tap(sheet(), 4)
        val homework = startNext(room).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (homework.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Analyse the case", "Propose a fix"), (homework.adapter as HomeworkSelectListAdapter).data.map { it.title })
    }

    /** Taps the list's row at this position, or the view of that id in it (the list laid out first). */
    private fun tap(list: RecyclerView, position: Int, part: Int = View.NO_ID) {
        // The list is laid out first so the holder at this position exists.
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, and
        // the !! then throws.
        lay(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { if (part == View.NO_ID) it else it.findViewById<View>(part) }.performClick()
        // Idling the main looper runs the work the click posted before the caller inspects the
        // result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The titles that the study page's chapters play, each tapped in turn (none when it shows no chapter). */
    private fun played(study: Activity): List<String?> {
        // Each chapter click starts one player activity, and startNext(study) pops and builds it.
        // The title is read from the player's controller group values once they have been set.
        val chapters = study.findViewById<LinearLayout>(R.id.ll_chapters)
        waitUntil { chapters.childCount > 0 }
        return (0 until chapters.childCount).map { i ->
            chapters.getChildAt(i).performClick()
            val video = startNext(study).findViewById<AriesVideoView>(R.id.video_view)
            waitUntil { video.groupValue.get<String>(ControllerCover.KEY_TITLE) != null }
            video.groupValue.get<String>(ControllerCover.KEY_TITLE)
        }
    }

    /**
     * Measures exactly at 1080 by 1920 and then lays out at the same size, which makes the
     * RecyclerView bind the rows that fit. Rows past 1920 pixels stay unbound.
     */
    private fun lay(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun courseTabShowsTheProjectTabs() {
        openHome()
        // ll_mooc switches the shell to the course tab. Its tab layout and pager ids come from the
        // com.necer resources.
        shell.findViewById<View>(R.id.ll_mooc).performClick()
        waitUntil { shell.findViewById<TabLayout>(com.necer.R.id.tabLayout)?.tabCount == 3 }
        val tabs = shell.findViewById<TabLayout>(com.necer.R.id.tabLayout)
        assertEquals(listOf("引入项目", "自建项目", "探索"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the first tab lists the company's projects brought in (sourceType 1)
        val pager = shell.findViewById<ViewPager>(com.necer.R.id.viewPager)
        // Returns 0 while the first page's view or adapter is still missing, so waitUntil can poll
        // it safely.
        val projects = { (pager.adapter as CommonFragmentPagerAdapterPro).getItem(0).view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 }
        waitUntil { projects() == 2 }
        assertEquals(2, projects())
        val list = (pager.adapter as CommonFragmentPagerAdapterPro).getItem(0).view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Each project row holds its own inner list, and that list's content depends on which
        // section of the row was last opened.
        val inner = { i: Int -> list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView) }
        // the second project (803) counts its task, and its 任务 and 学习 sections list them
        lay(list)
        assertEquals("1", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_task_num).text.toString())
        // Row 1's task section is opened, then its study section. After each tap the list is laid
        // out again and the inner count is read, expecting 1 and then 3.
        assertEquals(listOf(1, 3), listOf(R.id.ll_task_info, R.id.ll_4).map { tap(list, 1, it); lay(list); inner(1).adapter!!.itemCount })
        // A project's plan opens under its row, the start time read from epoch milliseconds
        tap(list, 0, R.id.ll_plan_info)
        lay(list)
        val plan = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        // The regex fixes the minutes at 00 and leaves the two hour digits open.
        assertTrue(plan.findViewById<TextView>(com.lantalio.audio.R.id.tv_time).text.matches(Regex("2026\\.12\\.20 \\d\\d:00")))
        // its tasks preview their knowledge chapters, and its knowledge opens its chapter; each plays
        tap(list, 0, R.id.ll_task_info)
        lay(list)
        assertEquals(2, inner(0).adapter!!.itemCount)
        // The task ids are kept before the study section replaces the inner adapter of row 0.
        val tasks = (inner(0).adapter as LabCourseProjectTaskAdapter).data.map { it.id }
        tap(inner(0), 0, R.id.tv_preview)
        assertEquals(listOf("What is waste?", "Value stream mapping"), played(startNext()))
        tap(list, 0, R.id.ll_4)
        lay(list)
        assertEquals(3, inner(0).adapter!!.itemCount)
        tap(inner(0), 2)
        // The static taskId set by StudyProjectDetailsActivity must be one of project 800's task
        // ids read above.
        assertTrue(tasks.contains(StudyProjectDetailsActivity.taskId.toString())) // its notes are filed under a task of 800
        assertEquals(listOf("Kaizen events"), played(startNext()))
        // the self-built tab's project (801) shows its tasks under the class they have
        pager.currentItem = 1
        val own = { (pager.adapter as CommonFragmentPagerAdapterPro).getItem(1).view?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { own()?.adapter?.itemCount == 1 }
        tap(own()!!, 0, R.id.ll_task_info)
        lay(own()!!)
        val ownTasks = own()!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        // The inner task list is nested, so it needs its own layout before its children can be
        // read.
        lay(ownTasks)
        assertEquals(listOf("班级：Class 2", "班级：Class 2"), (0 until ownTasks.childCount).map { ownTasks.getChildAt(it).findViewById<TextView>(R.id.tv_class_name).text.toString() })
    }

    @Test
    fun courseTabRebuildsItsTabsAfterAFailedRefresh() {
        openHome()
        // The backend is stopped after the home page has loaded, so only the course tab's requests
        // fail.
        Backend.stop() // the tab's first rebuild fails its project query
        shell.findViewById<View>(R.id.ll_mooc).performClick()
        val end = System.currentTimeMillis() + 1000
        // Busy-waits for one second so the failing request has time to return before the backend
        // comes back.
        waitUntil { System.currentTimeMillis() > end }
        Backend.start(0)
        val page = shell.supportFragmentManager.fragments.filterIsInstance<LabCourseFragment>().first()
        val tabs = { shell.findViewById<TabLayout>(com.necer.R.id.tabLayout)?.tabCount ?: 0 }
        // Each poll that still sees a tab count other than 3 calls refreshData again, so the
        // retries continue until a rebuild succeeds.
        waitUntil { if (tabs() != 3) page.refreshData(); tabs() == 3 } // the user pulls to refresh
        assertEquals(3, tabs())
    }

    @Test
    fun homeworkMoreFiltersByTab() {
        // a coach opens on the "to review" tab; the "reviewed" tab lists the others
        val page = assertMoreShows(LabHomeAdapter.LAB_QUESTION, "Task: Write a process map") as LabQuestionMoreNewActivity
        // Tab index 2 is the "reviewed" tab.
        page.tab_layout!!.getTabAt(2)!!.select()
        waitUntil { findText(page.window.decorView, "Task: Summarise chapter 3") != null }
        assertTrue(findText(page.window.decorView, "Task: Summarise chapter 3") != null)
        assertTrue(findText(page.window.decorView, "Task: Write a process map") == null)
        // the coach opens the homework's review page
        row(findText(page.window.decorView, "Task: Summarise chapter 3")!!).findViewById<View>(R.id.tv_score).performClick()
        // The review page is started as a web page whose link travels in DiscoveryShareDailyParams
        // under share_info.
        val review = shadowOf(page).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertTrue(review.shareLink, review.shareLink.contains("workId=903"))
    }

    @Test
    fun examStartChecksTheServerThenOpensTheExam() {
        val page = assertMoreShows(LabHomeAdapter.LAB_KS, "开始考试")
        findText(page.window.decorView, "开始考试")!!.performClick()
        // The exam is started only after a server check, so the test waits for any started
        // activity before popping it.
        waitUntil { shadowOf(page).peekNextStartedActivity() != null }
        val exam = shadowOf(page).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertTrue(exam.shareLink, exam.shareLink.contains("examWrite/983/"))
    }

    @Test
    fun taskMoreFiltersByClass() {
        // The class filter's dialog index is found by its item text, so the class order in the
        // dialog may vary.
        val page = assertMoreShows(LabHomeAdapter.LAB_TASK, "Map the current flow")
        page.findViewById<View>(R.id.ll_select_1).performClick()
        val classes = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val class2 = (0 until classes.adapter.count).first { classes.adapter.getItem(it) == "Class 2" }
        classes.performItemClick(null, class2, 0)
        waitUntil { findText(page.window.decorView, "Map the current flow") == null }
        assertTrue(findText(page.window.decorView, "Find three wastes") != null)
        // The data size covers every row that passes the filter, not only the visible ones.
        assertEquals(2, (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.size)
        // a task previews its knowledge chapters, which play
        row(findText(page.window.decorView, "Find three wastes")!!).findViewById<View>(R.id.tv_preview).performClick()
        assertEquals(listOf("5S in ten minutes", "Kaizen events"), played(startNext(page)))
    }

    @Test
    fun knowledgeMoreFiltersBySource() {
        val page = assertMoreShows(LabHomeAdapter.LAB_KNOWLEDGE, "What is waste?")
        // the source dialog: self-built ("2") lists only the self-built video, all ("0") lists every one again
        choose(page.findViewById(R.id.llContainer2), 2)
        waitUntil { findText(page.window.decorView, "What is waste?") == null }
        assertEquals(listOf("5S in ten minutes"), shownTitles(page))
        choose(page.findViewById(R.id.llContainer2), 0)
        waitUntil { shownTitles(page).size == 3 }
        assertEquals(listOf("What is waste?", "5S in ten minutes", "Kaizen events"), shownTitles(page))
        // each video opens its study page, whose chapter plays
        for (title in shownTitles(page)) {
            row(findText(page.window.decorView, title)!!).performClick()
            assertEquals(listOf(title), played(startNext(page)))
        }
        // a video's study page is the chapter of its id
        row(findText(page.window.decorView, "5S in ten minutes")!!).performClick()
        val study = shadowOf(page).nextStartedActivity
        assertEquals(StudyProjectDetailsActivity::class.java.name, study.component!!.className)
        assertEquals("1001", study.getStringExtra("chapterIds"))
        // the study page shows the video's chapter: a tap plays it, a long press writes a note (filed under the row's task)
        val player = Robolectric.buildActivity(StudyProjectDetailsActivity::class.java, study).setup().get()
        val chapters = player.findViewById<LinearLayout>(R.id.ll_chapters)
        waitUntil { chapters.childCount == 1 }
        assertEquals("5S in ten minutes", (chapters.getChildAt(0) as TextView).text.toString())
        chapters.getChildAt(0).performClick()
        assertEquals("1101", shadowOf(player).nextStartedActivity.getStringExtra("param_video_id"))
        chapters.getChildAt(0).performLongClick()
        // The long press opens the note fragment through a transaction, and idling lets it commit
        // before the fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val note = player.supportFragmentManager.findFragmentByTag("textNote") as TextNoteFragment
        note.et_content.setText("Sort first, then set in order.")
        note.tv_save.performClick()
        // Saving is asynchronous, so the test waits for the success toast text.
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
    }

    @Test
    fun goodMoreOpensTheReport() {
        val page = assertMoreShows(LabHomeAdapter.LAB_GOOD, "Draw your value stream")
        row(findText(page.window.decorView, "Draw your value stream")!!).performClick()
        val web = shadowOf(page).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertTrue(web.shareLink, web.shareLink.contains("discussId=906"))
    }

    @Test
    fun zstxMoreFiltersBySource() {
        // the list opens on all sources ("0"); imported ("1") leaves out the self-built courses
        val page = assertMoreShows(LabHomeAdapter.LAB_ZSTX, "Lean Production in Practice")
        assertEquals(4, rows(page).size)
        // The first child of ll_container is the source header, and item 1 is imported.
        choose(page.findViewById<ViewGroup>(R.id.ll_container).getChildAt(0), 1)
        waitUntil { rows(page).size == 2 }
        assertTrue(findText(page.window.decorView, "Team Leadership Basics") != null)
        assertTrue(findText(page.window.decorView, "Lean Production in Practice") == null)
        // a course opens its details
        row(findText(page.window.decorView, "Team Leadership Basics")!!).performClick()
        val details = shadowOf(page).nextStartedActivity
        assertEquals(StudyDetailsActivity::class.java.name, details.component!!.className)
        // The course passes its data under courseInfo as a serialized course object.
        assertEquals("300", (details.getSerializableExtra("courseInfo") as CourseList.RT.CourseRT).courseId)
    }

    @Test
    fun labelsHideShowAgainAndOpenTheirPage() {
        val home = openHome()
        waitUntil { bean(home, LabHomeAdapter.LAB_LABE)?.hasRecommdData == true }
        // tv_type hides the label section. A hidden section keeps its row but lays out at height
        // 0.
        section(home, LabHomeAdapter.LAB_LABE)!!.findViewById<View>(R.id.tv_type).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, section(home, LabHomeAdapter.LAB_LABE)!!.height)

        // the label list offers to show them again, which the home page follows
        section(home, LabHomeAdapter.LAB_LABE)!!.findViewById<View>(R.id.go_more).performClick()
        val labels = startNext()
        waitUntil { findText(labels.window.decorView, "Skills 2") != null }
        // tv_flag on the label page turns the section's visibility flag on. The preference checked
        // below holds that flag.
        labels.findViewById<View>(R.id.tv_flag).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreferenceHelper.getBoolean("LabHomeAdapter_LAB_LABE_visible", false))
        assertTrue(section(home, LabHomeAdapter.LAB_LABE)!!.height > 0)

        // a label opens its page: the questions and the knowledge of that label
        val list = labels.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 1 is the second label in the list.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = startNext(labels)
        val tabs = page.findViewById<XTabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.tabCount)
        waitUntil { findText(page.window.decorView, "Task: Write a process map") != null }
        assertTrue(findText(page.window.decorView, "Task: Write a process map") != null)
    }

    /**
     * Opens a fresh shell, waits for the section's data and clicks its "more", then builds the
     * started page. It returns the page only after the text shows in a visible TextView.
     */
    private fun assertMoreShows(type: Int, text: String): Activity {
        val home = openHome()
        waitUntil { bean(home, type)?.hasRecommdData == true }
        section(home, type)!!.findViewById<View>(R.id.go_more).performClick()
        val page = startNext()
        waitUntil { findText(page.window.decorView, text) != null }
        assertTrue("$text on ${page.localClassName}", findText(page.window.decorView, text) != null)
        return page
    }

    /** Opens the single-choice dialog of this header and picks the item. */
    private fun choose(header: View, item: Int) {
        header.performClick()
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        items.performItemClick(null, item, 0)
    }

    /** The list row that holds this view. */
    private fun row(view: View): View = generateSequence(view) { it.parent as? View }.first { it.parent is RecyclerView }

    /**
     * Reads the adapter's data, so rows that are filtered in but not laid out are still counted.
     */
    private fun rows(page: Activity): List<*> = (page.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data

    private fun shownTitles(page: Activity) = rows(page).map { (it as LabKnowledgeList.LabKnowledgeBean).title }

    /**
     * Set by openHome. startNext's default and the header lookups read it, so openHome must run
     * first in each test.
     */
    private lateinit var shell: MainLabActivity

    /**
     * setup takes the shell through create, start and resume. The home list is the RecyclerView
     * inside the container view.
     */
    private fun openHome(): RecyclerView {
        shell = Robolectric.buildActivity(MainLabActivity::class.java).setup().get()
        return shell.findViewById<View>(R.id.container).findViewById(R.id.recyclerView)
    }

    /**
     * Each call pops one started intent and builds its activity class by name with that intent. A
     * second call without a new start gets the next recorded intent or none.
     */
    private fun startNext(from: Activity = shell): Activity {
        val intent: Intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /**
     * Copies the adapter's data into a new list, so the lookups work on a snapshot.
     */
    private fun sections(list: RecyclerView): List<BaseCompanyBean> = ArrayList<BaseCompanyBean>((list.adapter as LabHomeAdapter).data)

    /**
     * Returns the first section bean of this type, or null when the home data has none.
     */
    private fun bean(list: RecyclerView, type: Int): BaseCompanyBean? {
        for (b in sections(list)) if (b.itemType == type) return b
        return null
    }

    /** The bound row of the home section of this type (scrolled into view; the list tall enough to hold a hidden last section), or null. */
    private fun section(list: RecyclerView, type: Int): View? {
        // i is the bean's index in the data list. It is -1 when the type is absent, since
        // indexOf(null) finds no bean.
        val i = sections(list).indexOf(bean(list, type))
        if (i < 0) return null
        // The row for data index i is read at adapter position i + 1, one past its index in the
        // data.
        list.scrollToPosition(i + 1)
        // The list is made 3840 pixels tall so that a hidden last section is still bound after
        // scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3840, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3840)
        return list.findViewHolderForAdapterPosition(i + 1)?.itemView
    }

    /**
     * Searches depth first in child order and returns the first shown TextView whose text contains
     * the given text. Hidden views never match.
     */
    private fun findText(view: View, text: String): View? = if (view is TextView && view.isShown && view.text.toString().contains(text)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { findText(g.getChildAt(it), text) }.firstOrNull() }
}
