/*
 * Robolectric tests run MainActivity and AssembleFragmentActivity against a stub backend that is
 * started and stopped around each test, with user 10001 logged in. The first test moves from the
 * schoolbag tab, which MainActivity shows first, to the reading tab. It checks the label pager and
 * banners, goes into the first level fragment's shelves, then clicks customer service and reads
 * the chat's mute state back from RongIM. The second test hosts the moocs fragment alone and
 * checks its tab titles. Three private helpers read pager titles, count banner pages and find the
 * visible fragment, so the tests can poll on them through waitUntil.
 */
package com.cyvano.aries.module.newaries.fragment.reading

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.aries.common.widget.CommonBannerView
import com.cyvano.aries.MainActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.NestedHtmlFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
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
import stubs.server.Backend

/** The reading tab shows the reading banners and one tab per book label; a level label shows its shelves; the customer-service chat opens. */
@RunWith(RobolectricTestRunner::class)
class HomeBookReadingTabTest {

    @Before
    fun setUp() {
        // The port returned by Backend.start goes into http_proxy_config, so requests reach this
        // test's stub.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Clearing the proxy keeps later tests from using the stopped stub.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun labelTabsBannersAndShelves() {
        // visible() attaches the window, so clicks on the bottom bar and the fragment lookups in
        // shown work on laid-out views.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The schoolbag tab must be showing before the reading tab is clicked; clicking earlier
        // could race the first tab.
        waitUntil { shown(main) is SchoolBagFragment }
        main.findViewById<View>(R.id.ll_read).performClick()
        waitUntil { shown(main) is HomeBookReadingFragment }
        // shown is read again after the wait, because the fragment instance is only known once it
        // is the visible one.
        val reading = shown(main) as HomeBookReadingFragment
        val pager = reading.view!!.findViewById<ViewPager>(R.id.viewPager)
        // Three tabs, one per book label from the server, are expected.
        waitUntil { (pager.adapter?.count ?: 0) == 3 }
        assertEquals(listOf("Management", "Psychology", "History"), titles(pager))
        waitUntil { bannerCount(reading.bannerView) == 2 }
        assertEquals(2, bannerCount(reading.bannerView))

        // The first HomeLevelBookListFragment among the reading fragment's children is the one
        // whose shelves are checked.
        val level = reading.childFragmentManager.fragments.filterIsInstance<HomeLevelBookListFragment>().first()
        // The shelf pager's id comes from the com.necer library's R, not the app's.
        val shelves = level.view!!.findViewById<ViewPager>(com.necer.R.id.viewPager)
        waitUntil { (shelves.adapter?.count ?: 0) == 2 }
        assertEquals(listOf("Shelf 1", "Shelf 2"), titles(shelves))
        // The tab at index 1 is hosted by a NestedHtmlFragment rather than a level list.
        assertTrue((pager.adapter as FragmentPagerAdapter).getItem(1) is NestedHtmlFragment)

        // customer service: the chat opens inside the main screen and its conversation is muted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PreferenceHelper.setBoolean("CustomerServiceCount", true)
        reading.view!!.findViewById<View>(R.id.tv_servicer).performClick()
        assertEquals(false, PreferenceHelper.getBoolean("CustomerServiceCount", true))
        var status: Conversation.ConversationNotificationStatus? = null
        // The callback is expected to run during this call, because status is asserted straight
        // after it with no wait.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.CUSTOMER_SERVICE, "YOUR_CUSTOMER_SERVICE_ID",
            object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                override fun onSuccess(s: Conversation.ConversationNotificationStatus?) { status = s }
                override fun onError(e: RongIMClient.ErrorCode?) {}
            })
        // DO_NOT_DISTURB shows that opening the chat muted this customer-service conversation.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status)
    }

    @Test
    fun moocsPageShowsOneTabPerFreeCourseGroup() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", HomeMoocsFragment::class.java).putExtra("title", "")
        val activity = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        // The moocs fragment is found by type among the host's fragments, since the host adds it
        // from the class extra.
        val moocs = activity.supportFragmentManager.fragments.filterIsInstance<HomeMoocsFragment>().first()
        val pager = moocs.view!!.findViewById<ViewPager>(com.necer.R.id.viewPager)
        // Four tabs are expected, one per free-course group from the server.
        waitUntil { (pager.adapter?.count ?: 0) == 4 }
        assertEquals(listOf("Leadership", "Operations", "Front desk", "Call center"), titles(pager))
    }

    /**
     * Page titles are read through the adapter, so they match what the tab strip shows, for
     * example three labels give three strings.
     */
    private fun titles(pager: ViewPager) = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }

    /**
     * The banner's inner ViewPager is found by scanning its direct children; when none exists yet
     * or it has no adapter, 0 is returned so waitUntil keeps polling.
     */
    private fun bannerCount(banner: CommonBannerView<*>): Int =
        ((0 until banner.childCount).map { banner.getChildAt(it) }.firstOrNull { it is ViewPager } as ViewPager?)?.adapter?.count ?: 0

    /**
     * The last added fragment that is not hidden and has a view is taken as the shown tab; it is
     * null before any tab is ready.
     */
    private fun shown(main: MainActivity): Fragment? =
        main.supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden && it.view != null } // not an image loader's headless fragment
}
