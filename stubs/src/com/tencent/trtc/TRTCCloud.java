// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud (the real engine needs native code and Tencent's
// servers). It keeps the room and local audio/video state, and reports entering and leaving the room to
// its TRTCCloudListener; no media is captured or sent. Clouds of one process that enter the same room
// (another client is a new TRTCCloud()) report each other's entry, video availability and leaving.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    private static final Map<Integer, List<TRTCCloud>> rooms = new HashMap<>();
    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams;
    private TXCloudVideoView localView;
    private boolean localVideoMuted;
    private boolean localAudioMuted;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.currentTimeMillis();
        leaveRoomList();
        roomParams = params;
        List<TRTCCloud> others = new ArrayList<>(roomList());
        roomList().add(this);
        if (listener != null) listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
        for (TRTCCloud other : others) {
            other.reportEntered(this);
            reportEntered(other);
        }
    }

    public void exitRoom() {
        if (roomParams == null) return;
        leaveRoomList();
        roomParams = null;
        if (listener != null) listener.onExitRoom(0);
    }

    private List<TRTCCloud> roomList() {
        List<TRTCCloud> list = rooms.get(roomParams.roomId);
        if (list == null) rooms.put(roomParams.roomId, list = new ArrayList<>());
        return list;
    }

    private void leaveRoomList() {
        if (roomParams == null || !roomList().remove(this)) return;
        for (TRTCCloud other : roomList()) {
            if (other.listener != null) other.listener.onRemoteUserLeaveRoom(roomParams.userId, 0);
        }
    }

    private void reportEntered(TRTCCloud remote) {
        if (listener == null) return;
        listener.onRemoteUserEnterRoom(remote.roomParams.userId);
        listener.onUserVideoAvailable(remote.roomParams.userId, !remote.localVideoMuted);
    }

    /** Moves the local preview to another view. */
    public void updateLocalView(TXCloudVideoView view) {
        localView = view;
    }

    /** Shows a remote user's stream in a view (no media is received here). */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
        if (roomParams == null) return;
        for (TRTCCloud other : roomList()) {
            if (other != this && other.listener != null) other.listener.onUserVideoAvailable(roomParams.userId, !mute);
        }
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }
}
