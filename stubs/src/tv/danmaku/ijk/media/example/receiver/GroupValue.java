// Stand-in for the value store shared by the receivers of an ijkplayer example ReceiverGroup
// (tv.danmaku.ijk.media.example.receiver); the app puts "value_ui_controller_has_*" flags and line values in it.
package tv.danmaku.ijk.media.example.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupValue {

    public interface OnValueChangeListener {
        void onValueChange(String key, Object value);
    }

    private final Map<String, Object> values = new HashMap<>();
    private final List<OnValueChangeListener> listeners = new ArrayList<>();

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putInt(String key, int value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        for (OnValueChangeListener listener : new ArrayList<>(listeners)) {
            listener.onValueChange(key, value);
        }
    }

    public void remove(String key) {
        if (values.containsKey(key)) {
            putObject(key, null);
            values.remove(key);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public void addOnValueChangeListener(OnValueChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnValueChangeListener(OnValueChangeListener listener) {
        listeners.remove(listener);
    }
}
