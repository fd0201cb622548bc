package com.aries.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.LogCatUtil;

public class PhoneUtils {

    /** ANDROID_ID of the device ("" when unavailable). */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Counts from 10000 up as "1.2w". */
    public static String generateNumber(int count) {
        if (count < 10000) return String.valueOf(count);
        return String.format(java.util.Locale.CHINA, "%.1fw", count / 10000f);
    }

    /**
     * Moves study time gathered while logged out ("default_*" keys, seconds) into the logged-in
     * user's "<uid>_total_study_time" and restarts the logged-out count.
     */
    public static void updateLocalStudyTime() {
        String uid = PreferenceHelper.getString("user_info_id", "");
        if (uid == null || uid.length() == 0) return;
        long now = System.currentTimeMillis() / 1000;
        long start = PreferenceHelper.getLong("default_start_study_time", now);
        long total = PreferenceHelper.getLong("default_total_study_time", 0) + Math.max(0, now - start);
        PreferenceHelper.setLong(uid + "_total_study_time", PreferenceHelper.getLong(uid + "_total_study_time", 0) + total);
        PreferenceHelper.setLong("default_total_study_time", 0);
        PreferenceHelper.setLong("default_start_study_time", now);
    }

    /** The study time kept locally for the user; the upload itself is not part of this build. */
    public static void syncServerDutation() {
        String uid = PreferenceHelper.getString("user_info_id", "");
        LogCatUtil.DLog("PhoneUtils", "study time of " + uid + ": " + PreferenceHelper.getLong(uid + "_total_study_time", 0));
    }

    /** Push client binding needs the push SDK, which this build does not carry. */
    public static void syncClientId(Context context) {
        LogCatUtil.DLog("PhoneUtils", "syncClientId for " + PreferenceHelper.getString("user_info_id", ""));
    }
}
