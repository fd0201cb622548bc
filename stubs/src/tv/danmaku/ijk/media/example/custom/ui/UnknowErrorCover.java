// Stand-in for the ijkplayer example module's UnknowErrorCover (tv.danmaku.ijk.media.example.custom.ui): shown when
// the player reports an error, its button tries to play again.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dou361.ijkplayer.R;

import tv.danmaku.ijk.media.example.player.IPlayer;

public class UnknowErrorCover extends MessageCover {

    public enum ChildView { Back }

    public UnknowErrorCover(Context context) {
        super(context, R.string.ijk_unknow_error, R.string.ijk_retry);
    }

    public View getCoverChildView(ChildView childView) {
        return getBackView();
    }

    @Override
    void onAction() {
        if (getPlayer() != null) {
            getPlayer().start();
        }
    }

    @Override
    public void onVideoEvent(int eventCode, Bundle bundle) {
        if (eventCode == IPlayer.EVENT_ERROR) {
            setCoverVisibility(View.VISIBLE);
        } else if (eventCode == IPlayer.EVENT_START || eventCode == IPlayer.EVENT_RESET) {
            setCoverVisibility(View.GONE);
        }
    }
}
