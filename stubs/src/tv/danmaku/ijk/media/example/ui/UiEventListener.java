// Stand-in for the ijkplayer example module's UiEventListener (tv.danmaku.ijk.media.example.ui): receives the
// events the covers send (back, next, line choice...).
package tv.danmaku.ijk.media.example.ui;

import android.os.Bundle;

public interface UiEventListener {

    int EVENT_BACK = -500;
    int EVENT_NEXT = -481;
    /** bundle: int_arg1 = index of the chosen line. */
    int EVENT_LINE_CHOSEN = -475;

    void onUiEvent(int eventCode, Bundle bundle);
}
