/*
 * Runs single-file HTTP downloads, keeping each url's OkHttp Call in one concurrent map that
 * startTask and cancelTask share. Each task runs on its own thread and streams the response body
 * into dir/fileName. Progress and results are posted to the main looper in the order they happen,
 * so onSuccess, onError or onCancelled always arrives before onFinished. A failed or cancelled
 * download deletes its partial file.
 */
package com.cyvano.aries.module.download.manger;

import android.os.Handler;
import android.os.Looper;

import com.lantalio.net.netr.AbleClient;

import org.xutils.common.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads single files (pictures, videos, documents) to a folder, one task per url. The
 * callback methods run on the main thread; onFinished follows success, error and cancel alike.
 */
public class FileDownLoadManager {

    private static final FileDownLoadManager INSTANCE = new FileDownLoadManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call> tasks = new ConcurrentHashMap<>();

    public static FileDownLoadManager getInstance() {
        return INSTANCE;
    }

    /** Downloads url to dir/fileName. A task already running for url is cancelled first. */
    public void startTask(String url, String dir, String fileName, FileDownLoadCallBack callBack) {
        // Removes and cancels any earlier Call for this url. That older thread then sees its call
        // cancelled and reports onCancelled to its own callback.
        cancelTask(url);
        final Call call;
        try {
            // the app's client settings (its proxy preference), read when the task starts
            OkHttpClient client = AbleClient.getInstance("", "", false).newOkHttpClientBuilder().build();
            // OkHttp throws IllegalArgumentException for a malformed url. In that case the error
            // and onFinished are posted and no task is stored.
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            post(() -> {
                callBack.onError(e, false);
                callBack.onFinished();
            });
            return;
        }
        // Stored before the thread starts so that cancelTask can reach the call at once.
        tasks.put(url, call);
        new Thread(() -> {
            File target = new File(dir, fileName);
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A non-2xx reply or a missing body is thrown here so that the catch below reports
                // it as an error.
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                // contentLength is -1 when the server does not send a length, and then no progress
                // is reported.
                long total = body.contentLength();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            // Multiplying in long avoids overflow on large files. For example,
                            // with 8192 of 10000 bytes done, progress is 81. A post is made only
                            // when the percentage changes, so there are at most 101 progress
                            // posts.
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                post(() -> callBack.onProgress(progress, total));
                            }
                        }
                    }
                }
                post(() -> callBack.onSuccess(target));
            } catch (Exception e) {
                target.delete();
                // Tells cancellation apart from a real failure by the call's own state.
                if (call.isCanceled()) {
                    post(() -> callBack.onCancelled(new Callback.CancelledException("cancelled")));
                } else {
                    post(() -> callBack.onError(e, false));
                }
            } finally {
                // The two-argument remove deletes the entry only if it still maps to this call, so
                // a newer task for the same url keeps its entry.
                tasks.remove(url, call);
                // Posted last, after any result callback, on the same handler.
                post(callBack::onFinished);
            }
        }).start();
    }

    public void cancelTask(String url) {
        if (url == null) return;
        Call call = tasks.remove(url);
        if (call != null) call.cancel();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Override what you need; every method does nothing by default. */
    public abstract static class FileDownLoadCallBack {
        public void onSuccess(File result) {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        /** progress in percent of total bytes. */
        public void onProgress(int progress, long total) {
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onFinished() {
        }
    }
}
