// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloud (the real engine needs native code and Tencent's
// servers). It keeps the room and local audio/video state, and reports entering and leaving the room to
// its TRTCCloudListener; no media is captured or sent.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud instance;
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
        roomParams = params;
        if (listener != null) listener.onEnterRoom(Math.max(1, System.currentTimeMillis() - start));
    }

    public void exitRoom() {
        if (roomParams == null) return;
        roomParams = null;
        if (listener != null) listener.onExitRoom(0);
    }

    /** Moves the local preview to another view. */
    public void updateLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        localVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }
}
