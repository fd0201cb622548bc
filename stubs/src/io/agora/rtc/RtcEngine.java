// Stand-in for Agora RTC's io.agora.rtc.RtcEngine (the real engine needs native code and Agora's
// servers). It keeps the channel, role and local/remote video canvases, and reports joining and leaving
// the channel to its IRtcEngineEventHandler; no media is captured or received. Methods return 0 (success).
// Engines of one process in the same channel (another client is a new RtcEngine(handler)) see each
// other's broadcasters join (onUserJoined, then onFirstRemoteVideoDecoded when its video is on) and leave.
package io.agora.rtc;

import android.content.Context;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static RtcEngine instance;
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();
    private final IRtcEngineEventHandler handler;
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private String channel;
    private long joinedAt;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER;
    private int channelProfile;
    private boolean videoEnabled;
    private boolean dualStream;
    private boolean localVideoMuted;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private int localUid;

    public RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Creates the engine (one per process, as in the SDK). */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId is empty");
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Joins the channel and reports onJoinChannelSuccess; uid 0 means "pick one". */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        leaveChannel();
        channel = channelName;
        joinedAt = SystemClock.elapsedRealtime();
        localUid = uid != 0 ? uid : (int) (Math.random() * Integer.MAX_VALUE) + 1;
        List<RtcEngine> others = new ArrayList<>(members());
        members().add(this);
        if (handler != null) handler.onJoinChannelSuccess(channelName, localUid, 0);
        for (RtcEngine other : others) {
            other.reportJoined(this);
            reportJoined(other);
        }
        return 0;
    }

    private List<RtcEngine> members() {
        List<RtcEngine> list = channels.get(channel);
        if (list == null) channels.put(channel, list = new ArrayList<>());
        return list;
    }

    /** Audiences are not reported to the others, as in a live-broadcasting channel. */
    private void reportJoined(RtcEngine remote) {
        if (handler == null || remote.clientRole != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) return;
        handler.onUserJoined(remote.localUid, 0);
        if (remote.videoEnabled && !remote.localVideoMuted) handler.onFirstRemoteVideoDecoded(remote.localUid, 640, 360, 0);
    }

    /** Leaves the channel and reports onLeaveChannel; nothing happens when not in one. */
    public int leaveChannel() {
        if (channel == null) return 0;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        members().remove(this);
        for (RtcEngine other : members()) {
            if (other.handler != null && clientRole == IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER) other.handler.onUserOffline(localUid, 0);
        }
        channel = null;
        remoteCanvases.clear();
        if (handler != null) handler.onLeaveChannel(stats);
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        dualStream = enabled;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }
}
