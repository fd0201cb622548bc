package com.cyvano.aries.module.fragment.main.meet.edit.adapter;

import android.content.Context;

/**
 * The image grid of the post editors: ImageAdapter's nine-image grid with its delete icons (the plus
 * tile is the last entry and never shows one).
 */
public class MeetEditImaAdapter extends ImageAdapter {

    public MeetEditImaAdapter(Context context) {
        super(context);
    }
}
