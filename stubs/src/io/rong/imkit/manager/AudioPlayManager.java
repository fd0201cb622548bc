// Stand-in for RongCloud IMKit's io.rong.imkit.manager.AudioPlayManager: plays one voice clip at a time
// with MediaPlayer and reports start/stop/complete to an IAudioPlayListener.
package io.rong.imkit.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import io.rong.common.RLog;

public class AudioPlayManager {
    private static AudioPlayManager instance;
    private MediaPlayer mediaPlayer;
    private IAudioPlayListener listener;
    private Uri playingUri;

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) instance = new AudioPlayManager();
        return instance;
    }

    /** Stops the current clip (its listener gets onStop), then prepares and plays the new one. */
    public void startPlay(Context context, final Uri uri, IAudioPlayListener playListener) {
        if (context == null || uri == null) return;
        stopPlay();
        listener = playListener;
        playingUri = uri;
        // This stub only plays the clip; it requests no audio focus and uses no proximity sensor
        // to switch to the earpiece, which IMKit's manager does.
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                IAudioPlayListener l = listener;
                release();
                if (l != null) l.onComplete(uri);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                return true;
            }
        });
        try {
            player.setDataSource(context, uri);
            player.prepareAsync();
            if (listener != null) listener.onStart(uri);
        } catch (Exception e) {
            RLog.d("AudioPlayManager", "startPlay " + uri + " failed: " + e);
            stopPlay();
        }
    }

    public void stopPlay() {
        IAudioPlayListener l = listener;
        Uri uri = playingUri;
        release();
        if (l != null && uri != null) l.onStop(uri);
    }

    /** True from startPlay until the clip completes or is stopped. */
    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    private void release() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        listener = null;
        playingUri = null;
        if (player != null) {
            try {
                player.reset();
                player.release();
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
