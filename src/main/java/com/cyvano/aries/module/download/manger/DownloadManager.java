package com.cyvano.aries.module.download.manger;

/**
 * Offline downloads of courses and lives. Only the playback position of the downloaded video
 * being watched is kept here so far (the download tasks have no store in the tree yet).
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    /** Position reached in the downloaded playback, reported by the player. */
    private int skipTime;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void updateSkipTime(int currentPosition) {
        skipTime = currentPosition;
    }
}
