/*
 * Hosts the headline fragments in AssembleFragmentActivity, whose intent names the fragment class
 * and a title. Each test runs against a Backend started for it, with user 10001 stored. The tests
 * wait for server data to reach each list or pager, then check titles, tab labels, dynamics and
 * what a click or a tab change does. host() adds string extras, which the label list uses for
 * newsLabelId.
 */
package com.cyvano.aries.edupage

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.R
import com.cyvano.aries.edupage.activity.EduHeadlineTabListActivity
import com.cyvano.aries.edupage.adapter.EduHomeHeadlineAdapter
import com.cyvano.aries.edupage.fragment.EduHeadlineListFragment
import com.cyvano.aries.edupage.fragment.HomeOrganizeTopFragment
import com.cyvano.aries.edupage.fragment.sub.EduHomeHeadLineFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.waitUntil
import com.google.android.material.tabs.TabLayout
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The headline lists (paged by label, by dynamic type) and the organisation top page's tabs. */
@RunWith(RobolectricTestRunner::class)
class HeadlineListsTest {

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

    /**
     * Each pair becomes a string extra alongside the fragment class and an empty title.
     */
    private fun host(fragment: Class<out Fragment>, vararg extras: Pair<String, String>): AssembleFragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", fragment).putExtra("title", "")
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
    }

    /**
     * The first fragment of the hosting activity is taken as the one shown.
     */
    private fun shown(host: AssembleFragmentActivity): Fragment = host.supportFragmentManager.fragments.first()

    @Test
    fun headlineListShowsALabelsHeadlinesAndOpensOne() {
        // Label 702 is answered with the two headlines checked below, in that order.
        val host = host(EduHeadlineListFragment::class.java, "newsLabelId" to "702")
        val rv = { shown(host).view?.findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { (rv()?.adapter as? EduHomeHeadlineAdapter)?.data?.size == 2 }
        val adapter = rv()!!.adapter as EduHomeHeadlineAdapter
        assertEquals(listOf("New training centre opens", "Industry report 2026"), adapter.data.map { it.title })
        // Measured and laid out so that row 0 has a view holder to click.
        rv()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv()!!.layout(0, 0, 1080, 4000)
        rv()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Opening a headline starts an activity that carries share_info and clears that row's red
        // dot.
        assertNotNull(shadowOf(host).nextStartedActivity.getSerializableExtra("share_info"))
        assertEquals(false, adapter.data[0].hasRedDot)
    }

    @Test
    fun headlineSectionsMoreListsEveryLabelsHeadlines() {
        // With null passed, the list waits for four headlines, two more than label 702 gave in the
        // test above.
        val intent = EduHeadlineTabListActivity.createIntent(RuntimeEnvironment.getApplication(), null)
        val screen = Robolectric.buildActivity(EduHeadlineTabListActivity::class.java, intent).setup().get()
        // The lambda re-reads on each call, because the fragment in fl_container and its adapter
        // appear only after setup and loading.
        val adapter = { screen.supportFragmentManager.findFragmentById(R.id.fl_container)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? EduHomeHeadlineAdapter }
        waitUntil { adapter()?.data?.size == 4 }
        assertEquals(4, adapter()!!.data.size)
    }

    @Test
    fun headlinePageHasATabPerLabelListingItsDynamics() {
        val host = host(EduHomeHeadLineFragment::class.java)
        val tabs = { shown(host).view?.findViewById<TabLayout>(R.id.tab_layout) }
        waitUntil { tabs()?.tabCount == 2 }
        assertEquals(listOf("Company news", "Industry"), (0 until 2).map { tabs()!!.getTabAt(it)!!.text.toString() })
        // The first child fragment of the page is the first tab's list. Its adapter is re-read
        // each time, since it fills only after the labels arrive.
        val list = { shown(host).childFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter }
        waitUntil { list()?.itemCount ?: 0 >= 2 }
        // The items are cast to DailyStaticInfo.DailyStatic to check showId and showText, and that
        // the first one carries its dynamic.
        val dynamics = (list() as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.map { it as DailyStaticInfo.DailyStatic }
        assertEquals(listOf(1450, 1452), dynamics.map { it.showId })
        assertEquals(listOf("Finished the Lean course", "Won the weekly star"), dynamics.map { it.showText })
        assertNotNull(dynamics[0].dynamic)
    }

    @Test
    fun organizeTopPageAddsATabPerH5Entry() {
        val host = host(HomeOrganizeTopFragment::class.java)
        // The pager's adapter is read anew on each call, because its count grows once the entries
        // arrive.
        val pager = { shown(host).view?.findViewById<ViewPager>(com.lantalio.audio.R.id.viewpager)?.adapter }
        waitUntil { pager()?.count == 3 }
        assertEquals(listOf("切换", "企业课", "玩转知室"), (0 until 3).map { pager()!!.getPageTitle(it).toString() })
        // The XTabLayout shows one tab per pager page.
        assertEquals(3, shown(host).view!!.findViewById<XTabLayout>(com.necer.R.id.tabLayout).tabCount)
        // Each H5 tab, when chosen, shows its entry's link.
        val loaded = (1..2).map {
            // Changing currentItem creates that page. Idling the main looper then runs its load
            // before lastLoadedUrl is read from the WebView's shadow.
            shown(host).view!!.findViewById<ViewPager>(com.lantalio.audio.R.id.viewpager).currentItem = it
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf((pager() as FragmentStatePagerAdapter).getItem(it).view!!.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        }
        assertEquals(listOf("https://m.portal.example/organize/course", "https://m.portal.example/organize/guide"), loaded)
    }
}
