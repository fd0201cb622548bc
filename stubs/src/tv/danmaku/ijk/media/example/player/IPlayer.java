// Stand-in for the ijkplayer example module's IPlayer (tv.danmaku.ijk.media.example.player): the player a
// ReceiverGroup's covers drive, and the listener of its events. Event codes follow the app's handlers.
package tv.danmaku.ijk.media.example.player;

import android.os.Bundle;

public interface IPlayer {

    int EVENT_START = -194;
    int EVENT_RESUME = -196;
    int EVENT_PAUSE = -200;
    int EVENT_RESET = -192;
    int EVENT_COMPLETE = -191;
    /** bundle: int_arg1 = position ms, int_arg2 = duration ms. */
    int EVENT_PROGRESS = -190;
    int EVENT_DESTROY = -201;
    int EVENT_ERROR = -176;

    String INT_ARG1 = "int_arg1";
    String INT_ARG2 = "int_arg2";

    interface VideoEventListener {
        void onPlayerEvent(int eventCode, Bundle bundle);
    }

    void start();

    void pause();

    /** Plays the current source again from msec. */
    void replay(int msec);

    void seekTo(int msec);

    boolean isPlaying();

    /** Switches between landscape full screen and portrait. */
    void toggleScreen();
}
