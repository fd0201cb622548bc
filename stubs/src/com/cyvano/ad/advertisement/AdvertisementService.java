// Stand-in for the app's ad module: the service that fetches the splash ad. This build has no ad
// source, so it reports "no ad" (the "adEventKeyNoAd" MessageEvent, isDownSuccess false) and stops;
// the splash screen then moves on to the main screen.
package com.cyvano.ad.advertisement;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lantalio.common.util.base.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class AdvertisementService extends Service {
    /** True once an ad image has been downloaded and can be shown by AdvertisementActivity. */
    public static boolean isDownSuccess = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isDownSuccess = false;
        EventBus.getDefault().post(new MessageEvent<>("adEventKeyNoAd"));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
