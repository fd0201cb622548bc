// Stand-in for the ijkplayer example module's BaseCover (tv.danmaku.ijk.media.example.ui.cover): a receiver that
// owns a view laid over the video. The view is made on first use, after the subclass is constructed.
package tv.danmaku.ijk.media.example.ui.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import tv.danmaku.ijk.media.example.player.IPlayer;
import tv.danmaku.ijk.media.example.receiver.GroupValue;
import tv.danmaku.ijk.media.example.receiver.IReceiver;
import tv.danmaku.ijk.media.example.receiver.ReceiverGroup;

public abstract class BaseCover implements IReceiver {

    protected final Context mContext;
    private View coverView;
    private ReceiverGroup receiverGroup;

    public BaseCover(Context context) {
        mContext = context;
    }

    public abstract View onCreateCoverView(Context context);

    /** Covers with a higher level lie above those with a lower one. */
    public int getCoverLevel() {
        return 0;
    }

    public View getCoverView() {
        if (coverView == null) {
            coverView = onCreateCoverView(mContext);
        }
        return coverView;
    }

    public void setCoverVisibility(int visibility) {
        getCoverView().setVisibility(visibility);
    }

    public <T extends View> T findViewById(int id) {
        return getCoverView().findViewById(id);
    }

    @Override
    public void bindReceiverGroup(ReceiverGroup group) {
        receiverGroup = group;
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public void onVideoEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onUiReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onGestureEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    protected GroupValue getGroupValue() {
        return receiverGroup == null ? null : receiverGroup.getGroupValue();
    }

    protected IPlayer getPlayer() {
        return receiverGroup == null ? null : receiverGroup.getPlayer();
    }

    /** Sends an event to the other covers and to the player's UiEventListeners. */
    protected void notifyUiEvent(int eventCode, Bundle bundle) {
        if (receiverGroup != null) {
            receiverGroup.dispatchUiEvent(this, eventCode, bundle);
        }
    }
}
