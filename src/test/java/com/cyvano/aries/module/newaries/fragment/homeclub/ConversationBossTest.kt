/*
 * Tests the club's entrepreneur-talk path: the list on the club's third tab, a talk's detail
 * activity, and playback of the guest's video. As in the other club tests, the club fragment is
 * found through shown and the list fragment through its child fragment manager. The detail
 * activity is built from the intent that the list click records, and the test waits until both of
 * its videos and its video area are present before it checks the guest and plays the video.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.ConversationBossActivity
import com.cyvano.aries.module.newaries.adapter.home_club.ConversationBossListAdapter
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

/** The entrepreneurs tab lists the talks; a talk opens its detail with its guest and videos, and the guest's video plays. */
@RunWith(RobolectricTestRunner::class)
class ConversationBossTest {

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
    fun listOpensDetailWithGuestAndVideos() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        waitUntil { shown(main) is HomeClubFragment }
        val club = shown(main) as HomeClubFragment
        val pager = club.view!!.findViewById<ViewPager>(R.id.viewPager)
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        // Index 2 is the "Entrepreneurs" page of the club's four tabs.
        pager.currentItem = 2
        waitUntil { club.childFragmentManager.fragments.any { it is ConversationBossListFragment && it.view != null } }
        val list = club.childFragmentManager.fragments.first { it is ConversationBossListFragment } as ConversationBossListFragment
        // The adapter is looked up again on each call; until the list fragment has a view, the !!
        // would throw, which is why it is reached only after the wait above.
        val adapter = { list.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter as ConversationBossListAdapter }
        waitUntil { adapter().data.size == 3 }
        assertEquals(listOf("Li Wei", "Sun Mei", "Chen Bo"), adapter().data.map { it.guestName })

        // The first talk, Li Wei's, is expected to open with activityId 2800.
        adapter().onItemClickListener.onItemClick(adapter(), null, 0)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("2800", intent.getStringExtra("activityId"))
        val detail = Robolectric.buildActivity(ConversationBossActivity::class.java, intent).setup().visible().get()
        val videos = { detail.findViewById<RecyclerView>(R.id.rv_video_conver_boss)?.adapter?.itemCount ?: 0 }
        // The view lookup is part of the condition, so the test goes on only when the video list
        // is filled and ll_video_show is present.
        waitUntil { videos() == 2 && detail.findViewById<View>(R.id.ll_video_show) != null }
        assertEquals(2, videos())
        // The guest name view's ID comes from the com.lantalio.share module's resources.
        assertEquals("Li Wei", detail.findViewById<TextView>(com.lantalio.share.R.id.tv_name).text.toString())
        assertEquals("A talk with Li Wei", detail.findViewById<TextView>(R.id.tv_video_intro).text.toString())

        detail.findViewById<View>(R.id.iv_video_paly).performClick()
        // The effect of the play click is checked at once: the guest image becomes GONE.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.civ_video_conver_boss).visibility)
    }

    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
