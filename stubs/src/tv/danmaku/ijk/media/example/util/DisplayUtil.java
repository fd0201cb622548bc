// Stand-in for the ijkplayer example module's DisplayUtil (tv.danmaku.ijk.media.example.util), written from the app's callers.
package tv.danmaku.ijk.media.example.util;

import android.content.Context;

public class DisplayUtil {

    /** Converts dp to pixels with the context's display density, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
