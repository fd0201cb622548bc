/*
 * Opens both voter dialogs over a bare FragmentActivity, with arguments shaped as the vote cards
 * send them, and reads what they render once the Backend answers. The options dialog starts on the
 * tapped option: current 1 shows "2/2", and paging back to 0 shows "1/2". pageHeads lays the
 * ViewPager out at a fixed size so its cards exist, then keeps only filled cards. That is why the
 * first check sees one head and the second sees two. The no-vote dialog is checked through its
 * count label and the names its adapter holds.
 */
package com.aries.chat.view

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.aries.chat.R
import com.aries.chat.model.OptionVotersBean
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

/**
 * The voters dialogs that a vote card opens: the options dialog pages through the options
 * with who voted for each, starting at the tapped one; the no-vote dialog lists who did not vote (of vote 700, Chen Yu
 * chose A; Lin Xia of its group 500 has not voted).
 */
@RunWith(RobolectricTestRunner::class)
class VoteVotersDialogTest {

    @Before
    fun setUp() {
        // The port Backend.start returns goes straight into the proxy preference, so the dialogs'
        // requests reach it.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10002")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun optionVotersAndNonVotersAreListed() {
        // setup() takes the host through create, start and resume, so its fragment manager can
        // show dialogs at once.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        val options = show(host, VoteOptionsListDialog(), 1)
        // The adapter is set only after the voters answer arrives, so waiting on it means pages
        // exist before the counter is read.
        waitUntil { options.findViewById<ViewPager>(R.id.viewpager).adapter != null }
        assertEquals("2/2", options.findViewById<TextView>(R.id.page_text).text.toString())
        assertEquals(listOf("B选项 (0 人)"), pageHeads(options))
        options.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // Idling lets the page-change handling update the counter and keep the neighbouring card
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/2", options.findViewById<TextView>(R.id.page_text).text.toString())
        assertEquals(listOf("A选项 (1 人)", "B选项 (0 人)"), pageHeads(options))

        // current 0 is passed as the cards do, though this dialog is checked only through its
        // list.
        val unvoters = show(host, VoteNoOptionsListDialog(), 0)
        waitUntil { unvoters.findViewById<ListView>(R.id.listview).adapter != null }
        assertEquals("(1 人)", unvoters.findViewById<TextView>(R.id.person_text).text.toString())
        assertEquals(listOf("Lin Xia"), names(unvoters.findViewById(R.id.listview)))
    }

    private fun show(host: FragmentActivity, dialog: DialogFragment, current: Int): Dialog {
        // As the vote cards do: the group, the vote and the tapped option.
        dialog.arguments = Bundle().apply { putString("groupId", "g500"); putString("voteId", "700"); putInt("current", current) }
        // The tag is the class's simple name, so the two dialog types get different tags in the
        // same manager.
        dialog.show(host.supportFragmentManager, dialog.javaClass.simpleName)
        // Idling runs the pending show transaction; without it dialog.dialog would still be null
        // and the !! would throw.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.dialog!!
    }

    /** The filled option cards: "letter (count)". */
    private fun pageHeads(dialog: Dialog): List<String> {
        val pager = dialog.findViewById<ViewPager>(R.id.viewpager)
        // An explicit 1080×1920 exact measure and layout make the pager create its page children,
        // which the dialog alone does not size here.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pager.layout(0, 0, 1080, 1920)
        // Cards whose letter text is blank start with a space and are dropped. Sorting makes the
        // result independent of child order.
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.letter_text).text.toString() + " " + it.findViewById<TextView>(R.id.person_text).text }
            .filter { it.trim().isNotEmpty() && !it.startsWith(" ") }.sorted()
    }

    /**
     * Each adapter item is cast to OptionVotersBean.Voters; a missing user yields a null name
     * rather than an exception.
     */
    private fun names(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as OptionVotersBean.Voters).user?.name }
}
