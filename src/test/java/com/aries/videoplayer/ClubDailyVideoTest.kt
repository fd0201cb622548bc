/*
 * Starts the full MainActivity against the local Backend, with the active network set to connected
 * mobile data, and walks the UI. SchoolBagFragment appears first, the discovery tab opens
 * HomeClubFragment, and page 1 of its four-page pager holds ClubStudyTogetherFragment with the
 * daily video. Tapping play shows the AriesVideoView with its mobile-network cover visible. Player
 * events are raised through the view's private notifyVideoEvent by reflection. keepScreenOn
 * follows them: on after EVENT_START, off after EVENT_COMPLETE.
 */
package com.aries.videoplayer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.fragment.homeclub.ClubStudyTogetherFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.HomeClubFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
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
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.Backend
import tv.danmaku.ijk.media.example.custom.ui.AriesMobileNetMiddleCover
import tv.danmaku.ijk.media.example.player.IPlayer

/**
 * com.aries.videoplayer through the club's "study together" page: on mobile data its daily video waits behind the
 * player's mobile-network cover; the screen is kept on only while the video plays.
 */
@RunWith(RobolectricTestRunner::class)
class ClubDailyVideoTest {

    @Before
    fun setUp() {
        // The proxy preference sends the app's requests to the Backend; user id 10001 is what the
        // app reads as the current user.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun onMobileDataTheDailyVideoAsksFirstAndKeepsTheScreenOnWhilePlaying() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Set before the activity is built, so every network check in the app already sees
        // connected mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // visible() attaches the window, so clicks and view visibility behave as on a shown
        // screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Waiting for SchoolBagFragment means the main tabs exist before the discovery tab is
        // clicked.
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        waitUntil { shown(main) is HomeClubFragment }
        val club = shown(main) as HomeClubFragment
        val pager = club.view!!.findViewById<ViewPager>(R.id.viewPager)
        // The club pages depend on Backend answers; four pages must exist before index 1 is
        // chosen.
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        pager.currentItem = 1
        // The pager creates the page's child fragment and its view only after the switch is
        // processed, so both are awaited.
        waitUntil { club.childFragmentManager.fragments.any { it is ClubStudyTogetherFragment && it.view != null } }
        val page = club.childFragmentManager.fragments.first { it is ClubStudyTogetherFragment }.view!!
        // The title text shows the daily video has loaded before play is tapped.
        waitUntil { page.findViewById<TextView>(R.id.tv_video_title).text.contains("Daily tip: 5S") }

        page.findViewById<View>(R.id.iv_video_paly).performClick()
        val player = page.findViewById<AriesVideoView>(R.id.player)
        assertEquals(View.VISIBLE, player.visibility)
        // The cover is looked up in the player's receiver group by the key it was registered
        // under.
        val cover = player.receiverGroup.getReceiver<AriesMobileNetMiddleCover>("cover_moblienet_middle")
        assertEquals(View.VISIBLE, cover.coverView.visibility)

        // Nothing actually plays here, so start and complete are raised by hand.
        event(player, IPlayer.EVENT_START)
        assertTrue(player.keepScreenOn)
        event(player, IPlayer.EVENT_COMPLETE)
        assertFalse(player.keepScreenOn)
    }

    /** What the player reports to the view's listeners. */
    private fun event(player: AriesVideoView, code: Int) {
        // notifyVideoEvent is private; making it accessible lets the test call it as the player
        // would, with a null bundle.
        AriesVideoView::class.java.getDeclaredMethod("notifyVideoEvent", Int::class.java, Bundle::class.java)
            .apply { isAccessible = true }.invoke(player, code, null)
    }

    /**
     * The last added fragment that is not hidden and has a view counts as the screen in front;
     * hidden tab fragments are skipped.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null }
}
