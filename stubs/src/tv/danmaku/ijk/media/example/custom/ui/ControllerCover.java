// Stand-in for the ijkplayer example module's ControllerCover (tv.danmaku.ijk.media.example.custom.ui): the
// player's controls. Top bar: back, title, line choice, video list; bottom bar: play/pause, next, progress, full
// screen. The "value_ui_controller_has_*" group values show or hide the next, list and full-screen buttons.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.ijkplayer.R;

import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.example.player.IPlayer;
import tv.danmaku.ijk.media.example.receiver.GroupValue;
import tv.danmaku.ijk.media.example.ui.UiEventListener;
import tv.danmaku.ijk.media.example.ui.cover.BaseCover;

public class ControllerCover extends BaseCover implements GroupValue.OnValueChangeListener {

    public enum ChildView { TopLayout, BottomLayout, Back, Title, LineChoose }

    /** Key of the title the player view shows. */
    public static final String KEY_TITLE = "value_video_title";
    static final String KEY_LINE_NAMES = "value_service_line_name_list";
    static final String KEY_LINE_INDEX = "value_service_line_select_index";

    private boolean hasVideoList;

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.ijk_cover_controller, null);
        RecyclerView list = view.findViewById(R.id.ijk_controller_video_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        return view;
    }

    @Override
    public int getCoverLevel() {
        return 1;
    }

    public View getCoverChildView(ChildView childView) {
        switch (childView) {
            case TopLayout:
                return findViewById(R.id.ijk_controller_top);
            case BottomLayout:
                return findViewById(R.id.ijk_controller_bottom);
            case Back:
                return findViewById(R.id.ijk_controller_back);
            case Title:
                return findViewById(R.id.ijk_controller_title);
            default:
                return findViewById(R.id.ijk_controller_line);
        }
    }

    public void setControllerCoverVisiable(boolean visible) {
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The adapter is shown in a side list, opened from the list button. */
    public void setVideoListAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(R.id.ijk_controller_video_list);
        list.setAdapter(adapter);
        hasVideoList = adapter != null;
        updateListButton();
    }

    @Override
    public void onReceiverBind() {
        findViewById(R.id.ijk_controller_back).setOnClickListener(v -> notifyUiEvent(UiEventListener.EVENT_BACK, null));
        findViewById(R.id.ijk_controller_next).setOnClickListener(v -> notifyUiEvent(UiEventListener.EVENT_NEXT, null));
        findViewById(R.id.ijk_controller_line).setOnClickListener(v -> chooseNextLine());
        findViewById(R.id.ijk_controller_list).setOnClickListener(v -> {
            View list = findViewById(R.id.ijk_controller_video_list);
            list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        findViewById(R.id.ijk_controller_play).setOnClickListener(v -> {
            IPlayer player = getPlayer();
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        findViewById(R.id.ijk_controller_screen).setOnClickListener(v -> {
            if (getPlayer() != null) {
                getPlayer().toggleScreen();
            }
        });
        ((SeekBar) findViewById(R.id.ijk_controller_seek)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getPlayer() != null) {
                    getPlayer().seekTo(seekBar.getProgress());
                }
            }
        });
        getGroupValue().addOnValueChangeListener(this);
    }

    @Override
    public void onReceiverUnBind() {
        getGroupValue().removeOnValueChangeListener(this);
    }

    @Override
    public void onValueChange(String key, Object value) {
        switch (key) {
            case KEY_TITLE:
                ((TextView) findViewById(R.id.ijk_controller_title)).setText((CharSequence) value);
                break;
            case "value_ui_controller_has_next":
                findViewById(R.id.ijk_controller_next).setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
                break;
            case "value_ui_controller_has_screen":
                findViewById(R.id.ijk_controller_screen).setVisibility(Boolean.FALSE.equals(value) ? View.GONE : View.VISIBLE);
                break;
            case "value_ui_controller_has_videolist":
                updateListButton();
                break;
            case KEY_LINE_NAMES:
            case KEY_LINE_INDEX:
                List<String> names = getGroupValue().get(KEY_LINE_NAMES);
                int index = getGroupValue().getInt(KEY_LINE_INDEX, 0);
                TextView line = findViewById(R.id.ijk_controller_line);
                line.setText(names != null && index < names.size() ? names.get(index) : mContext.getString(R.string.ijk_line));
                break;
        }
    }

    private void updateListButton() {
        boolean show = hasVideoList && getGroupValue() != null && getGroupValue().getBoolean("value_ui_controller_has_videolist", true);
        findViewById(R.id.ijk_controller_list).setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            findViewById(R.id.ijk_controller_video_list).setVisibility(View.GONE);
        }
    }

    /** Asks for the line after the selected one, wrapping round; the app switches and records the index. */
    private void chooseNextLine() {
        List<String> names = getGroupValue().get(KEY_LINE_NAMES);
        if (names == null || names.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(IPlayer.INT_ARG1, (getGroupValue().getInt(KEY_LINE_INDEX, 0) + 1) % names.size());
        notifyUiEvent(UiEventListener.EVENT_LINE_CHOSEN, bundle);
    }

    @Override
    public void onVideoEvent(int eventCode, Bundle bundle) {
        ImageView play = findViewById(R.id.ijk_controller_play);
        switch (eventCode) {
            case IPlayer.EVENT_START:
            case IPlayer.EVENT_RESUME:
                play.setImageResource(android.R.drawable.ic_media_pause);
                break;
            case IPlayer.EVENT_PAUSE:
            case IPlayer.EVENT_COMPLETE:
            case IPlayer.EVENT_ERROR:
                play.setImageResource(android.R.drawable.ic_media_play);
                break;
            case IPlayer.EVENT_RESET:
                play.setImageResource(android.R.drawable.ic_media_play);
                showProgress(0, 0);
                break;
            case IPlayer.EVENT_PROGRESS:
                showProgress(bundle.getInt(IPlayer.INT_ARG1), bundle.getInt(IPlayer.INT_ARG2));
                break;
        }
    }

    private void showProgress(int position, int duration) {
        SeekBar seekBar = findViewById(R.id.ijk_controller_seek);
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        ((TextView) findViewById(R.id.ijk_controller_current)).setText(formatTime(position));
        ((TextView) findViewById(R.id.ijk_controller_duration)).setText(formatTime(duration));
    }

    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
