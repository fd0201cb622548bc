package com.cyvano.aries.module.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvano.aries.module.live.activity.LiveActivity;

/**
 * Opens a lecture live room by its id.
 */
public class LiveUtil {

    private static final LiveUtil INSTANCE = new LiveUtil();

    public static LiveUtil getInstance() {
        return INSTANCE;
    }

    /**
     * fromFloat is passed on as "param_from_float"; an empty id opens nothing.
     */
    public void startLiveActivty(Context context, String liveId, boolean fromFloat) {
        if (context == null || TextUtils.isEmpty(liveId)) {
            return;
        }
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("param_live_id", liveId);
        intent.putExtra("param_from_float", fromFloat);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
