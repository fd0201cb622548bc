package com.cyvano.aries;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.work.Configuration;

import com.cyvano.aries.service.Host;
import com.cyvano.aries.service.RongIMReceiveMessageListenerProxy;
import com.dordenex.applib.util.ActivityUtils;
import com.lantalio.common.util.cache.ACache;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.GlobalContext;
import com.lantalio.net.netr.config.CrashLogManager;

import io.rong.imlib.RongIMClient;

/**
 * The application: sets up the app context the common layer reads (preferences, toasts), the
 * object cache, and crash capture. It also owns the app-wide ViewModels and gives WorkManager its
 * configuration (it starts on first use; the manifest declares no start-up provider for it).
 */
public class AriesApplication extends Application implements ViewModelStoreOwner, Configuration.Provider {
    private static AriesApplication sInstance;

    public ACache mACache;
    private final ViewModelStore viewModelStore = new ViewModelStore();

    public static AriesApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        GlobalContext.setAppContext(this);
        // The applib helpers follow the activities from the start (the classroom router's entrance dialog needs the top one).
        ActivityUtils.getTopActivity();
        // xUtils (DensityUtil of the image grids and lab lists) needs the application first.
        org.xutils.x.Ext.init(this);
        // The debug dialog's "host_config" switch: production (the gateway) unless switched to test.
        Host.setHost(PreferenceHelper.getBoolean("host_config", true) ? Host.netCore : Host.prepare);
        mACache = ACache.get(this);
        // IM messages go to the classrooms' view model first, then to the chat listener.
        RongIMClient.setOnReceiveMessageListener(new RongIMReceiveMessageListenerProxy());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                CrashLogManager.INSTANCE.saveCrash(thread, ex);
            } catch (Throwable ignored) {
            }
            if (previous != null) previous.uncaughtException(thread, ex);
        });
    }

    public Application getApplication() {
        return this;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }
}
