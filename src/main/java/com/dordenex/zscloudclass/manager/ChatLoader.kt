/*
 * Keeps one chat-room session for the classroom, with an in-memory list of text and clap messages
 * that listeners follow by count. init registers on EventBus, connects and joins the room held in
 * CloudClassManager.chatRoomId. Every CONNECTED event joins it again. Both sent messages and
 * incoming ChatRoomEvents pass through assembleMessageBean, which appends a MessageBean and
 * notifies listeners. release undoes this: it unregisters, clears the list and listeners, and
 * quits the room, after which init can start a new session.
 */
package com.dordenex.zscloudclass.manager

import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.widget.Toast
import com.aries.chat.manager.ChatManager
import com.aries.common.event.ChatRoomEvent
import com.aries.common.event.RongYunConnectEvent
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.dordenex.applib.util.MapUtils
import com.dordenex.zscloudclass.bean.MessageBean
import com.dordenex.zscloudclass.listener.OnChatLoaderListener
import com.dordenex.zscloudclass.listener.OnMessageListChangeListener
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback.ISendMessageCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.RongIMClient.ConnectionStatusListener
import io.rong.imlib.RongIMClient.ErrorCode
import io.rong.imlib.RongIMClient.OperationCallback
import io.rong.imlib.model.Conversation.ConversationType
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatLoader {
    private val TAG = ChatLoader::class.java.simpleName
    /**
     * Grows only in assembleMessageBean and is emptied only in release; entries are never removed
     * one by one.
     */
    private val messageList: MutableList<MessageBean> = ArrayList()
    /**
     * A set, so registering the same listener twice still gives one notification per change.
     */
    private val dataChangeListeners = HashSet<OnMessageListChangeListener>()
    /**
     * Shared by init and onRongYunConnectEvent, so each successful join, first or after reconnect,
     * writes the same operation log.
     */
    private val callback: OperationCallback = object : OperationCallback() {
        override fun onSuccess() {
            Log.e(TAG, "加入聊天室成功chatRoomId: " + CloudClassManager.chatRoomId)
            CloudClassManager.cmdDispatch.addStuOperLog(
                MapUtils.newHashMap(
                    Pair.create(
                        "operation", "加入聊天室成功: chatRoomId = ${CloudClassManager.chatRoomId}"
                    )
                )
            )
        }

        override fun onError(errorCode: ErrorCode?) {}
    }
    private var clapImageUrl = ""
    /**
     * Can be called again without release, since it unregisters first and EventBus throws on a
     * second register of the same subscriber.
     */
    fun init() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        EventBus.getDefault().register(this)
        //如果未连接，连接融云
        ChatManager.getInstance().forceConnect()
        //重新加入聊天室
        RongIMClient.getInstance().joinChatRoom(CloudClassManager.chatRoomId, -1, callback)
    }

    fun getClapImageUrl(): String { return clapImageUrl }

    fun setClapImageUrl(url: String) { clapImageUrl = url }

    /**
     * Returns the live list, not a copy, so callers see later appends and the clear in release.
     */
    fun loadMessage(): List<MessageBean> { return messageList }

    fun sendTextMessage(text: String, onChatLoaderListener: OnChatLoaderListener?) {
        sendChatMessage(0, text, onChatLoaderListener)
    }

    /**
     * Type 0 sends a plain text message and type 1 sends a clap image message. Any other type
     * returns before sending, so neither callback nor listener fires.
     */
    private fun sendChatMessage(messageType: Int, text: String, onChatLoaderListener: OnChatLoaderListener?) {
        val message: Message
        when (messageType) {
            0 -> {
                val messageContent: MessageContent = TextMessage.obtain(text)
                message = Message.obtain(CloudClassManager.chatRoomId, ConversationType.CHATROOM, messageContent)
            }
            1 -> {
                // Title and body are empty. The image is whatever clapImageUrl holds at send time,
                // and the extra tag "clapGift" marks it as a clap.
                val richContentMessage = RichContentMessage.obtain("", "", clapImageUrl)
                richContentMessage.extra = "clapGift"
                message = Message.obtain(
                    CloudClassManager.chatRoomId,
                    ConversationType.CHATROOM,
                    richContentMessage
                )
            }
            else -> return
        }
        RongIM.getInstance().sendMessage(message, null, null, object : ISendMessageCallback {
            override fun onAttached(message: Message?) {}
            // The sent message is appended and listeners notified before onMessageSendSuccess, so
            // that callback already sees the new count.
            override fun onSuccess(message: Message?) {
                //直播消息统计
                CloudClassManager.cmdDispatch.liveMessageCountRecord()
                assembleMessageBean(message)
                onChatLoaderListener?.onMessageSendSuccess()
            }

            // Failure shows a toast and logs, but onChatLoaderListener is not called.
            override fun onError(message: Message?, errorCode: ErrorCode?) {
                Log.e(TAG, "onError: " + errorCode?.message)
                ToastUtils.show(GlobalContext.getAppContext(), "发送失败", Toast.LENGTH_SHORT)
                CloudClassManager.cmdDispatch.addStuOperLog(
                    MapUtils.newHashMap(
                        Pair.create(
                            "operation",
                            "发送聊天消息失败 ErrorCode: $errorCode"
                        )
                    )
                )
            }
        })
    }

    /**
     * A TextMessage "hi" becomes a bean with text "hi", clap flag 0 and an empty clap URL. A
     * RichContentMessage gives empty text, flag 1 and its imgUrl. A null message, null content or
     * any other content type adds nothing.
     */
    private fun assembleMessageBean(message: Message?) {
        var text = ""
        var clapUrl = ""
        var isClap = 0
        val messageContent = message?.content ?: return
        if (messageContent is TextMessage) {
            text = messageContent.content
            isClap = 0
        } else if (messageContent is RichContentMessage) {
            clapUrl = messageContent.imgUrl
            isClap = 1
        } else return

        val userInfo = messageContent.userInfo
        // 发送者没有昵称时使用当前用户的昵称
        if (null != userInfo && TextUtils.isEmpty(userInfo.name)) {
            userInfo.name = UserManager.getInstance().userName
        }
        val messageBean = MessageBean(
            userInfo?.name ?: "",
            text,
            userInfo?.portraitUri.toString(),
            isClap, clapUrl
        )
        messageList.add(messageBean)
        // Listeners get the list size after the append, e.g. 3 when a third message arrives.
        notifyMessageListChange(messageList.size)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTextMessage(chatRoomEvent: ChatRoomEvent) {
        val message = chatRoomEvent.message
        // Events for any other room, or with no message, are dropped.
        if (null == message || !TextUtils.equals(message.targetId, CloudClassManager.chatRoomId)) return
        LogCatUtil.DLog(TAG, "Text1age:$message")

        assembleMessageBean(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRongYunConnectEvent(connectEvent: RongYunConnectEvent) {
        LogCatUtil.ELog(TAG, "connectEvent$connectEvent")
        // Only CONNECTED triggers the rejoin; other status changes are just logged.
        if (connectEvent.data != ConnectionStatusListener.ConnectionStatus.CONNECTED) return
        RongIMClient.getInstance().joinChatRoom(
            CloudClassManager.chatRoomId, -1, callback
        )
    }

    fun registerOnMessageListChangeListener(listener: OnMessageListChangeListener) {
        dataChangeListeners.add(listener)
    }

    fun removeOnMessageListChangeListener(listener: OnMessageListChangeListener) {
        dataChangeListeners.remove(listener)
    }

    private fun notifyMessageListChange(count: Int) {
        for (listener in dataChangeListeners) {
            listener.onNotifyMessageListChange(count)
        }
    }

    /**
     * Unregistering first stops incoming events from refilling the list after it is cleared.
     */
    fun release() {
        EventBus.getDefault().unregister(this)

        messageList.clear()
        dataChangeListeners.clear()
        RongIMClient.getInstance().quitChatRoom(CloudClassManager.chatRoomId, object : OperationCallback() {
            override fun onSuccess() {
                CloudClassManager.cmdDispatch.addStuOperLog(
                    MapUtils.newHashMap(
                        Pair.create(
                            "operation",
                            "退出聊天室成功"
                        )
                    )
                )
            }

            override fun onError(errorCode: ErrorCode?) {}
        })
    }

    /**
     * Passes no listener, so a successful clap send only updates the list and its listeners.
     */
    fun sendClapMessage() {
        sendChatMessage(1, "", null)
    }
}
