/*
 * Covers the club's "study together" page and the knowledge video list. The first test reaches the
 * page through the club fragment's second tab and polls the item counts of its section lists until
 * all are filled, since the sections arrive separately. It then checks the statistics and ranks,
 * follows the rank link and the "more" links, and builds the next activity from each recorded
 * intent where its contents are checked. The second test builds KnowledgeVideoListActivity from
 * its createIntent, waits for two videos, and taps the second video's play icon.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.MainActivity
import com.aries.common.bean.DiscoveryShareDailyParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.adapter.ComponyComponyRankAdapter
import com.cyvano.aries.module.fragment.main.company.adapter.ComponyPersonRankAdapter
import com.cyvano.aries.module.common.activity.AssembleVideoListFragmentActivity
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseListActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.newaries.activity.KnowledgeVideoListActivity
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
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

/** The club's "study together" page shows today's courses, knowledge videos, entrepreneur talks, notes, statistics and ranks; more videos open in their list. */
@RunWith(RobolectricTestRunner::class)
class ClubStudyTogetherTest {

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
    fun sectionsFillAndMoreVideosOpenTheirList() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        waitUntil { shown(main) is HomeClubFragment }
        val club = shown(main) as HomeClubFragment
        val pager = club.view!!.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        // Setting currentItem to 1 selects the "Study together" page; its fragment is then looked
        // for among the club's child fragments.
        pager.currentItem = 1
        waitUntil { club.childFragmentManager.fragments.any { it is ClubStudyTogetherFragment && it.view != null } }
        val page = club.childFragmentManager.fragments.first { it is ClubStudyTogetherFragment }.view!!
        // The count gives 0 while a list has no adapter, so the waits below simply keep checking.
        val count = { id: Int -> page.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0 }
        // The note list is only required to hold at least two items, while the other lists must
        // match exactly.
        waitUntil { count(R.id.rv_daily_course) == 2 && count(R.id.rv_boss_speak) == 2 && count(R.id.rv_note_island) >= 2 && count(R.id.rv_knowleage_video) == 1 }
        assertEquals(listOf(2, 2, 1), listOf(count(R.id.rv_daily_course), count(R.id.rv_boss_speak), count(R.id.rv_knowleage_video)))
        assertEquals(true, count(R.id.rv_note_island) >= 2)
        assertEquals(true, page.findViewById<TextView>(R.id.tv_video_title).text.toString().contains("Daily tip: 5S"))
        // the sections configured under journal type 56: the square's statistics and its person and company ranks
        waitUntil { count(R.id.rv_person_rank) == 2 && count(R.id.rv_compony_rank) == 2 }
        // The square's statistic is shown as the text "2048".
        assertEquals("2048", page.findViewById<TextView>(R.id.tv_online_title_count).text.toString())
        assertEquals(listOf("Lin Xia", "Chen Yu"), (page.findViewById<RecyclerView>(R.id.rv_person_rank).adapter as ComponyPersonRankAdapter).data.map { it.userName })
        assertEquals(listOf("Aries Learning Co.", "Northwind Lab"), (page.findViewById<RecyclerView>(R.id.rv_compony_rank).adapter as ComponyComponyRankAdapter).data.map { it.companyName })

        // the rank link opens the rank page at the answered address; the entrepreneur talks' "more" lists them
        val together = club.childFragmentManager.fragments.first { it is ClubStudyTogetherFragment } as ClubStudyTogetherFragment
        // The rank link is clicked only after rankDetailUrl holds the address from the server's
        // answer.
        waitUntil { together.rankDetailUrl != "" }
        page.findViewById<View>(R.id.tv_jump_person_rank).performClick()
        val rank = shadowOf(main).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        // The uid in the link is 10001, the user ID stored in setUp.
        assertEquals("https://m.portal.example/rank?uid=10001&isPersonal=0", rank.shareLink)
        page.findViewById<View>(R.id.tv_more_boss_speak).performClick()
        // The intent started by the talks' "more" link is built into AssembleFragmentActivity, and
        // its first fragment's list is read.
        val talks = Robolectric.buildActivity(AssembleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // BaseQuickAdapter is used with star projections because only the size of the data list is
        // read; the lambda gives 0 until the fragment, its view or its adapter exists.
        val talksListed = { (talks.supportFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0 }
        waitUntil { talksListed() == 2 }
        assertEquals(2, talksListed())

        page.findViewById<View>(R.id.tv_more_daily_course).performClick()
        // Only the target class of the daily-course "more" link is checked; that activity is not
        // built.
        assertEquals(DailyCourseListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.tv_more_knowledge).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(AssembleVideoListFragmentActivity::class.java.name, intent.component!!.className)
        val videos = Robolectric.buildActivity(AssembleVideoListFragmentActivity::class.java, intent).setup().get()
        // At least two videos are required, not an exact count.
        waitUntil { (videos.fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) >= 2 }
        assertEquals(true, videos.fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount >= 2)
    }

    @Test
    fun knowledgeVideoListPagesTheKnowledgeVideos() {
        val activity = Robolectric.buildActivity(KnowledgeVideoListActivity::class.java,
            KnowledgeVideoListActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        val videos = list.adapter as com.cyvano.aries.module.newaries.adapter.home_club.KnowledgeVideoListAdapter
        // The videos arrive in ID order, 1900 and then 1901.
        assertEquals(listOf("1900", "1901"), videos.data.map { it.wonderVideoId })
        // the play icon opens the row's video
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // Adapter positions count header views before the data, so data index 1 (video 1901) sits
        // at headerLayoutCount + 1.
        list.findViewHolderForAdapterPosition(videos.headerLayoutCount + 1)!!.itemView.findViewById<View>(R.id.iv_video_paly).performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(SymbioticVideoCourseActivity::class.java.name, play.component!!.className)
        assertEquals("1901", play.getStringExtra("wonderVideoId"))
    }

    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
