/*
 * Drives MainActivity under Robolectric against a Backend started for each test, with the proxy
 * preference set to its port and a user id stored. The first test waits for SchoolBagFragment and
 * the stored name, then clicks the home and discovery tabs and waits for their fragments. The
 * second test stores an unknown ticket and waits until UserManager reports signed out with an
 * empty uid. Answers come from other threads, so every check goes through waitUntil, which idles
 * the main looper between tries.
 */
package com.cyvano.aries

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.aries.common.manager.UserManager
import com.cyvano.aries.edupage.fragment.EduHomeOrganizeFragment
import com.cyvano.aries.module.newaries.fragment.homeclub.HomeClubFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The main shell signs the stored user in again, lands on the server's landing tab and switches tabs. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTabsTest {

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
    fun autoLoginLandsOnTheSchoolbagAndTabsSwitch() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() returns before the server has answered, so the landing tab has to be awaited
        // rather than asserted at once.
        waitUntil { shown(main) is SchoolBagFragment }
        assertEquals("Lin Xia", PreferenceHelper.getString("name", ""))

        main.findViewById<View>(R.id.ll_home).performClick()
        waitUntil { shown(main) is EduHomeOrganizeFragment }
        main.findViewById<View>(R.id.ll_discovery).performClick()
        waitUntil { shown(main) is HomeClubFragment }
        assertTrue(shown(main) is HomeClubFragment)
    }

    @Test
    fun aTicketTheServerNoLongerKnowsSignsTheUserOut() {
        // The ticket is stored before the activity is built, so the automatic sign-in sends it.
        PreferenceHelper.setString("user_info_ticket", "expired")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { !UserManager.getInstance().isLogin }
        assertEquals("", UserManager.getInstance().uid)
    }

    /**
     * When no fragment matches, this returns null, and the `is` checks that use it then read as
     * not yet shown.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
