package com.aries.common.event;

import io.rong.imlib.model.Message;

/** A chat-room message received from the IM connection. */
public class ChatRoomEvent {
    public final Message message;

    public ChatRoomEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
