package com.lantalio.audio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lantalio.audio.manager.PlayManager;

/**
 * The mini player bar at the bottom of the main screen. It shows while a song is loaded, unless
 * the user closed it (mCloseClicked).
 */
public class BottomControlView extends FrameLayout {
    /** Set when the bar was closed; it then stays hidden until the app opens it again. */
    public static boolean mCloseClicked;

    public BottomControlView(Context context) {
        super(context);
    }

    public BottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        mCloseClicked = false;
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Back on screen: visible only with a song and not closed. */
    public void onResume() {
        boolean hasSong = PlayManager.getInstance(getContext()).getCurrentSong() != null;
        setVisibility(hasSong && !mCloseClicked ? View.VISIBLE : View.GONE);
    }

    public void onPause() {
    }
}
