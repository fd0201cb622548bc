package com.cyvano.aries.service;

import android.app.Application;
import android.os.Handler;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.aries.chat.manager.ChatGroupUserInfoManager;
import com.aries.chat.manager.ChatManager;
import com.dordenex.zscloudclass.manager.CloudClassManager;
import com.lantalio.common.util.utils.LogCatUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Application-scoped fan-out for RongIM messages. It forwards each message to the registered
 * LiveData and, for listed types, to both cloud-class managers, throttling repeats of some types.
 */
public class AppIMViewMode extends AndroidViewModel {
    private final String TAG = "AppIMViewMode";
    private final Handler mPostHandle;
    private final Set<MutableLiveData<Message>> mutableLiveDatas = new HashSet<>();
    private boolean flowFilterStart = false;
    private final Set<String> cloudClassImAffinity = new HashSet<>();
    private final Set<String> flowFilterImAffinity = new HashSet<>();
    private final Set<MessageContent> filterMessageActionSet = new HashSet<>();
    private final HashMap<MessageContent, Message> pendingMessageQueue = new HashMap<>();

    public AppIMViewMode(Application application) {
        super(application);
        // Delayed flushes run on the main looper, so messages dispatched by a flush reach
        // LiveData.setValue on the main thread.
        mPostHandle = new Handler(application.getMainLooper());
        cloudClassImAffinity.add("aries:groupIntLiveMsg");
        cloudClassImAffinity.add("aries:groupRefreshMsg");
        cloudClassImAffinity.add("aries:groupChatVoteV2");
        cloudClassImAffinity.add("aries:groupChatCallRoll");
        cloudClassImAffinity.add("aries:groupChatCallGroupRoll");
        cloudClassImAffinity.add("aries:scoreboardSend");
        // These types are throttled: within each 3000 ms window an equal content is dispatched at
        // once only the first time.
        flowFilterImAffinity.add("aries:groupRefreshMsg");
        flowFilterImAffinity.add("aries:groupChatStuSign");
        flowFilterImAffinity.add("aries:groupChatVotePrompt");
    }

    /**
     * Returns true when the message is consumed here (an offline aries message, or one held back
     * by the throttle), and the caller then skips its own listener.
     */
    public boolean pushRongIMMessage(Message message, int left, boolean hasPackage, boolean offline) {
        if (message.getObjectName().startsWith("aries") && offline) {
            //忽略离线消息
            return true;
        }
        if (flowFilterMessage(message)) return true;
        ensureClearUnReadCount(message, left);
        dispatchMsg(message);
        return false;
    }

    private void dispatchMsg(Message message) {
        for (MutableLiveData<Message> liveData : mutableLiveDatas) {
            liveData.setValue(message);
        }
        if (cloudClassImAffinity.contains(message.getObjectName())) {
            CloudClassManager.Companion.dispatchMsg(message);
            com.dordenex.tcc.manager.CloudClassManager.Companion.dispatchMsg(message);
        }
    }

    private boolean flowFilterMessage(Message message) {
        if (!flowFilterImAffinity.contains(message.getObjectName())) {
            return false;
        }
        startFlowFilterMessageLoop();
        MessageContent messageContent = message.getContent();
        // Equality follows MessageContent equals/hashCode, and repeats share one pending key, so
        // only the latest repeat survives. E.g. three equal contents in one window: the first goes
        // out now, the third at the flush, and the second is dropped.
        final boolean added = filterMessageActionSet.add(messageContent);
        if (added) {
            LogCatUtil.DLog(TAG, "单位时间没有这个消息执行过");
            return false;
        } else {
            LogCatUtil.DLog(TAG, "单位时间这个消息执行过, 把他加入队列");
            pendingMessageQueue.put(messageContent, message);
            return true;
        }
    }

    private void startFlowFilterMessageLoop() {
        if (flowFilterStart) return;
        flowFilterStart = true;
        // Each tick clears the seen set, flushes pending messages and reschedules itself. The loop
        // stops at the first tick with nothing pending. Flushed messages are not marked as seen,
        // so an equal content arriving right after a flush is dispatched at once.
        mPostHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterMessageActionSet.clear();
                if (pendingMessageQueue.isEmpty()) {
                    flowFilterStart = false;
                } else {
                    Collection<Message> values = pendingMessageQueue.values();
                    for (Message nMessage : values) {
                        LogCatUtil.DLog(TAG, "将队列里面的消息取出执行, " + nMessage.getObjectName());
                        dispatchMsg(nMessage);
                    }
                    pendingMessageQueue.clear();
                    mPostHandle.postDelayed(this, 3000);
                }
            }
        }, 3000);
    }


    /**
     * Only runs on the last message of a batch (left == 0) in a group conversation. An empty group
     * set skips the check.
     */
    private void ensureClearUnReadCount(Message message, int left) {
        if (message.getConversationType() == Conversation.ConversationType.GROUP &&
                left == 0) {
            HashSet<String> groups = ChatGroupUserInfoManager.getInstance().getGroups();
            if (groups.isEmpty()) return;
            boolean contains = groups.contains(message.getTargetId());
            if (!contains) {
                try {
                    // targetId must parse as an int; for a non-numeric id the exception is printed
                    // and nothing is cleared.
                    ChatManager.getInstance().clearMessagesUnreadStatus(Integer.parseInt(message.getTargetId()));
                    groups.remove(message.getTargetId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 注册
     */
    public void registerLiveData(MutableLiveData<Message> mutableLiveData) {
        // Backed by a HashSet, so registering the same LiveData twice still delivers each message
        // once.
        this.mutableLiveDatas.add(mutableLiveData);
    }

    /**
     * 取消注册
     */
    public void unRegisterLiveData(MutableLiveData<Message> mutableLiveData) {
        this.mutableLiveDatas.remove(mutableLiveData);
    }

}
