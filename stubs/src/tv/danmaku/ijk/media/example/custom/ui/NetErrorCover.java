// Stand-in for the ijkplayer example module's NetErrorCover (tv.danmaku.ijk.media.example.custom.ui): the app shows
// it when there is no network; its button hides it and starts playback.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dou361.ijkplayer.R;

import tv.danmaku.ijk.media.example.player.IPlayer;

public class NetErrorCover extends MessageCover {

    public NetErrorCover(Context context) {
        super(context, R.string.ijk_net_error, R.string.ijk_retry);
    }

    @Override
    void onAction() {
        if (getPlayer() != null) {
            getPlayer().start();
        }
    }

    @Override
    public void onVideoEvent(int eventCode, Bundle bundle) {
        if (eventCode == IPlayer.EVENT_START) {
            setCoverVisibility(View.GONE);
        }
    }
}
