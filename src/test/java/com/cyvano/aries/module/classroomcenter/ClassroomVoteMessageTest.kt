package com.cyvano.aries.module.classroomcenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.message.VoteMessage
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.manager.ChatManager
import com.cyvano.aries.BackendTee
import com.cyvano.aries.R
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import com.aries.common.util.GsonUtil
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/**
 * In class, a vote the coach publishes to the classroom's group reaches the app through the
 * RongIM receive listener the application registers, is fetched again and turns into a new vote
 * card at the end of the in-class record. A vote she answers (once: a second 投票 is refused) shows, when the page is opened again, her choice
 * and the counts, and no 投票.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomVoteMessageTest {

    @Before
    fun setUp() {
        BackendTee.use(Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        // The launcher connects a signed-in user to IM (the in-process bus outlives each test's app).
        ChatManager.getInstance().enSureConnect(true)
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun groupVoteBecomesACard() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", false).putExtra("classRoomId", "600").putExtra("status", "1")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val records = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>()
            .firstOrNull()?.mAdapter?.data.orEmpty() }
        waitUntil { records().size == 2 }

        // The coach's client publishes the vote to the classroom group (group 500 of classroom 600).
        val vote = VoteMessage().apply { voteId = "703" }
        RongIM.getInstance().sendMessage(Message.obtain("500", Conversation.ConversationType.GROUP, vote).apply { senderUserId = "10002" }, null, null, null)
        waitUntil { records().size == 3 }

        val card = records().last()
        assertEquals(2, card.businessType)
        assertEquals(703, card.businessId)
        assertEquals("Pace of this session?",
            GsonUtil.parseJsonToBean(card.dataObject.toString(), VotesDetailsBean::class.java).title)
    }

    @Test
    fun answeredVoteShowsOnTheReopenedPage() {
        // The student answers A of vote 700 (a record of the page), which Chen Yu answered A before her.
        val sent = BackendTee.sent.length
        val card = voteCard()
        card.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        card.findViewById<View>(R.id.tv_vote).performClick()
        waitUntil { BackendTee.sent.substring(sent).contains("doVote") }
        // The card stays as it was (no vote state is pushed); a second 投票 is refused and not counted.
        card.findViewById<View>(R.id.tv_vote).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "already recorded" }

        val again = voteCard()
        val options = again.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_vote).visibility)
        assertEquals(listOf("2票", "0票"), (0 until options.childCount).map { options.getChildAt(it).findViewById<TextView>(R.id.tv_vote_option_num).text.toString() })
        assertEquals(View.VISIBLE, options.getChildAt(0).findViewById<View>(R.id.iv_vote_flag).visibility)
    }

    /** The card of vote 700 on a newly opened class page of classroom 600, laid out. */
    private fun voteCard(): View {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassroomActivity::class.java)
            .putExtra("isCoach", false).putExtra("classRoomId", "600").putExtra("status", "1")
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().get()
        val process = { activity.supportFragmentManager.fragments.filterIsInstance<ClassroomProcessFragment>().firstOrNull() }
        waitUntil { process()?.mAdapter?.data?.size == 2 }
        val list = process()!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(1)!!.itemView
    }
}
