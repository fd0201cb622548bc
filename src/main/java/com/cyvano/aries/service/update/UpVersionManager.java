/*
 * Asks VersionApi for the newest version and reports the outcome to one listener. The requesting
 * flag drops calls while a request is pending. The version code stored at the previous check shows
 * whether the app was updated since then.
 */
package com.cyvano.aries.service.update;

import android.content.Context;

import com.cyvano.aries.service.Host;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.AppUtils;
import com.lantalio.net.netr.AbleClient;
import com.lantalio.net.netr.subsciber.PureJsonSubscriber;

/**
 * Asks the server for the newest version. A higher version code than the installed one reports
 * mustUpdate when the update is forced, needUpdate otherwise. The first check after an update
 * reports showUpLog instead. Only one request runs at a time.
 */
public class UpVersionManager {

    private static final String KEY_LAST_VERSION_CODE = "up_version_last_version_code";

    private final Context context;
    private UpVersionListener listener;
    /**
     * Cleared in both onSuccess and onError, so a failed request does not block later checks.
     */
    private boolean requesting = false;

    public UpVersionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setUpVersionListener(UpVersionListener listener) {
        this.listener = listener;
    }

    public void isNeedVersion() {
        if (requesting) {
            return;
        }
        requesting = true;
        final int current = AppUtils.getVersionCode(context);
        AbleClient.execute(AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", Host.OPEN_NET_CORE).create(VersionApi.class)
                .getNewVersion("ANDROID", current), new PureJsonSubscriber<Version>() {
            @Override
            public void onSuccess(Version version) {
                requesting = false;
                // With no listener the method returns before the stored code changes, so a later
                // check can still report the update.
                if (listener == null) {
                    return;
                }
                // On the first check the default is current, so no log is shown. Example: stored
                // 41, installed 42, and no newer server version calls showUpLog once. The stored
                // value then becomes 42, so the log is not shown again.
                int last = PreferenceHelper.getInt(KEY_LAST_VERSION_CODE, current);
                PreferenceHelper.setInt(KEY_LAST_VERSION_CODE, current);
                // A newer server version wins over showUpLog, and the stored code is still
                // updated.
                if (version != null && version.rt != null && version.rt.verCode > current) {
                    if ("1".equals(version.rt.forceUpdate)) {
                        listener.mustUpdate(version);
                    } else {
                        listener.needUpdate(version);
                    }
                } else if (last < current) {
                    listener.showUpLog();
                }
            }

            @Override
            public void onError(String e) {
                // An error only releases the flag, and the listener is not told.
                requesting = false;
            }
        });
    }

    public interface UpVersionListener {
        void mustUpdate(Version version);

        void needUpdate(Version version);

        void showUpLog();
    }
}
