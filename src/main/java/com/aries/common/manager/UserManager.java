package com.aries.common.manager;

import com.lantalio.common.util.cache.PreferenceHelper;

/**
 * The logged-in user, read from the preferences on every call (SaveUserInfoUtil writes them,
 * the company pickers write the USER_INFO_COMPANY_SAAS_* keys).
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The user id, "" when logged out. */
    public String getUid() {
        return PreferenceHelper.getString("user_info_id", "");
    }

    public boolean isLogin() {
        String uid = getUid();
        return uid != null && uid.length() > 0;
    }

    public String getTicket() {
        return PreferenceHelper.getString("user_info_ticket", "");
    }

    public String getUserName() {
        return PreferenceHelper.getString("name", "");
    }

    public String getUserAvatar() {
        return PreferenceHelper.getString("avatar", "");
    }

    /** Coach role (USER_INFO_ROLE_TYPE 2). */
    public boolean isCoach() {
        return PreferenceHelper.getInt("USER_INFO_ROLE_TYPE", 0) == 2;
    }

    /** The user's own company. */
    public String getCompanyId() {
        return PreferenceHelper.getString("USER_INFO_COMPANY_ID", "");
    }

    public String getPlatformCompanyId() {
        return PreferenceHelper.getString("USER_INFO_PLATFORM_COMPANY_ID", "");
    }

    /** The chosen tenant (SaaS) company, -1 when none. */
    public int getSaasCompanyId() {
        return PreferenceHelper.getInt("USER_INFO_COMPANY_SAAS_ID", -1);
    }

    public String getSaasCompanyName() {
        return PreferenceHelper.getString("USER_INFO_COMPANY_SAAS_NAME", "");
    }
}
