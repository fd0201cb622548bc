/*
 * Records per-user app-use study time in preferences and uploads it in the background through this
 * service. uploadUseTime folds the running span into the stored totals, then calls
 * uploadUnLoadProgress, which starts the service with the uid in the intent. onHandleIntent posts
 * the pending seconds and, once the reply status is "SUCCESS", subtracts only what it sent.
 * uploadStudyVideoOrLiveTime passes its course fields as extras, and the service posts them one
 * time. Both uploads block on blockingFirst, which works here because onHandleIntent runs on the
 * service's worker thread.
 */
package com.cyvano.aries.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.aries.common.config.IPHost;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.GlobalContext;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.AbleClient;
import com.lantalio.net.netr.bean.BaseEntity;

/**
 * Study time of app use. The running span starts at "<uid>_start_study_time" (seconds);
 * uploadUseTime closes it, adds it to the day's total "<uid>_total_study_time" and to the time not
 * sent yet "<uid>_unupload_study_time", which this service then uploads.
 */
public class MyIntentService extends IntentService {

    private static final String ACTION_UPLOAD_USE_TIME = "com.cyvano.aries.action.UPLOAD_USE_TIME";
    private static final String ACTION_UPLOAD_STUDY_TIME = "com.cyvano.aries.action.UPLOAD_STUDY_TIME";
    private static final String EXTRA_UID = "uid";

    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * The uid falls back to "default" here, but uploadUnLoadProgress falls back to "". Time
     * counted while no user id is stored therefore builds up under the "default_" keys and this
     * path never sends it.
     */
    public static void uploadUseTime() {
        String uid = PreferenceHelper.getString("user_info_id", "default");
        long now = System.currentTimeMillis() / 1000;
        // With no start stored yet, start defaults to now, so the first call adds 0 seconds.
        long start = PreferenceHelper.getLong(uid + "_start_study_time", now);
        // Example: start 1000, now 1600 gives spent 600. If the clock went back and start is later
        // than now, spent is clamped to 0 instead of going negative.
        long spent = Math.max(0, now - start);
        // Restarting the span at now means the next call counts only from here. Without this step
        // the same seconds would be added again.
        PreferenceHelper.setLong(uid + "_start_study_time", now);
        PreferenceHelper.setLong(uid + "_total_study_time", PreferenceHelper.getLong(uid + "_total_study_time", 0) + spent);
        PreferenceHelper.setLong(uid + "_unupload_study_time", PreferenceHelper.getLong(uid + "_unupload_study_time", 0) + spent);
        uploadUnLoadProgress();
    }

    /**
     * Sends the study time not uploaded yet; nothing is sent without a signed-in user.
     */
    public static void uploadUnLoadProgress() {
        String uid = PreferenceHelper.getString("user_info_id", "");
        // Returns without starting the service when no user is signed in or nothing is pending.
        if (StringUtils.isEmpty(uid) || PreferenceHelper.getLong(uid + "_unupload_study_time", 0) <= 0) {
            return;
        }
        Context context = GlobalContext.getAppContext();
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_UPLOAD_USE_TIME);
        // The uid goes in the intent, so the service reads the keys of the user who was signed in
        // when the upload was queued.
        intent.putExtra(EXTRA_UID, uid);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Not allowed from the background; the time stays stored for the next upload.
            LogCatUtil.DLog("aries-tag", "uploadUnLoadProgress: " + e.getMessage());
        }
    }

    /**
     * Uploads time (seconds) spent on one course video ("-1" for none), audio ("-1" for none) or
     * live class; nothing is sent without a signed-in user. A failed upload is only logged.
     */
    public static void uploadStudyVideoOrLiveTime(String courseId, String videoId, String audioId, String courseCategory, int time) {
        String uid = PreferenceHelper.getString("user_info_id", "");
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        Context context = GlobalContext.getAppContext();
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_UPLOAD_STUDY_TIME);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra("courseId", courseId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("audioId", audioId);
        intent.putExtra("courseCategory", courseCategory);
        intent.putExtra("time", time);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            LogCatUtil.DLog("aries-tag", "uploadStudyVideoOrLiveTime: " + e.getMessage());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The course-time branch is checked first and always returns, so only a use-time intent
        // reaches the code below.
        if (intent != null && ACTION_UPLOAD_STUDY_TIME.equals(intent.getAction())) {
            try {
                AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(StudyTimeApi.class)
                        .uploadStudyVideoOrLiveTime(intent.getStringExtra(EXTRA_UID), intent.getStringExtra("courseId"),
                                intent.getStringExtra("videoId"), intent.getStringExtra("audioId"),
                                intent.getStringExtra("courseCategory"), intent.getIntExtra("time", 0)).blockingFirst();
            } catch (Exception e) {
                // A failed course-time upload is dropped, since nothing stores it for a later
                // retry.
                LogCatUtil.ELog("aries-tag", "uploadStudyVideoOrLiveTime failed: " + e.getMessage());
            }
            return;
        }
        if (intent == null || !ACTION_UPLOAD_USE_TIME.equals(intent.getAction())) {
            return;
        }
        String uid = intent.getStringExtra(EXTRA_UID);
        // Pending is read again here rather than passed in the intent, so seconds added after the
        // queueing are included.
        long pending = PreferenceHelper.getLong(uid + "_unupload_study_time", 0);
        if (pending <= 0) {
            return;
        }
        try {
            BaseEntity<Object> result = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
                    .create(StudyTimeApi.class).uploadUseTime(uid, pending).blockingFirst();
            // Example: 600 pending is sent while 30 more seconds are added. The stored value is
            // 630, and 630 - 600 leaves 30. The max(0) keeps the value from going negative if it
            // was lowered in the meantime.
            if (result != null && "SUCCESS".equals(result.status)) {
                // Time added while the request ran stays pending.
                PreferenceHelper.setLong(uid + "_unupload_study_time",
                        Math.max(0, PreferenceHelper.getLong(uid + "_unupload_study_time", 0) - pending));
            }
        } catch (Exception e) {
            // On failure nothing is subtracted, so the same seconds go out with the next upload.
            LogCatUtil.ELog("aries-tag", "uploadUseTime failed: " + e.getMessage());
        }
    }
}
