/*
 * Runs a class's chat over RongCloud IM: it joins a chat room and a whiteboard room, sends text,
 * clap and whiteboard messages, and keeps an in-memory list of chat entries for display. Incoming
 * messages arrive as EventBus ChatRoomEvents and are routed by target id: chat-room messages
 * become MessageBean entries, and board-room whiteboard messages are passed on as raw data. A sent
 * chat message is added to the list only once the send succeeds. Call init before use; it
 * registers with EventBus and joins both rooms, and release undoes this. Room ids are read from
 * CloudClassManager at each call.
 */
package com.dordenex.tcc.manager

import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.widget.Toast
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.CloudClassWhiteBoardMessage
import com.aries.common.event.ChatRoomEvent
import com.aries.common.event.RongYunConnectEvent
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.dordenex.applib.util.MapUtils
import com.dordenex.tcc.bean.MessageBean
import com.dordenex.tcc.listener.OnChatLoaderListener
import com.dordenex.tcc.listener.OnMessageListChangeListener
import com.dordenex.tcc.listener.OnWhiteBoardMessageChangeListener
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imkit.RongIM
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.RichContentMessage
import io.rong.message.TextMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatLoader {
    val TAG = ChatLoader::class.java.simpleName
    /**
     * Holds text and clap entries in the order they were added; loadMessage hands out this same
     * mutable list; release empties it.
     */
    private val messageList = mutableListOf<MessageBean>()
    /**
     * Being a set, registering the same listener twice keeps only one entry, so it is notified
     * once per change.
     */
    private val dataChangeListeners: HashSet<OnMessageListChangeListener> = HashSet()

    /**
     * One instance is shared by every joinChatRoom call, for both rooms and for rejoins after a
     * reconnect; its success record always names chatRoomId.
     */
    private val callback = object : RongIMClient.OperationCallback() {
        override fun onSuccess() {
            Log.e(TAG, "加入聊天室成功chatRoomId: ${CloudClassManager.chatRoomId}")

            CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                    Pair.create("operation", "加入聊天室成功: chatRoomId = ${CloudClassManager.chatRoomId}")))
        }

        override fun onError(errorCode: RongIMClient.ErrorCode?) {

        }
    }

    /**
     * Image URL placed in every clap message; it stays empty until a caller sets it.
     */
    var clapImageUrl = ""

    fun init() {
        // Unregistering first lets init run more than once, since EventBus throws when the same
        // subscriber registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        EventBus.getDefault().register(this)

        //融云强制重连
        ChatManager.getInstance().forceConnect()

        //加入聊天室提醒
        RongIMClient.getInstance().joinChatRoom(CloudClassManager.chatRoomId, -1, callback)

        RongIMClient.getInstance().joinChatRoom(CloudClassManager.boardRoomId, -1, callback)
    }

    /**
     * Returns the live list, not a snapshot, so callers see later additions and the clear done by
     * release.
     */
    fun loadMessage(): List<MessageBean> {
        return messageList
    }

    fun sendTextMessage(text: String, onChatLoaderListener: OnChatLoaderListener?) {
        sendChatMessage(MESSAGE_TEXT, text, onChatLoaderListener)
    }

    /**
     * Only MESSAGE_TEXT and MESSAGE_CLAP build a message; any other type returns without sending
     * and without calling the listener. For a clap, text is ignored and the content is a
     * RichContentMessage that carries clapImageUrl and the extra "clapGift".
     */
    private fun sendChatMessage(messageType: Int, text: String, onChatLoaderListener: OnChatLoaderListener?) {
        val messageContent: MessageContent
        val message: Message
        when (messageType) {
            MESSAGE_TEXT -> {
                messageContent = TextMessage.obtain(text)
                message = Message.obtain(
                        CloudClassManager.chatRoomId,
                        Conversation.ConversationType.CHATROOM, messageContent)
            }
            MESSAGE_CLAP -> {

                val clapMessage = RichContentMessage.obtain("", "", clapImageUrl)
                clapMessage.extra = "clapGift"
                message = Message.obtain(
                        CloudClassManager.chatRoomId,
                        Conversation.ConversationType.CHATROOM, clapMessage)
            }
            else -> {
                return
            }
        }

        // On success the send is counted, the echoed message is added to the list through
        // assembleMessageBean (which also notifies list listeners), and then the caller's listener
        // runs; on failure the user sees a toast, the failure is logged, and the caller's listener
        // is not called.
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message?) {
            }

            override fun onSuccess(message: Message?) {
                CloudClassManager.cmdDispatch.liveMessageCountRecord()
                assembleMessageBean(message)
                onChatLoaderListener?.onMessageSendSuccess()
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                Log.e(TAG, "onError: ${errorCode?.message}")
                ToastUtils.show(GlobalContext.getAppContext(), "发送失败", Toast.LENGTH_SHORT)

                CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                        Pair.create("operation", "发送聊天消息失败 ErrorCode: $errorCode")))
            }

        })
    }

    /**
     * Whiteboard data goes to the board room with the local user id, or 0 when that id is null.
     * Unlike chat messages, it is never added to messageList, and a failure is only logged, with
     * no toast.
     */
    fun sendWhiteBoardMessage(text: String, onChatLoaderListener: OnChatLoaderListener?) {
        val whiteBoardMessage = CloudClassWhiteBoardMessage()
        whiteBoardMessage.data = (text)
        val user = CloudClassWhiteBoardMessage.User()
        user.userId = CloudClassManager.localUid ?: 0
        whiteBoardMessage.user = user

        val message = Message.obtain(
                CloudClassManager.boardRoomId,
                Conversation.ConversationType.CHATROOM, whiteBoardMessage)
        RongIM.getInstance().sendMessage(message, null, null, object : IRongCallback.ISendMessageCallback {
            override fun onAttached(message: Message?) {
            }

            override fun onSuccess(message: Message?) {
                onChatLoaderListener?.onMessageSendSuccess()
            }

            override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
                Log.e(TAG, "onError: ${errorCode?.message}")

                CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                        Pair.create("operation", "发送白板聊天消息失败 ErrorCode: $errorCode")))
            }
        })
    }

    /**
     * Turns a sent or received message into a list entry: TextMessage gives MESSAGE_TEXT with its
     * text, RichContentMessage gives MESSAGE_CLAP with its image URL, and any other content, or a
     * null message, is dropped.
     */
    private fun assembleMessageBean(message: Message?) {
        val content = message?.content ?: return
        val text: String
        val messageType: Int
        val imgUrl: String
        when (content) {
            is TextMessage -> {
                text = content.content
                messageType = MESSAGE_TEXT
                imgUrl = ""
            }
            is RichContentMessage -> {
                imgUrl = content.imgUrl
                messageType = MESSAGE_CLAP
                text = ""
            }
            else -> {
                return
            }
        }

        val userInfo = content.userInfo
        // A missing or empty sender name is replaced in place on the message's own userInfo with
        // the local user's name; when userInfo itself is null, nothing can be set.
        if (userInfo?.name.isNullOrEmpty()) {
            userInfo?.name = UserManager.getInstance().userName
        }

        val name = if (userInfo?.name == null) {
            ""
        } else {
            userInfo.name
        }

        // When userInfo is null, Kotlin's toString on null yields the text "null", so the avatar
        // becomes "null" rather than empty.
        val avatar = userInfo?.portraitUri.toString()
        messageList.add(MessageBean(name, text, avatar, messageType, imgUrl))
        // Listeners receive the new size; for example, adding a third entry passes 3.
        notifyMessageListChange(messageList.size)
    }

    /**
     * Delivered on the main thread. Messages for neither room are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveTextMessage(chatRoomEvent: ChatRoomEvent) {
        val message = chatRoomEvent.message ?: return
        LogCatUtil.DLog(TAG + "-tcc", "Text1age:" + message)
        if (TextUtils.equals(message.targetId, CloudClassManager.chatRoomId)) {
            assembleMessageBean(message)
        } else if (TextUtils.equals(message.targetId, CloudClassManager.boardRoomId)) {
            // Board-room messages whose content is not whiteboard data are dropped.
            if (chatRoomEvent.message.content is CloudClassWhiteBoardMessage) {
                val whiteBoardMessage = chatRoomEvent.message.content as CloudClassWhiteBoardMessage
                val content = whiteBoardMessage.data
                notifyWhiteBoardMessageChange(content)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRongYunConnectEvent(connectEvent: RongYunConnectEvent) {
        LogCatUtil.ELog(TAG + "-tcc", "connectEvent" + connectEvent)
        // After a reconnect the chat room and the whiteboard room are joined again.
        if (connectEvent.data == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            //加入聊天室提醒
            RongIMClient.getInstance().joinChatRoom(CloudClassManager.chatRoomId, -1, callback)

            RongIMClient.getInstance().joinChatRoom(CloudClassManager.boardRoomId, -1, callback)
        }
    }

    fun registerOnMessageListChangeListener(listener: OnMessageListChangeListener) {
        dataChangeListeners.add(listener)
    }

    fun removeOnMessageListChangeListener(listener: OnMessageListChangeListener) {
        dataChangeListeners.remove(listener)
    }

    private fun notifyMessageListChange(size: Int) {
        for (dataChangeListener in dataChangeListeners) {
            dataChangeListener.onNotifyMessageListChange(size)
        }
    }

    /**
     * Every list listener gets size changes, but only those that also implement
     * OnWhiteBoardMessageChangeListener receive whiteboard data.
     */
    private fun notifyWhiteBoardMessageChange(data: String?) {
        for (dataChangeListener in dataChangeListeners) {
            if (dataChangeListener is OnWhiteBoardMessageChangeListener) {
                dataChangeListener.onWhiteBoardMessageReceive(data)
            }
        }
    }

    /**
     * Local state is cleared before the rooms are quit, so no listener hears about anything
     * afterward; a failed quit is ignored, and init can be called again to restart.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        messageList.clear()
        dataChangeListeners.clear()

        RongIMClient.getInstance().quitChatRoom(CloudClassManager.chatRoomId, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                        Pair.create("operation", "退出聊天室成功")))
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
            }

        })

        RongIMClient.getInstance().quitChatRoom(CloudClassManager.boardRoomId, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                        Pair.create("operation", "退出白板聊天室成功")))
            }

            override fun onError(code: RongIMClient.ErrorCode?) {
            }

        })
    }

    /**
     * Sends a clap with no completion listener; a successful clap still appears in the list and
     * notifies list listeners.
     */
    fun sendClapMessage() {
        sendChatMessage(MESSAGE_CLAP, "", null)
    }

    companion object {
        // Chat message types, also stored as the MessageBean type
        private const val MESSAGE_TEXT = 0
        private const val MESSAGE_CLAP = 1
    }

}
