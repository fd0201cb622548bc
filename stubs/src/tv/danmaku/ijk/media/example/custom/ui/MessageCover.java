// Part of the ijkplayer example module stand-in (tv.danmaku.ijk.media.example.custom.ui): the common form of the
// full-size covers (replay, network error, mobile network, unknown error): a back button, a message and one action.
package tv.danmaku.ijk.media.example.custom.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dou361.ijkplayer.R;

import tv.danmaku.ijk.media.example.ui.UiEventListener;
import tv.danmaku.ijk.media.example.ui.cover.BaseCover;

abstract class MessageCover extends BaseCover {

    private final int messageRes;
    private final int actionRes;

    MessageCover(Context context, int messageRes, int actionRes) {
        super(context);
        this.messageRes = messageRes;
        this.actionRes = actionRes;
    }

    @Override
    public View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.ijk_cover_message, null);
        if (messageRes != 0) {
            ((TextView) view.findViewById(R.id.ijk_cover_message)).setText(messageRes);
        }
        TextView action = view.findViewById(R.id.ijk_cover_action);
        action.setText(actionRes);
        action.setOnClickListener(v -> {
            setCoverVisibility(View.GONE);
            onAction();
        });
        view.findViewById(R.id.ijk_cover_back).setOnClickListener(v -> notifyUiEvent(UiEventListener.EVENT_BACK, null));
        return view;
    }

    /** The action button was tapped; the cover is already hidden. */
    abstract void onAction();

    @Override
    public int getCoverLevel() {
        return 3;
    }

    View getBackView() {
        return findViewById(R.id.ijk_cover_back);
    }

    void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.ijk_cover_message)).setText(message);
    }
}
