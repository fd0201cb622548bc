package com.aries.chat.manager;

import com.aries.common.manager.UserManager;

import io.rong.imlib.RongIMClient;

/** Keeps the RongCloud IM connection of the signed-in user. */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Connects the signed-in user when not connected; force reconnects even when connected.
     * Nothing happens while nobody is signed in.
     */
    public void enSureConnect(boolean force) {
        if (!UserManager.getInstance().isLogin()) return;
        if (isConnected() && !force) return;
        RongIMClient.connect(UserManager.getInstance().getUid(), null);
    }
}
