package com.cyvano.aries.service.getui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aries.common.manager.UserManager;
import com.cyvano.aries.module.live.util.LiveUtil;

/** A live-start push (module 10/20): opens the live room of the "liveId" extra for a signed-in user. */
public class GeTuiBroadCastReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UserManager.getInstance().isLogin()) {
            LiveUtil.getInstance().startLiveActivty(context, intent.getStringExtra("liveId"), false);
        }
    }
}
