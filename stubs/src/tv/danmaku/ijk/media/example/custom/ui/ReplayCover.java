// Stand-in for the ijkplayer example module's ReplayCover (tv.danmaku.ijk.media.example.custom.ui): shown when the
// video ends, its button plays it again from the start.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dou361.ijkplayer.R;

import tv.danmaku.ijk.media.example.player.IPlayer;

public class ReplayCover extends MessageCover {

    public enum ChildView { Back }

    public ReplayCover(Context context) {
        super(context, 0, R.string.ijk_replay);
    }

    public View getCoverChildView(ChildView childView) {
        return getBackView();
    }

    @Override
    void onAction() {
        if (getPlayer() != null) {
            getPlayer().replay(0);
        }
    }

    @Override
    public void onVideoEvent(int eventCode, Bundle bundle) {
        if (eventCode == IPlayer.EVENT_COMPLETE) {
            setCoverVisibility(View.VISIBLE);
        } else if (eventCode == IPlayer.EVENT_START || eventCode == IPlayer.EVENT_RESET) {
            setCoverVisibility(View.GONE);
        }
    }
}
