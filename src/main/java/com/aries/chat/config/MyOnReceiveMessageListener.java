package com.aries.chat.config;

import com.aries.chat.message.LiveRefreshMessage;
import com.aries.chat.model.LiveSystemEvent;
import com.aries.common.event.ChatRoomEvent;

import org.greenrobot.eventbus.EventBus;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The chat module's receiver of RongIM messages: passes them on as EventBus events. Chat-room
 * messages go out as {@link ChatRoomEvent} (classroom chat and white board), live refreshes as
 * {@link LiveSystemEvent}.
 */
public class MyOnReceiveMessageListener {

    /** Returns true when the message was passed on. */
    public boolean onReceived(Message message, int left) {
        if (message == null) return false;
        if (message.getContent() instanceof LiveRefreshMessage) {
            EventBus.getDefault().post(new LiveSystemEvent(message.getContent()));
            return true;
        }
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            EventBus.getDefault().post(new ChatRoomEvent(message));
            return true;
        }
        return false;
    }
}
