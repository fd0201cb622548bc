/*
 * Fetches a URL with OkHttp on a fresh thread and writes the body to path + ".tmp". It then
 * renames that file onto path and posts the success flag to the listener on the main thread.
 */
package com.aries.common.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads url to a file on a worker thread; execute(url, path) and listen for the result. */
public class DownloadFileTask {
    public interface OnDownloadListener {
        void onDownload(boolean success);
    }

    private OnDownloadListener listener;

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void execute(final String url, final String path) {
        new Thread(() -> {
            boolean ok = download(url, path);
            // Posting through a main-looper Handler lets the listener update views; a listener
            // that is null at that moment is skipped.
            new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onDownload(ok); });
        }).start();
    }

    private static boolean download(String url, String path) {
        File out = new File(path);
        File tmp = new File(path + ".tmp");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body fails before any file is created.
            if (!response.isSuccessful() || response.body() == null) return false;
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) os.write(buf, 0, n);
            }
            // path only appears once fully written; a failed rename reports false.
            return tmp.renameTo(out);
        } catch (Exception e) {
            // Any network or I/O error deletes the partial temporary file.
            tmp.delete();
            return false;
        }
    }
}
