// Stand-in for RongCloud IMKit's io.rong.imkit.manager.UnReadMessageManager: keeps unread-count observers.
// On the in-process bus every message is the user's own, so the unread count it reports is 0.
package io.rong.imkit.manager;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class UnReadMessageManager {
    private static UnReadMessageManager instance;
    private final List<IUnReadMessageObserver> observers = new ArrayList<>();

    public static synchronized UnReadMessageManager getInstance() {
        if (instance == null) instance = new UnReadMessageManager();
        return instance;
    }

    /** Registers the observer and reports the current count to it at once. */
    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
        observer.onCountChanged(0);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }
}
