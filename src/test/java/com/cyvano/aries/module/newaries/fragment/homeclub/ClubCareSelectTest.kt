/*
 * Follows the club's curated page from the main screen to the updates list. After the discovery
 * entry is clicked, the test searches HomeClubFragment's child fragments for
 * ClubCareSelectFragment and waits until its module adapter and advert adapter each hold two
 * items. The bottom tip's number has to match the four rows that the updates list later loads;
 * clicking the tip records the intent from which that list's activity is built. Finally a
 * knowledge video nested in the fourth update row is liked through its adapter's child-click
 * listener, and its like state and count are checked.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.ClubUpdatedListActivity
import com.cyvano.aries.module.newaries.adapter.home_club.ClubAdverBannerAdapter
import com.cyvano.aries.module.newaries.adapter.home_club.ClubCareSelectAdapter
import com.cyvano.aries.module.newaries.adapter.home_club.ClubUpdatedAdapter
import com.cyvano.aries.module.newaries.adapter.home_club.KnowledgeVideoListAdapter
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
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The club's curated page shows its modules and adverts, tells of updated content, and the tip opens the updates list, where a video is liked. */
@RunWith(RobolectricTestRunner::class)
class ClubCareSelectTest {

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
    fun modulesAdvertsAndUpdatedContent() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        // The safe casts keep the condition false, not throwing, while the club fragment, its
        // child manager or the curated page's view is still missing.
        waitUntil { (shown(main) as? HomeClubFragment)?.childFragmentManager?.fragments?.any { it is ClubCareSelectFragment && it.view != null } == true }
        val curated = (shown(main) as HomeClubFragment).childFragmentManager.fragments.first { it is ClubCareSelectFragment } as ClubCareSelectFragment
        // Both adapters must be filled before the titles are compared; adverAdapter may be null
        // until then, and the condition then counts it as 0.
        waitUntil { curated.mAdapter.data.size == 2 && (curated.adverAdapter?.data?.size ?: 0) == 2 }
        assertEquals(listOf("Reading", "Talks"), curated.mAdapter.data.map { it.titleName })
        assertEquals(listOf("Talk of the month", "Open house"), curated.adverAdapter!!.data.map { it.title })

        val tip = curated.view!!.findViewById<TextView>(R.id.tv_bottom_update_content)
        // The tip reads "4", the same count as the rows that the updates list loads below.
        waitUntil { tip.text.toString() == "4" }
        assertEquals("4", tip.text.toString())
        curated.view!!.findViewById<View>(R.id.ll_bottom_tips).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ClubUpdatedListActivity::class.java.name, intent.component!!.className)

        val updates = Robolectric.buildActivity(ClubUpdatedListActivity::class.java, intent).setup().get()
        val list = updates.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { ((list.adapter as? ClubUpdatedAdapter)?.data?.size ?: 0) == 4 }
        // The third row has no titleName, so null is part of the expected list; contentType is
        // compared as given in the next assertion.
        assertEquals(listOf("Daily courses", "Talks with entrepreneurs", null, "Knowledge videos"), (list.adapter as ClubUpdatedAdapter).data.map { it.titleName })
        assertEquals(listOf(9, 12, 0, 15), (list.adapter as ClubUpdatedAdapter).data.map { it.contentType })

        // a knowledge video of the updates is liked on the server
        list.measure(0, 0); list.layout(0, 0, 1080, 8000)
        // Row 3 holds its own RecyclerView, whose adapter lists the knowledge videos.
        val videos = list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<RecyclerView>(R.id.rv_search_result).adapter as KnowledgeVideoListAdapter
        // A new View with the ID iv_video_digg stands in for the like button of video 0.
        videos.onItemChildClickListener.onItemChildClick(videos, View(updates).apply { id = R.id.iv_video_digg }, 0)
        waitUntil { videos.data[0].isLike }
        // After the like, the count is expected to be 6.
        assertEquals(6, videos.data[0].timesLike)
    }

    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
