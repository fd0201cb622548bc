/*
 * On the "initTinker" action, asks the patch presenter for a patch for the current user and
 * version code. When the reply carries a non-empty "patchUrl", the file is downloaded on a new
 * thread and its path is passed to TinkerInstaller. A missing reply, an empty url or a failed
 * download ends the work with no install.
 */
package com.cyvano.aries;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.aries.common.manager.UserManager;
import com.aries.common.service.OnResultListener;
import com.cyvano.aries.module.common.presenter.TinkerPatchPresenter;
import com.lantalio.common.util.utils.AppUtils;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.net.netr.bean.BaseEntity;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Queued by the splash screen. For the action "initTinker" it asks the server for a repair patch
 * of this app version; when the reply names one ("patchUrl"), the patch is downloaded into the
 * app's files and handed to Tinker, which applies it on the next start.
 */
public class TinkerInitService extends JobIntentService {

    /**
     * enqueueWork needs the same fixed job id for this service on every call.
     */
    private static final int JOB_ID = 0x7101;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, TinkerInitService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Any other action is ignored.
        if (!"initTinker".equals(intent.getAction())) {
            return;
        }
        new TinkerPatchPresenter().getTinkerPatch(UserManager.getInstance().getUid(),
                "" + AppUtils.getVersionCode(this), new OnResultListener<Map<String, String>>() {
                    @Override
                    public void onResult(BaseEntity<Map<String, String>> entity) {
                        if (entity == null || entity.getRt() == null) {
                            return;
                        }
                        final String url = entity.getRt().get("patchUrl");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The download runs on its own thread, so the listener returns without
                        // waiting for the network.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File patch = download(url);
                                if (patch != null) {
                                    TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patch.getAbsolutePath());
                                }
                            }
                        }).start();
                    }
                });
    }

    private File download(String url) {
        // The file name never changes, so each download replaces the last patch file.
        File file = new File(getFilesDir(), "tinker_patch.apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A reply outside 2xx or one with no body gives null, which skips the install.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                // Copies in 8192-byte chunks until read returns -1; try-with-resources closes both
                // streams and the response.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            LogCatUtil.ELog("Tinker", "patch download failed: " + e.getMessage());
            return null;
        }
    }
}
