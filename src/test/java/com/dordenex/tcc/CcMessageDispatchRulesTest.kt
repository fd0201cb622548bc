/*
 * Checks CcMessageDispatch's delivery rules through one listener that records each callback as
 * module name plus msgType, for example "Gift4", so assertions compare plain strings. Messages
 * come from message(), a Rong group message wrapping a CloudClassGroupMessage, and the local user
 * is 10001 by preference. One test walks the lifecycle: before init, between init and
 * startDispatch, and after release. The other covers receiver lists, the user's own messages and
 * an unknown module.
 */
package com.dordenex.tcc

import com.aries.chat.message.CloudClassGroupMessage
import com.dordenex.tcc.bean.CloudClassMessageBean
import com.dordenex.tcc.listener.AbsRoomEventListener
import com.dordenex.tcc.manager.CcMessageDispatch
import com.lantalio.common.util.cache.PreferenceHelper
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the room's commands rest on: which group messages the tcc dispatcher hands to the
 * room, and when.
 */
@RunWith(RobolectricTestRunner::class)
class CcMessageDispatchRulesTest {

    private val dispatch = CcMessageDispatch()
    /**
     * Filled by the listener registered in setUp, in delivery order.
     */
    private val seen = mutableListOf<String>()

    @Before
    fun setUp() {
        PreferenceHelper.setString("user_info_id", "10001")
        dispatch.registerRoomEventListener(object : AbsRoomEventListener() {
            override fun onTimerShowReceived(msgType: Int, data: JSONObject?) { seen += "TimerShow$msgType" }
            override fun onGiftTypeStateChange(type: Int, data: JSONObject?) { seen += "Gift$type" }
            override fun onUserJoinOrLeave(msgType: Int, userInfo: CloudClassMessageBean.User?, targetUIds: String?, data: JSONObject?) {
                seen += "UserJoinOrLeave$msgType"
            }
        })
    }

    @Test
    fun messagesWaitForTheRoomAndOnlyTheirGroupPasses() {
        // Sent before init: it is never delivered, not even once startDispatch runs.
        dispatch.dispatchMsg(message("501", "TimerShow", 1))
        dispatch.init("501")
        dispatch.dispatchMsg(message("501", "TimerShow", 2))
        // Group 502 is not the room's group 501, so this one is dropped while 2 and 4 are held.
        dispatch.dispatchMsg(message("502", "TimerShow", 3))
        dispatch.dispatchMsg(message("501", "Gift", 4))
        assertEquals(emptyList<String>(), seen)
        // The held messages of group 501 reach the listener only now, in the order they were sent.
        dispatch.startDispatch()
        assertEquals(listOf("TimerShow2", "Gift4"), seen)
        // After release, a message of the room's own group reaches no callback.
        dispatch.release()
        dispatch.dispatchMsg(message("501", "TimerShow", 5))
        assertEquals(listOf("TimerShow2", "Gift4"), seen)
    }

    @Test
    fun receiversAndOwnMessagesAreFiltered() {
        dispatch.init("501")
        dispatch.startDispatch()
        // The default receivers "*" would reach everyone; "10003" leaves out user 10001, so Gift1
        // is dropped while Gift2 passes.
        dispatch.dispatchMsg(message("501", "Gift", 1, receivers = "10003"))
        dispatch.dispatchMsg(message("501", "Gift", 2, receivers = "10003,10001"))
        // Gift3 comes from the user themself and is dropped, yet UserJoinOrLeave4 from the same
        // sender is delivered.
        dispatch.dispatchMsg(message("501", "Gift", 3, sender = "10001"))
        dispatch.dispatchMsg(message("501", "UserJoinOrLeave", 4, sender = "10001"))
        // A module with no matching callback produces no entry.
        dispatch.dispatchMsg(message("501", "Unknown", 5))
        // A receiver id that only contains the user's id is not the user.
        dispatch.dispatchMsg(message("501", "Gift", 6, receivers = "110001"))
        // Each comma-separated id is compared whole: "100012" doesn't match, the following "10001"
        // does, so Gift7 passes.
        dispatch.dispatchMsg(message("501", "Gift", 7, receivers = "100012,10001"))
        assertEquals(listOf("Gift2", "UserJoinOrLeave4", "Gift7"), seen)
    }

    /**
     * Defaults are receivers "*" and sender 10002, another user; the sender string is also parsed
     * as userId, so it must be numeric.
     */
    private fun message(group: String, module: String, msgType: Int, receivers: String = "*", sender: String = "10002") =
        Message.obtain(group, Conversation.ConversationType.GROUP, CloudClassGroupMessage().apply {
            this.module = module
            this.msgType = msgType
            this.data = "{}"
            receiverUids = receivers
            user = CloudClassGroupMessage.User().apply { id = sender; userId = sender.toInt() }
        })
}
