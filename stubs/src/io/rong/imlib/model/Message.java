// Stand-in for RongCloud IMLib's io.rong.imlib.model.Message: a MessageContent addressed to a
// conversation, with its object name (from the content's @MessageTag), sender and sent time.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

/**
 * Holds only these six fields, while IMLib's Message also carries a message id, direction, sent
 * and received status, extra and more.
 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String objectName;
    private String senderUserId;
    private long sentTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        message.objectName = tag != null ? tag.value() : (content == null ? null : content.getClass().getName());
        return message;
    }

    public MessageContent getContent() { return content; }
    public String getTargetId() { return targetId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public String getObjectName() { return objectName; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
}
