package com.cyvano.aries.module.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvano.aries.module.live.activity.LiveActivity;
import com.cyvano.aries.module.live.activity.PlaybackActivity;

/**
 * Opens a lecture live room by its id.
 */
public class LiveUtil {

    private static final LiveUtil INSTANCE = new LiveUtil();

    public static LiveUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A replay (the club's ended live with a replay passes its replay's id) opens the playback screen;
     * an empty id opens nothing.
     */
    public void startLiveActivty(Context context, String liveId, boolean replay) {
        if (context == null || TextUtils.isEmpty(liveId)) {
            return;
        }
        Intent intent = new Intent(context, replay ? PlaybackActivity.class : LiveActivity.class);
        intent.putExtra("param_live_id", liveId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
