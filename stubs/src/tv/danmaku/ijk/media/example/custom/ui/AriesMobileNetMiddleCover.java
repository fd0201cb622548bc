// Stand-in for the ijkplayer example module's AriesMobileNetMiddleCover (tv.danmaku.ijk.media.example.custom.ui):
// the mobile-data cover the app shows, before playing on mobile data, through refreshData.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.view.View;

import com.dou361.ijkplayer.R;

public class AriesMobileNetMiddleCover extends MobileNetMiddleCover {

    public AriesMobileNetMiddleCover(Context context) {
        super(context);
    }

    /** Shows the cover; a videoSize in bytes above 0 is shown in MB, 0 means unknown. */
    public void refreshData(long videoSize) {
        setMessage(videoSize > 0
                ? mContext.getString(R.string.ijk_mobile_net_size, videoSize / (1024f * 1024f))
                : mContext.getString(R.string.ijk_mobile_net));
        setCoverVisibility(View.VISIBLE);
    }
}
