// Stand-in for the ijkplayer example module's MobileNetMiddleCover (tv.danmaku.ijk.media.example.custom.ui): warns
// that playback would use mobile data; its button hides it and starts playback.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.view.View;

import com.dou361.ijkplayer.R;

public class MobileNetMiddleCover extends MessageCover {

    public enum ChildView { Back }

    public MobileNetMiddleCover(Context context) {
        super(context, R.string.ijk_mobile_net, R.string.ijk_continue_play);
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
}
