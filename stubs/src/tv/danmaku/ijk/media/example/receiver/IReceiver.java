// Stand-in for the ijkplayer example module's IReceiver (tv.danmaku.ijk.media.example.receiver): a member of a
// player's ReceiverGroup that hears the player's events.
package tv.danmaku.ijk.media.example.receiver;

import android.os.Bundle;

public interface IReceiver {

    /** Called by the group on add (with the group) and on remove (with null). */
    void bindReceiverGroup(ReceiverGroup group);

    void onReceiverBind();

    void onReceiverUnBind();

    /** Player events, codes as in IPlayer. */
    void onVideoEvent(int eventCode, Bundle bundle);

    /** Events sent by other receivers, codes as in UiEventListener. */
    void onUiReceiverEvent(int eventCode, Bundle bundle);

    void onGestureEvent(int eventCode, Bundle bundle);

    void onCustomEvent(int eventCode, Bundle bundle);
}
