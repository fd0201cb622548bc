/*
 * Opens MainActivity against the Backend, switches to the home tab and works through
 * EduHomeOrganizeFragment's adapter. It waits for the section types in server order, each with
 * data. It then drives the project chooser, a refresh on a trampoline IO scheduler, two "more"
 * links, a note's collect icon, the starred work list and the company popup. Answers arrive off
 * the main thread, so each check after a click goes through waitUntil. The list is laid out 60000
 * px tall so that every section is bound and findViewHolderForAdapterPosition, which returns null
 * for positions not laid out, finds it.
 */
package com.cyvano.aries.edupage

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.meetcircle.OrganizeCZCGList
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.EduHomeStarworkAdapter
import com.cyvano.aries.edupage.fragment.EduHomeOrganizeFragment
import com.cyvano.aries.edupage.fragment.EduStarworkListFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeProduceListActivity
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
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
import stubs.server.Backend

/** The organisation home page shows the server's sections with their data (and the star homework list that its "more" opens). */
@RunWith(RobolectricTestRunner::class)
class EduHomeOrganizeTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        PreferenceHelper.setString("user_info_id", "")
    }

    @Test
    fun sectionsShowTheirDataAndMoreOpensTheirLists() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { main.findViewById<View>(R.id.ll_home) != null }
        main.findViewById<View>(R.id.ll_home).performClick()
        waitUntil { main.supportFragmentManager.fragments.any { it is EduHomeOrganizeFragment } }
        val page = main.supportFragmentManager.fragments.first { it is EduHomeOrganizeFragment } as EduHomeOrganizeFragment
        val adapter = page.homeOrganizeAdapter
        // Sections fill in as their answers arrive. The wait therefore needs both this exact order
        // and hasRecommdData on every item.
        val expected = listOf(10001, 10002, 10003, 20107, 10004, 10100, 10101, 20100, 20101, 20104, 20105, 20106,
            30100, 30101, 30102, 30103, 30104, 30105, 30106)
        waitUntil { adapter.data.map { it.type } == expected && adapter.data.all { it.hasRecommdData } }
        assertEquals(expected, adapter.data.map { it.type })
        // The failure message lists the types still lacking data.
        assertTrue(adapter.data.filter { !it.hasRecommdData }.map { it.type }.toString(), adapter.data.all { it.hasRecommdData })
        // The reflection section's proposal split, for the first project (800)
        val czfx = { adapter.data.first { it.type == 30101 } as OrganizeCzfxCzcgList }
        // czfx is a lambda, so each call re-reads the adapter and also sees an item replaced after
        // the switch. Before the switch, embraceNum and fingerNum are 5 and 2.
        assertEquals(listOf(5, 2), czfx().jylxData!!.let { listOf(it.embraceNum, it.fingerNum) })
        // Picking the second project (801) in the chooser reloads both project sections with its data
        val rv = page.view!!.findViewById<RecyclerView>(com.necer.R.id.recyclerView)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 60000)
        rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.type == 30101 })!!.itemView.findViewById<View>(R.id.tv_duration_select).performClick()
        // Index 1 picks the second entry of the latest AlertDialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val czcg = { adapter.data.first { it.type == 30100 } as OrganizeCZCGList }
        // Both project sections reload on their own, so each has to show the new project's name
        // before its figures are checked.
        waitUntil { czfx().czxmName == "Improve onboarding" && czcg().czxmName == "Improve onboarding" }
        assertEquals(listOf(3, 1), czfx().jylxData!!.let { listOf(it.embraceNum, it.fingerNum) })
        assertEquals(listOf(801L), czcg().list.records.map { it.projectId })

        // The growth report, reloaded (as a pull to refresh does) with each request answered before the next is sent: its statistics answer last
        val before = adapter.data.first { it.type == 20101 }
        // The `it !== before` identity check skips the item that was there before refreshData, so
        // the wait cannot pass on old data.
        val report = { adapter.data.firstOrNull { it.type == 20101 && it !== before } as? OrganizeProduceComposeBean }
        // Trampoline runs IO-scheduled work on the subscribing thread, one task after another.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            page.refreshData()
            waitUntil { report()?.organizeProduceStatisticsList != null && adapter.data.all { it.hasRecommdData } }
        } finally {
            // Clearing the handler in finally keeps later tests off the trampoline even when the
            // refresh or the wait throws.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        assertEquals(9, report()!!.organizeProduceStatisticsList!!.currentMonthStatisticsOfTeam!!.reportNum)

        // Laid out again so the items replaced by the refresh get bound view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 60000)
        val reports = rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.type == 20101 })!!.itemView
        // The report section's inner list holds two items.
        assertEquals(2, reports.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val star = rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.type == 10003 })!!.itemView
        star.findViewById<View>(R.id.tv_star_teamwork_more).performClick()
        // nextStartedActivity removes the intent it returns, so the later call below sees only the
        // produce list's start. This intent is reused further down to host the star list.
        val starList = shadowOf(main).nextStartedActivity
        assertEquals(AssembleFragmentActivity::class.java.name, starList.component!!.className)
        assertEquals(EduStarworkListFragment::class.java, starList.getSerializableExtra("fragment"))

        val produce = rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.type == 10101 })!!.itemView
        produce.findViewById<View>(R.id.tv_more).performClick()
        // The produce section's "more" opens OrganizeProduceListActivity.
        assertEquals(OrganizeProduceListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The note island's rows show course and lesson, and their collect icon reaches the backend.
        val island = rv.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.type == 20107 })!!.itemView.findViewById<RecyclerView>(R.id.rv_rank_produce)
        val notes = island.adapter as NoteListImageShowAdapter
        val note = island.findViewHolderForAdapterPosition(0)!!.itemView
        // The first note's from line is the course title in 《》 followed by that note's lessonName.
        assertEquals("《Team Leadership Basics》" + notes.data[0].lessonName, note.findViewById<TextView>(R.id.tv_from).text.toString())
        note.findViewById<View>(R.id.iv_collect).performClick()
        // isCollection changes only after the backend answers the collect request.
        waitUntil { notes.data[0].isCollection }
        assertTrue(notes.data[0].isCollection)

        // The star homework list that "more" opens pages through the company's starred work.
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, starList).setup().get()
        // listed returns null until the fragment and its view exist; the elvis turns that into 0
        // before the comparison.
        waitUntil { listed(host)?.itemCount ?: 0 >= 3 }
        val works = (listed(host) as EduHomeStarworkAdapter).data
        assertEquals(3, works.size) // the current company's (1001) starred work
        assertEquals("Process map of line A", works[0].title)

        // The company switch: the title opens the company list; picking the other company makes it current.
        page.view!!.findViewById<View>(R.id.tv_company_title).performClick()
        // Robolectric keeps the last popup shown on the application; its list holds one row per
        // company.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val companies = popup.contentView.findViewById<LinearLayout>(R.id.ll_saas_list)
        assertEquals(2, companies.childCount)
        companies.getChildAt(1).performClick()
        // The stored company id changes only after the backend answers, so the id is awaited first
        // and the name checked after.
        waitUntil { PreferenceHelper.getInt("USER_INFO_COMPANY_SAAS_ID", 0) == 1002 }
        assertEquals("Northwind Lab", PreferenceHelper.getString("USER_INFO_COMPANY_SAAS_NAME", ""))
    }

    /**
     * Returns the list adapter of the hosted EduStarworkListFragment, or null while the fragment
     * or its view is missing.
     */
    private fun listed(host: AssembleFragmentActivity): RecyclerView.Adapter<*>? =
        host.supportFragmentManager.fragments.firstOrNull { it is EduStarworkListFragment }?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter
}
