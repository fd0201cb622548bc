package com.cyvano.aries.module.classroomcenter

import android.content.Intent
import android.os.Looper
import com.aries.chat.message.VoteMessage
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.manager.ChatManager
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
import stubs.server.Backend

/**
 * J31: in class, a vote the coach publishes to the classroom's group reaches the app through the
 * RongIM receive listener the application registers, is fetched again and turns into a new vote
 * card at the end of the in-class record.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomVoteMessageTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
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
}
