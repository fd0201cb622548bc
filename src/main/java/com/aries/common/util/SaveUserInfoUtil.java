/*
 * Writes a login result's user fields to preferences under fixed keys, and removes them again on
 * logout.
 */
package com.aries.common.util;

import com.aries.common.bean.LoginResult;
import com.lantalio.common.util.cache.PreferenceHelper;

/** Stores the logged-in user in the preferences that UserManager and the screens read. */
public class SaveUserInfoUtil {

    public static void save(LoginResult.User user) {
        // A null user leaves any stored values untouched.
        if (user == null) return;
        PreferenceHelper.setString("user_info_id", user.getUid());
        PreferenceHelper.setString("name", user.getName());
        PreferenceHelper.setString("avatar", user.getAvatar());
        PreferenceHelper.setString("mobile", user.getMobile());
        PreferenceHelper.setString("gisnature", user.getSign());
        PreferenceHelper.setString("backbgimage", user.getBackImage());
        PreferenceHelper.setInt("USER_INFO_ROLE_TYPE", user.getRoleType());
        PreferenceHelper.setString("USER_INFO_COMPANY_ID", user.getCompanyId());
        PreferenceHelper.setString("USER_INFO_PLATFORM_COMPANY_ID", user.getPlatformCompanyId());
        // The login flag is written last, after all the user fields.
        PreferenceHelper.setBoolean("USER_INFO_LOGIN", true);
    }

    /** Forgets the user and the session ticket. */
    public static void clear() {
        // Holds every key that save writes plus "user_info_ticket", which save never sets. A key
        // added to save must be added here too, or it survives logout.
        String[] keys = {"user_info_id", "user_info_ticket", "name", "avatar", "mobile", "gisnature", "backbgimage",
                "USER_INFO_ROLE_TYPE", "USER_INFO_COMPANY_ID", "USER_INFO_PLATFORM_COMPANY_ID", "USER_INFO_LOGIN"};
        for (String key : keys) PreferenceHelper.remove(key);
    }
}
