package com.aries.chat.manager;

import java.util.HashSet;

/** Keeps the ids of the chat groups whose unread messages are still to be cleared. */
public class ChatGroupUserInfoManager {

    private static final ChatGroupUserInfoManager INSTANCE = new ChatGroupUserInfoManager();

    private final HashSet<String> groups = new HashSet<>();

    public static ChatGroupUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The live set: callers remove the groups they have cleared. */
    public HashSet<String> getGroups() {
        return groups;
    }
}
