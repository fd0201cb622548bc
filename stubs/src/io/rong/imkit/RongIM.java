// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM: sends through the in-process RongIMClient bus
// (with the current user's info attached when set so), stores per-conversation notification status,
// and accepts a customer-service chat start (there is no IMKit chat screen here).
package io.rong.imkit;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import io.rong.common.RLog;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static RongIM instance;
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new HashMap<>();
    private UserInfo currentUserInfo;
    private boolean attachUserInfo;

    public static synchronized RongIM getInstance() {
        if (instance == null) instance = new RongIM();
        return instance;
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
        RLog.d("RongIM", "customer service chat " + customerServiceId + " (" + title + ") accepted; no chat screen in this build");
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        notificationStatus.put(type + ":" + targetId, status);
        if (callback != null) callback.onSuccess(status);
    }

    /** Reports the stored status; a conversation never set is NOTIFY. */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = notificationStatus.get(type + ":" + targetId);
        callback.onSuccess(status != null ? status : Conversation.ConversationNotificationStatus.NOTIFY);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /** With true, a message sent without user info carries the current user's. */
    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (attachUserInfo && message.getContent() != null && message.getContent().getUserInfo() == null) {
            message.getContent().setUserInfo(currentUserInfo);
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
    }
}
