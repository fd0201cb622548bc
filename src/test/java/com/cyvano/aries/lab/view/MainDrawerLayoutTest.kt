/*
 * The lab shell's drawer is checked in this Robolectric test: it shows the signed-in user's
 * checked company, stores its id and adds the card menu. After the sign-out dialog is confirmed,
 * the user is logged out, the sign-out entry is gone, the card menu is dropped and the title falls
 * back to its default text. The local backend is started and the user is stored in preferences
 * before the activity is built.
 */
package com.cyvano.aries.lab.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.UserManager
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.ToolkitMenuAdapter
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.Backend

/**
 * The lab shell's drawer stores and shows the user's checked company, adds the business-card menu
 * for a signed-in user of role type 1; signing out there clears the user, hides the sign-out entry and drops the company and the card menu.
 */
@RunWith(RobolectricTestRunner::class)
class MainDrawerLayoutTest {

    @Before
    fun setUp() {
        // The port returned for start(0) goes straight into the address preference, which tearDown
        // blanks again.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("user_info_ticket", "t10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun drawerShowsTheCompanyAndCardMenuAndSignsOut() {
        val activity = Robolectric.buildActivity(MainLabActivity::class.java).setup().get()
        val drawer = activity.findViewById<MainDrawerLayout>(R.id.drawerLayout)
        val title = drawer.findViewById<TextView>(R.id.tv_company_title)
        val menus = drawer.findViewById<RecyclerView>(R.id.rv_menus).adapter as ToolkitMenuAdapter
        // Both the title and the card menu can arrive after setup, so the wait covers both before
        // anything is asserted.
        waitUntil { title.text.toString() == "Aries Learning Co." && menus.data.contains(ToolKitMenu.CARD) }
        assertEquals("Aries Learning Co.", title.text.toString())
        // The -1 default makes a missing stored company id fail the assertion instead of reading
        // as zero.
        assertEquals(1001, PreferenceHelper.getInt("USER_INFO_COMPANY_SAAS_ID", -1))

        drawer.findViewById<View>(R.id.tv_logout).performClick()
        val ok = activity.getString(R.string.discuss_ok)
        // The confirm button is found by its resource string anywhere in the latest dialog's
        // views, and `!!` fails the test if it is absent.
        find(ShadowDialog.getLatestDialog().window!!.decorView) { it is TextView && it.text == ok }!!.performClick()
        // Logout and the menu update may land at different times, so both are awaited before the
        // four assertions.
        waitUntil { !UserManager.getInstance().isLogin && !menus.data.contains(ToolKitMenu.CARD) }
        assertFalse(UserManager.getInstance().isLogin)
        assertEquals(View.GONE, drawer.findViewById<View>(R.id.tv_logout).visibility)
        assertFalse(menus.data.contains(ToolKitMenu.CARD))
        assertEquals("知识实验室", title.text.toString())
    }

    /**
     * This is a depth-first search that returns the first view matching the predicate, or null.
     * The lazy sequence stops at the first hit in child order.
     */
    private fun find(view: View, match: (View) -> Boolean): View? = if (match(view)) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), match) }.firstOrNull() }
}
