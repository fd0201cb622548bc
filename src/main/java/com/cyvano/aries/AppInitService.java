package com.cyvano.aries;

import android.content.Context;

import com.dordenex.statisticslib.log.CrashUploadWorkManager;
import com.lantalio.common.util.utils.GlobalContext;
import com.umeng.commonsdk.UMConfigure;

/**
 * Work that may only run once the user has agreed to the privacy policy: the analytics SDK is
 * initialised here, not in the application, and earlier crash logs are uploaded. Safe to run again
 * on a later agree.
 */
public class AppInitService implements Runnable {

    private static boolean initialized = false;

    @Override
    public void run() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = GlobalContext.getAppContext();
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        // The crash and exception logs of earlier runs go to the server (on Wi-Fi).
        CrashUploadWorkManager.startUploadCrash();
    }
}
