/*
 * Exercises the organisation screens reached from the home page, each against a local backend that
 * the proxy preference points at. The tests cover several screens: a project filter with a
 * department picker, a project detail page with a like and comments, and a produce list with an
 * unread badge. They also cover an AI report exported to a JPEG, the star personal and team
 * homework lists of a course, and a note list with raise and collect. Every test builds the
 * activity, waits on adapter data that arrives asynchronously, and lays out the RecyclerView
 * before it looks up a row. The user id, the company SaaS id and the proxy are set before each
 * test and cleared after it.
 */
package com.cyvano.aries.module.newaries.activity.home_organize

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.widget.TitleView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.common.bean.CommentBean
import com.cyvano.aries.module.common.view.CommonLikeView
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.OrgnizeNoteListActivity
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeFilterProjectAdapter
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeProduceAdapter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.fragment.organize.StarPersonalWorkListFragment
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.fragment.schoolbag.TeamHomeworkListFragment
import com.cyvano.aries.module.newaries.viewmodel.OrganizeFilterProjectsViewModel
import com.cyvano.aries.module.organize.activity.AiReportExportActivity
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.Backend
import java.io.File

/** The organisation screens the home page opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OrganizeScreensTest {

    /**
     * This is a getter, so every use reads the current Robolectric application rather than one
     * captured early.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        // The company SaaS id is stored as an int preference.
        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", 1001)
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        PreferenceHelper.setString("user_info_id", "")
    }

    @Test
    fun projectFilterNarrowsTheReportsAndOpensADetail() {
        // The lambda reads the live observer count of the lifecycle that belongs to
        // BaseAriesPresenter.tempNull. The count is taken before the screen exists and compared
        // again at the end of the test.
        val observers = { (BaseAriesPresenter.tempNull.lifecycle as LifecycleRegistry).observerCount }
        val observersBefore = observers()
        val screen = Robolectric.buildActivity(OrganizeFilterProjectsActivity::class.java).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = rv.adapter as OrganizeFilterProjectAdapter
        waitUntil { adapter.data.size == 3 }
        screen.findViewById<View>(R.id.tv1).performClick()
        // The filter dialog's item at index 2 is picked. After that the list shrinks to the single
        // report of that project, and tv1 shows the project name.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        shadowOf(dialog).clickOnItem(2) // 全部 stands first
        waitUntil { adapter.data.size == 1 }
        assertEquals("Buddy system for new staff", adapter.data[0].content)
        assertEquals("Improve onboarding", screen.findViewById<TextView>(R.id.tv1).text.toString())
        // Elvis binds tighter than `>`, so a null tree counts as 0. For example, a tree of size 3
        // passes, while a null tree or a tree of size 1 keeps the wait going.
        waitUntil { OrganizeFilterProjectsViewModel.getCurrentOrganizeDepartTree()?.size ?: 0 > 1 }
        screen.findViewById<View>(R.id.tv2).performClick()
        val departs = Robolectric.buildActivity(OrganizeDepartFilterActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        val departList = departs.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(departList)
        assertTrue(departList.adapter!!.itemCount > 1)
        // With an exact 8000-pixel height every department row fits, so each adapter item is laid
        // out as a child view.
        assertEquals(departList.adapter!!.itemCount, departList.childCount)
        layOut(rv)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(OrganizeProjectDetailActivity::class.java.name, detail.component!!.className)
        // getLongExtra falls back to 0 when the extra is missing, so a missing strategyId fails
        // here against 1601.
        assertEquals(1601L, detail.getLongExtra("strategyId", 0))
        // The screen's presenter, made without a screen, is not kept by the shared never-attached fragment
        assertEquals(observersBefore, observers())
    }

    @Test
    fun projectDetailListsCommentsTakesOneAndDeletesOwn() {
        val intent = Intent(app, OrganizeProjectDetailActivity::class.java).putExtra("projectName", "Cut waiting time")
            .putExtra("questionName", "How do we cut waiting time?").putExtra("taskId", 850L).putExtra("strategyId", 1600L).putExtra("id", "1600")
        val screen = Robolectric.buildActivity(OrganizeProjectDetailActivity::class.java, intent).setup().get()
        val rv = screen.findViewById<RecyclerView>(R.id.recycleView)
        // The lambda re-reads the adapter each time it is called, so the checks see the list after
        // every reload.
        val comments = { (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as CommentBean).commentContent } }
        waitUntil { comments().size == 2 }
        assertEquals("Cut waiting time", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        val like = screen.findViewById<CommonLikeView>(R.id.layout_like)
        like.performClick() // no like record for this project yet
        // The like view's first child holds the label. It must change to this exact text once the
        // backend has recorded the like.
        waitUntil { (like.getChildAt(0) as TextView).text.toString() == "\u2665 1" }
        assertEquals("\u2665 1", (like.getChildAt(0) as TextView).text.toString())

        screen.findViewById<EditText>(R.id.ev_Comment).setText("Let's measure it first")
        screen.findViewById<View>(R.id.tv_ok).performClick()
        waitUntil { comments().size == 3 }
        // A freshly posted comment comes first in the list, not last.
        assertEquals("Let's measure it first", comments()[0])

        layOut(rv)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_reply).performClick() // the one just posted
        // The latest dialog is the confirmation for deleting the comment, and tv_tips_exit accepts
        // it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_tips_exit).performClick()
        waitUntil { comments().size == 2 }
        assertTrue(comments().none { it == "Let's measure it first" })
    }

    @Test
    fun produceListShowsUnreadCountAndMarksARead() {
        val intent = Intent(app, OrganizeProduceListActivity::class.java).putExtra("companyId", "1001").putExtra("title", "Latest production")
        val screen = Robolectric.buildActivity(OrganizeProduceListActivity::class.java, intent).setup().get()
        waitUntil { screen.findViewById<TextView>(R.id.tv_unread_num).text.toString() == "1" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_unread_num).visibility)
        // The list lives inside a fragment whose view may not exist yet. The lambda therefore
        // looks it up again on every call, and returns null until the fragment is ready.
        val rv = { screen.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (rv()?.adapter as? OrganizeProduceAdapter)?.data?.size == 2 }
        layOut(rv()!!)
        // indexOfFirst gives -1 if every item is already read. In that case the holder lookup
        // returns null and the `!!` throws.
        val unread = (rv()!!.adapter as OrganizeProduceAdapter).data.indexOfFirst { !it.haveRead }
        rv()!!.findViewHolderForAdapterPosition(unread)!!.itemView.performClick()
        // Reading the one unread item takes the badge from "1" to hidden.
        waitUntil { screen.findViewById<View>(R.id.tv_unread_num).visibility == View.GONE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_unread_num).visibility)
    }

    @Test
    fun aiReportIsBuiltAndExportedAsAnImage() {
        // The time window is passed as epoch milliseconds.
        val intent = Intent(app, AiReportExportActivity::class.java).putExtra("saascompanyId", "1001")
            .putExtra("startTime", 1765000000000L).putExtra("endTime", 1765600000000L)
        val screen = Robolectric.buildActivity(AiReportExportActivity::class.java, intent).setup().get()
        waitUntil { screen.homeOrganizeAdapter.data.isNotEmpty() }
        // The report sections must arrive in exactly this type order.
        assertEquals(listOf(10102, 10104, 10105, 10103, 10101, 10108), screen.homeOrganizeAdapter.data.map { it.type })
        val scroll = screen.findViewById<View>(R.id.scrollview)
        // The scroll view is given an exact 1080×1920 size and a layout before the export, so it
        // has real dimensions at the moment the export runs.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        scroll.layout(0, 0, 1080, 1920)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aries")
        screen.findViewById<TitleView>(R.id.title_view).rigthButton2.performClick()
        // listFiles returns null while the folder does not exist, and the `== true` comparison
        // treats that as "not yet".
        waitUntil { dir.listFiles()?.any { it.length() > 0 } == true }
        assertTrue(dir.listFiles()!!.any { it.name.endsWith(".jpg") && it.length() > 0 })
    }

    @Test
    fun starPersonalHomeworkListsTheCoursesStarredWork() {
        val screen = openCourseList(StarPersonalWorkListFragment::class.java, "星级个人作业", 0)
        val adapter = { listAdapter(screen) }
        waitUntil { adapter()?.data?.size == 3 }
        assertEquals(3, adapter()!!.data.size)
        // a work row opens its star work page
        val rv = screen.supportFragmentManager.fragments.first().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        layOut(rv)
        // headerLayoutCount is the number of header rows the adapter puts first. Adding it to 0
        // gives the first work row.
        rv.findViewHolderForAdapterPosition(adapter()!!.headerLayoutCount)!!.itemView.performClick()
        val page = shadowOf(screen).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals("https://m.portal.example/starwork/900", page.shareLink)
        // the header opens the course's study page: the user is in its class
        rv.findViewById<View>(R.id.cl_head).performClick()
        // The study page opens only after a backend call, so the test waits for the intent before
        // consuming it.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(StudyDetailsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun starTeamHomeworkListsTheCoursesStarredTeamWork() {
        val screen = openCourseList(TeamHomeworkListFragment::class.java, "星级团队作业", 1)
        waitUntil { listAdapter(screen)?.data?.size == 3 }
        // The three team works all come back with the same scope name.
        assertEquals(listOf("课后", "课后", "课后"), listAdapter(screen)!!.data.map { (it as TeamworkDetailsBean).showScopeName })
    }

    /** A star list of course 300 (class 500) as the schoolbag opens it, for a student. */
    private fun openCourseList(fragment: Class<*>, title: String, isStar: Int): AssembleCommunityFragmentActivity {
        // The course bean carries course 300 and class 500. The star list fragment reads these
        // values when the host builds it.
        val course = HomeSchoolbagCourseList.SchoolbagCourseBean().apply { courseId = "300"; courseName = "Lean basics"; courseType = 1; classIds = "500" }
        val intent = Intent(app, AssembleCommunityFragmentActivity::class.java).putExtra("fragment", fragment)
            .putExtra("title", title).putExtra("courseData", course).putExtra("isCoach", false).putExtra("isStar", isStar)
        return Robolectric.buildActivity(AssembleCommunityFragmentActivity::class.java, intent).setup().get()
    }

    private fun listAdapter(screen: AssembleCommunityFragmentActivity) =
        screen.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>

    @Test
    fun noteIslandListsTheCompanysNotesAndRaisesOne() {
        val screen = Robolectric.buildActivity(OrgnizeNoteListActivity::class.java, OrgnizeNoteListActivity.createIntent(app, "1001")).setup().get()
        val rv = { screen.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        // The list must hold at least two notes. Only the first one is used below.
        waitUntil { (rv()?.adapter as? NoteListImageShowAdapter)?.data?.size ?: 0 >= 2 }
        val adapter = rv()!!.adapter as NoteListImageShowAdapter
        val before = adapter.data[0].raiseCount
        val raised = adapter.data[0].isRaise
        layOut(rv()!!)
        rv()!!.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.findViewById<View>(R.id.ll_raise).performClick()
        waitUntil { adapter.data[0].isRaise != raised }
        // The raise toggles, and the count moves one step in the same direction. For example, with
        // raised false and before 4, the test expects 5. With raised true and before 4, it expects
        // 3.
        assertEquals(if (raised) before - 1 else before + 1, adapter.data[0].raiseCount)
        // The row is laid out again so the holder reflects the data after the raise.
        layOut(rv()!!)
        val row = rv()!!.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView
        // The source line is the course title in 《》 brackets, followed directly by the note's
        // lessonName.
        assertEquals("《Team Leadership Basics》" + adapter.data[0].lessonName, row.findViewById<TextView>(R.id.tv_from).text.toString())
        assertEquals(adapter.data[0].createPerson!!, row.findViewById<TextView>(R.id.tv_user_name).text.toString())
        assertEquals("Aries Learning Co.", row.findViewById<TextView>(R.id.tv_compony_name).text.toString())
        row.findViewById<View>(R.id.iv_collect).performClick()
        waitUntil { adapter.data[0].isCollection }
        assertTrue(adapter.data[0].isCollection)
    }

    private fun layOut(rv: RecyclerView) {
        // The exact 1080×8000 specs are tall enough that every row in these tests is bound and can
        // be found by position.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 8000)
    }
}
