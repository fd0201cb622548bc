package com.cyvano.aries.utils;

import com.aries.common.manager.UserManager;
import com.lantalio.common.util.utils.StringUtils;

/** User checks of the publish screens. */
public class DesUtil {

    /**
     * Whether the signed-in user may publish to others: only a user who belongs to a company (any
     * company id, "-1" being the public one) may; others publish for themselves only.
     */
    public static boolean isPermissionSend() {
        return !StringUtils.isEmpty(UserManager.getInstance().getCompanyId());
    }
}
