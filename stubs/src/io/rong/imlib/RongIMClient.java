// Stand-in for RongCloud IMLib's io.rong.imlib.RongIMClient. There is no RongCloud server here, so this
// is an in-process message bus: a sent message is delivered to the registered receive listener unless
// the connected user sent it (one sent with another sender id stands for another member's), chat rooms
// are joined and quit locally, and the connection is up unless logout() was called.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {
    private static RongIMClient instance;
    private static OnReceiveMessageWrapperListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;

    private final Set<String> joinedChatRooms = new HashSet<>();
    private ConnectionStatusListener.ConnectionStatus connectionStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
    private String currentUserId;

    public static synchronized RongIMClient getInstance() {
        if (instance == null) instance = new RongIMClient();
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** Connects as a user. With no token service here, the token is taken as the user id. */
    public static void connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                client.currentUserId = token;
                client.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) callback.onSuccess(token);
            }
        });
    }

    public void logout() {
        currentUserId = null;
        joinedChatRooms.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return connectionStatus;
    }

    /** Joins a chat room; defMessageCount (messages fetched on join) has no history to fetch here. */
    public void joinChatRoom(final String chatRoomId, int defMessageCount, final OperationCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (connectionStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
                    return;
                }
                joinedChatRooms.add(chatRoomId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void quitChatRoom(final String chatRoomId, final OperationCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                joinedChatRooms.remove(chatRoomId);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Sends on the in-process bus: onAttached at once, then (on the main thread) onSuccess and, for
     * another member's message, its delivery to the receive listener, or onError when not connected or,
     * for a chat room, not joined.
     */
    public void sendMessage(final Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        if (message.getSenderUserId() == null) message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        if (callback != null) callback.onAttached(message);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ErrorCode error = null;
                if (connectionStatus != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    error = ErrorCode.NOT_CONNECTED;
                } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                        && !joinedChatRooms.contains(message.getTargetId())) {
                    error = ErrorCode.NOT_IN_CHATROOM;
                }
                if (error != null) {
                    if (callback != null) callback.onError(message, error);
                    return;
                }
                if (callback != null) callback.onSuccess(message);
                OnReceiveMessageWrapperListener listener = receiveListener;
                if (listener != null && (currentUserId == null || !currentUserId.equals(message.getSenderUserId()))) listener.onReceived(message, 0, false, false);
            }
        });
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        connectionStatus = status;
        if (connectionStatusListener != null) connectionStatusListener.onChanged(status);
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        NOT_IN_CHATROOM(23406, "not in chat room");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() { return value; }

        public String getMessage() { return message; }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            CONNECTED, SIGN_OUT
        }
    }

    /** Receives every message; left = messages still to come in this batch, offline = fetched after a reconnect. */
    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }
}
