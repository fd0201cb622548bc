package com.aries.chat.manager;

import com.aries.common.event.RongYunConnectEvent;
import com.aries.common.manager.UserManager;

import android.net.Uri;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.UnReadMessageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

/** Keeps the RongCloud IM connection of the signed-in user. */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    private ChatManager() {
        // Every change of the connection goes out as a RongYunConnectEvent (the classroom chat loaders watch it).
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                EventBus.getDefault().post(new RongYunConnectEvent(status));
            }
        });
    }

    public boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Connects the signed-in user when not connected; force reconnects even when connected. The
     * messages sent carry the user's name and avatar. Nothing happens while nobody is signed in.
     */
    public void enSureConnect(boolean force) {
        if (!UserManager.getInstance().isLogin()) return;
        if (isConnected() && !force) return;
        UserManager user = UserManager.getInstance();
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(user.getUid(), user.getUserName(), Uri.parse(user.getUserAvatar())));
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        RongIMClient.connect(user.getUid(), null);
    }

    /** Reconnects the signed-in user even when connected. */
    public void forceConnect() {
        enSureConnect(true);
    }

    /** Drops the connection (at sign-out). */
    public void disConnect() {
        RongIMClient.getInstance().logout();
    }

    /**
     * Marks the messages of a group as read. The in-process IM keeps no unread state (every message
     * is the user's own), so there is nothing to clear.
     */
    public void clearMessagesUnreadStatus(int groupId) {
    }

    /** The observer gets the unread count of the group conversations now and on every change. */
    public void addUnReadMessageCountChangedObserver(UnReadMessageManager.IUnReadMessageObserver observer) {
        UnReadMessageManager.getInstance().addObserver(
                new Conversation.ConversationType[]{Conversation.ConversationType.GROUP}, observer);
    }
}
