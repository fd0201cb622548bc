package com.lantalio.audio.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.lantalio.audio.bean.Song;

/** The app-wide audio player: one current song on one MediaPlayer. */
public class PlayManager {
    private static PlayManager sInstance;

    private final Context context;
    private MediaPlayer player;
    private Song currentSong;

    private PlayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PlayManager getInstance(Context context) {
        if (sInstance == null) sInstance = new PlayManager(context);
        return sInstance;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Milliseconds into the current song. */
    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Pauses when playing, resumes when paused. */
    public void dispatch() {
        if (player == null || currentSong == null) return;
        if (player.isPlaying()) player.pause();
        else player.start();
    }

    public void stop() {
        if (player != null && player.isPlaying()) player.stop();
    }

    /** Frees the player; the current song is forgotten. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentSong = null;
    }
}
