/*
 * Before each test, hosts HomeEduFragment in AssembleFragmentActivity against a Backend on a fresh
 * port, with user 10001 stored. Each test first waits for the ViewPager adapter to hold the three
 * server tabs. The tests then check the page titles and the fragment class behind each tab, the
 * main page's quick buttons and what two of them open, and the listen list and the intent it
 * starts. The last test checks the coach page's tab labels and the preference it writes.
 */
package com.cyvano.aries.edupage

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.R
import com.cyvano.aries.edupage.fragment.EduHomeCoachFragment
import com.cyvano.aries.edupage.fragment.EduHomeMainFragment
import com.cyvano.aries.edupage.fragment.HomeEduFragment
import com.cyvano.aries.edupage.fragment.sub.EduHomeListenArticleFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.LiveListFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.HtmlFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.ConversationBossListFragment
import com.cyvano.aries.waitUntil
import com.google.android.material.tabs.TabLayout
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
import java.time.Duration

/** The edu home container's server tabs, its main page (buttons, listen list) and the coach page. */
@RunWith(RobolectricTestRunner::class)
class HomeEduPagesTest {

    /**
     * Built again in setUp after the proxy and user id are stored, so its first requests reach
     * this test's Backend.
     */
    private lateinit var host: AssembleFragmentActivity

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", HomeEduFragment::class.java).putExtra("title", "")
        host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        PreferenceHelper.setString("user_info_id", "")
    }

    /**
     * home() and pager() look the fragment and its pager up on every call rather than holding
     * them.
     */
    private fun home() = host.supportFragmentManager.fragments.first { it is HomeEduFragment } as HomeEduFragment

    private fun pager(): ViewPager = home().view!!.findViewById(com.necer.R.id.viewPager)

    @Test
    fun serverTabsBecomePages() {
        // The adapter is missing or short until the tab answer arrives, so its count has to be
        // awaited.
        waitUntil { pager().adapter?.count == 3 }
        val adapter = pager().adapter!!
        assertEquals(listOf("首页", "名师堂", "会所"), (0 until 3).map { adapter.getPageTitle(it).toString() })
        // fragments lists one page fragment per tab, in tab order.
        assertEquals(listOf(EduHomeMainFragment::class.java, EduHomeCoachFragment::class.java, HtmlFragment::class.java),
            home().fragments!!.map { it.javaClass })
    }

    @Test
    fun mainPageShowsQuickButtonsAndOpensAButton() {
        waitUntil { pager().adapter?.count == 3 }
        val main = home().fragments!![0] as EduHomeMainFragment
        // The button list fills from its own request, after the tabs have arrived.
        waitUntil { main.mJingangAdapter.data.size == 4 }
        assertEquals(listOf("New courses", "Masters", "Conversations", "Live"), main.mJingangAdapter.data.map { it.moduleName })
        assertEquals(View.VISIBLE, main.view!!.findViewById<View>(R.id.rv_buttons).visibility)
        assertEquals(View.VISIBLE, main.view!!.findViewById<View>(R.id.cl_banner).visibility)
        // Codes 3 and 4 (no H5 page) open the conversation and live lists.
        val buttons = main.view!!.findViewById<RecyclerView>(R.id.rv_buttons)
        // Laid out 1080 by 400 px so that positions 2 and 3 have view holders to click.
        buttons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        buttons.layout(0, 0, 1080, 400)
        // Each click is followed at once by nextStartedActivity, which removes that intent, so the
        // results stay in click order.
        val opened = (2..3).map { buttons.findViewHolderForAdapterPosition(it)!!.itemView.performClick(); shadowOf(host).nextStartedActivity.getSerializableExtra("fragment") }
        assertEquals(listOf(ConversationBossListFragment::class.java, LiveListFragment::class.java), opened)
    }

    @Test
    fun listenListShowsArticlesAndOpensOne() {
        waitUntil { pager().adapter?.count == 3 }
        val main = home().fragments!![0] as EduHomeMainFragment
        // Page 1 of the main page's own viewpager is selected before waiting for the two articles.
        val listen = main.fragments[1] as EduHomeListenArticleFragment
        main.view!!.findViewById<ViewPager>(com.lantalio.audio.R.id.viewpager).currentItem = 1
        waitUntil { listen.mListenAdapter.data.size == 2 }
        assertEquals(listOf("The Goal", "Lean Thinking"), listen.mListenAdapter.data.map { it.title })
        val rv = listen.view!!.findViewById<RecyclerView>(R.id.rv_article)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(ListenArticleActivity::class.java.name, opened.component!!.className)
        // The article's id and link are passed as extras: 2000 and its book URL.
        assertEquals(2000, opened.getIntExtra("id", 0))
        assertEquals("https://m.portal.example/book/2000", opened.getStringExtra("link"))
    }

    @Test
    fun coachPageTitlesItsTabsWithTheLabels() {
        waitUntil { pager().adapter?.count == 3 }
        // Selecting page 1 shows fragments[1], the coach page.
        pager().currentItem = 1
        val coach = home().fragments!![1] as EduHomeCoachFragment
        val tabs = { coach.view?.findViewById<TabLayout>(R.id.tablayout) }
        // idleFor moves the main looper's clock ahead 50 ms on each pass, so delayed posts run as
        // well. idle() in waitUntil runs only tasks that are already due.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); tabs()?.tabCount == 2 }
        assertEquals(listOf("Lean", "Leadership"), (0 until 2).map { tabs()!!.getTabAt(it)!!.text.toString() })
        // Once the tabs load, the preference sp_edu_home_coach_tab_red704 holds 9001.
        assertEquals("9001", PreferenceHelper.getString("sp_edu_home_coach_tab_red704", ""))
    }
}
