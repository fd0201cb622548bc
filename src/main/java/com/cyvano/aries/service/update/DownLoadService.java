/*
 * Registers a non-exported receiver for the start order in onCreate and unregisters it in
 * onDestroy. A valid order starts a worker thread that streams the APK to app-specific storage and
 * sends a broadcast only when the percentage changes. On success the worker opens the installer.
 * The static isDownLoad flag makes the service ignore further orders while a download runs.
 */
package com.cyvano.aries.service.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.aries.common.event.InstallApkEvent;
import com.lantalio.common.util.utils.LogCatUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app update. The update dialog sends the broadcast "com_aries_download_receiver"
 * with the Version and ORDER_CODE 3; progress goes out as "com_aries_update_filter" with
 * "progress" (0-100). A finished APK is opened in the installer and InstallApkEvent is posted.
 */
public class DownLoadService extends Service {

    public static final String TAG = "DownLoadService";
    public static final int ORDER_START_DOWNLOAD = 3;

    /** True while an APK is downloading. */
    public static volatile boolean isDownLoad = false;

    private final BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other order codes and any order that arrives while a download is running.
            if (intent.getIntExtra("ORDER_CODE", 0) != ORDER_START_DOWNLOAD || isDownLoad) {
                return;
            }
            // getSerializableExtra returns null or another type when the extra is missing or
            // wrong, and instanceof rejects both.
            Object version = intent.getSerializableExtra("version");
            if (version instanceof Version && ((Version) version).rt != null
                    && !TextUtils.isEmpty(((Version) version).rt.downloadUrl)) {
                startDownload(((Version) version).rt);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("com_aries_download_receiver");
        // RECEIVER_NOT_EXPORTED, available from API 33, limits the receiver to broadcasts sent by
        // this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(orderReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(orderReceiver, filter);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startDownload(final Version.VersionInfo info) {
        // The flag is set on the main thread before the worker starts, so a second order that
        // arrives meanwhile is dropped. It is volatile because the worker clears it.
        isDownLoad = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Falls back to internal files when external storage is unavailable. Example:
                // verName "2.3.0" gives "aries_2.3.0.apk", and an existing file of that name is
                // overwritten.
                File apk = new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(),
                        "aries_" + info.verName + ".apk");
                boolean ok = download(info.downloadUrl, apk);
                // The flag is cleared whether or not the download succeeded, so a new order can
                // retry.
                isDownLoad = false;
                if (ok) {
                    install(apk);
                }
            }
        }).start();
    }

    private boolean download(String url, File target) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and then progress stays 0 until
            // the end.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The product is taken in long. Example: total 2,000,000 and done 1,010,000
                    // give 101,000,000 / 2,000,000 = 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Broadcasting only on change limits a download to at most 101 progress
                    // broadcasts.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        sendBroadcast(new Intent("com_aries_update_filter").putExtra("progress", progress));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            LogCatUtil.ELog(TAG, "download failed: " + e.getMessage());
            return false;
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
        // The event is posted right after the installer is launched, not after the install
        // finishes.
        EventBus.getDefault().post(new InstallApkEvent());
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(orderReceiver);
        super.onDestroy();
    }
}
