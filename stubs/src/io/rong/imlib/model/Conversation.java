// Stand-in for RongCloud IMLib's io.rong.imlib.model.Conversation: only its nested enums are used.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        GROUP, CHATROOM, CUSTOMER_SERVICE
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
