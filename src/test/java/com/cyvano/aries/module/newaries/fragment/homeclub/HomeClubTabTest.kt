/*
 * Checks the club tab's label pages, their red dots and the customer-service entry. After the club
 * fragment is reached from the main screen, the test waits for four pages and compares their
 * titles, then reads each tab's dot through its custom view. The dot states are checked together
 * with values that the fragment stores in preferences, first on load and again after the third tab
 * is opened. Search is checked by the class of the started activity; the customer-service click is
 * checked by a preference flag it clears and by the RongIM notification status of the
 * customer-service conversation.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.widget.xtablayout.XTabLayout
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.NewSearchActivity
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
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

/** The club tab shows one tab per label with red dots for unseen ones; opening a tab clears its dot; search and the customer-service chat open. */
@RunWith(RobolectricTestRunner::class)
class HomeClubTabTest {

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
    fun labelTabsRedDotsAndSearch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        waitUntil { shown(main) is HomeClubFragment }
        val club = shown(main) as HomeClubFragment
        val pager = club.view!!.findViewById<ViewPager>(R.id.viewPager)
        val tabs = club.view!!.findViewById<XTabLayout>(R.id.tabLayout)
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        assertEquals(listOf("Curated", "Study together", "Entrepreneurs", "Club news"),
            (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })
        // The dot is read from each tab's own view; getTabAt(i) is expected to exist for indexes 0
        // to 3.
        val dot = { i: Int -> tabs.getTabAt(i).getmView().findViewById<View>(R.id.v_xtab_red_dot).visibility }
        // Only the third tab's dot is expected to show, so the wait is on that dot.
        waitUntil { dot(2) == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE), (0 until 4).map(dot))
        // A preference written during loading is checked right after the dots.
        assertEquals("9001", PreferenceHelper.getString("sp_club_main_tab_red31", ""))

        pager.currentItem = 2
        // Selecting the third tab is expected to hide its dot and to write a second preference
        // value.
        waitUntil { dot(2) == View.GONE }
        assertEquals("9002", PreferenceHelper.getString("sp_club_main_tab_red33", ""))

        club.view!!.findViewById<View>(R.id.layout_search).performClick()
        assertEquals(NewSearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // customer service: the chat opens inside the main screen and its conversation is muted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PreferenceHelper.setBoolean("CustomerServiceCount", true)
        club.view!!.findViewById<View>(R.id.tv_servicer).performClick()
        // getBoolean defaults to true here, so the assertion holds only if the click wrote false.
        assertEquals(false, PreferenceHelper.getBoolean("CustomerServiceCount", true))
        // The status stays null unless onSuccess runs; the assertion comes right after the call,
        // so it also expects the callback to run before the call returns.
        var status: Conversation.ConversationNotificationStatus? = null
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID",
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(s: Conversation.ConversationNotificationStatus?) { status = s }
                // Errors are ignored, which leaves status null and makes the assertion below fail.
                override fun onError(e: RongIMClient.ErrorCode?) {}
            })
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status)
    }

    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
