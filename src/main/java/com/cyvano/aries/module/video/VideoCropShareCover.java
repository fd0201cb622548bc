package com.cyvano.aries.module.video;

import android.graphics.Bitmap;

/** The cover of a cut video being shared, held for the publish screen that shows it. */
public class VideoCropShareCover {

    /** Set by whoever starts the video share before the publish screen opens. */
    public static Bitmap mBg;
}
