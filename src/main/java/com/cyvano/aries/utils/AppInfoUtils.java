package com.cyvano.aries.utils;

import com.lantalio.common.util.cache.PreferenceHelper;

/** App-side state of the signed-in user (chosen company, cached role) dropped on logout. */
public class AppInfoUtils {
    public static void clear() {
        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", "");
        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", "");
        PreferenceHelper.setBoolean("cache_schoolbag_teacher_role", false);
    }
}
