// Stand-in for the ijkplayer example module's receiver group (tv.danmaku.ijk.media.example.receiver): the covers of
// one player, kept by key ("cover_controller", "cover_replay", ...), with their shared GroupValue.
package tv.danmaku.ijk.media.example.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.example.player.IPlayer;
import tv.danmaku.ijk.media.example.ui.UiEventListener;

public class ReceiverGroup {

    /** Lets the player view show and drop the views of covers as they come and go. */
    public interface OnReceiverChangeListener {
        void onReceiverAdded(String key, IReceiver receiver);

        void onReceiverRemoved(String key, IReceiver receiver);
    }

    private final Map<String, IReceiver> receivers = new LinkedHashMap<>();
    private final GroupValue groupValue = new GroupValue();
    private final List<UiEventListener> uiEventListeners = new ArrayList<>();
    private final IPlayer player;
    private OnReceiverChangeListener changeListener;

    public ReceiverGroup(IPlayer player) {
        this.player = player;
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public IPlayer getPlayer() {
        return player;
    }

    public void setOnReceiverChangeListener(OnReceiverChangeListener listener) {
        changeListener = listener;
    }

    /** Adds the receiver under key, replacing one already there; a null receiver is ignored. */
    public void addReceiver(String key, IReceiver receiver) {
        if (receiver == null) {
            return;
        }
        removeReceiver(key);
        receivers.put(key, receiver);
        receiver.bindReceiverGroup(this);
        if (changeListener != null) {
            changeListener.onReceiverAdded(key, receiver);
        }
        receiver.onReceiverBind();
    }

    public void removeReceiver(String key) {
        IReceiver receiver = receivers.remove(key);
        if (receiver == null) {
            return;
        }
        receiver.onReceiverUnBind();
        if (changeListener != null) {
            changeListener.onReceiverRemoved(key, receiver);
        }
        receiver.bindReceiverGroup(null);
    }

    /** The receiver under key, or null. */
    @SuppressWarnings("unchecked")
    public <T extends IReceiver> T getReceiver(String key) {
        return (T) receivers.get(key);
    }

    public void addUiEventListener(UiEventListener listener) {
        uiEventListeners.add(listener);
    }

    public void dispatchVideoEvent(int eventCode, Bundle bundle) {
        for (IReceiver receiver : new ArrayList<>(receivers.values())) {
            receiver.onVideoEvent(eventCode, bundle);
        }
    }

    /** A cover's event goes to the other receivers and then to the UiEventListeners. */
    public void dispatchUiEvent(IReceiver sender, int eventCode, Bundle bundle) {
        for (IReceiver receiver : new ArrayList<>(receivers.values())) {
            if (receiver != sender) {
                receiver.onUiReceiverEvent(eventCode, bundle);
            }
        }
        for (UiEventListener listener : new ArrayList<>(uiEventListeners)) {
            listener.onUiEvent(eventCode, bundle);
        }
    }
}
