/*
 * Plain data holder for the login and user-info answer: its fields are written through setters and
 * read back through matching getters, and no method does anything else. Both classes are
 * Serializable, so a whole LoginResult, its user included, can be put into a Bundle or Intent
 * extra.
 */
package com.aries.common.bean;

import java.io.Serializable;

/** Login / user-info answer: the session ticket, a result status and the user. */
public class LoginResult implements Serializable {
    /**
     * This uid and the user's own uid are separate fields; nothing in this class keeps them equal.
     */
    private String uid;
    private String ticket;
    /** "1" success, "0" session expired. */
    private String resultStatus;
    /**
     * Null until setUser is called; getUser hands it back unchecked, so callers test for null.
     */
    private User user;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getTicket() { return ticket; }
    public void setTicket(String ticket) { this.ticket = ticket; }
    public String getResultStatus() { return resultStatus; }
    public void setResultStatus(String resultStatus) { this.resultStatus = resultStatus; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }

    /**
     * Must stay Serializable: serializing a LoginResult writes its user too, and a
     * non-serializable User would make that throw NotSerializableException.
     */
    public static class User implements Serializable {
        private String uid;
        private String name;
        private String avatar;
        private String mobile;
        private String sign;
        private String backImage;
        /** 1 student, 2 coach. */
        private int roleType;
        private String companyId;
        private String platformCompanyId;
        /** "1" when the account is disabled. */
        private String isDisabled;
        private String addressManageH5;
        private String isHasTeacherHomePage;

        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public String getMobile() { return mobile; }
        public void setMobile(String mobile) { this.mobile = mobile; }
        /** The personal signature. */
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
        public String getBackImage() { return backImage; }
        public void setBackImage(String backImage) { this.backImage = backImage; }
        /**
         * An int, unlike the String flags, so it reads 0 when never set, which is neither student
         * nor coach.
         */
        public int getRoleType() { return roleType; }
        public void setRoleType(int roleType) { this.roleType = roleType; }
        public String getCompanyId() { return companyId; }
        public void setCompanyId(String companyId) { this.companyId = companyId; }
        public String getPlatformCompanyId() { return platformCompanyId; }
        public void setPlatformCompanyId(String platformCompanyId) { this.platformCompanyId = platformCompanyId; }
        /**
         * A String flag, so compare it with "1".equals(...) rather than ==, which compares
         * references.
         */
        public String getIsDisabled() { return isDisabled; }
        public void setIsDisabled(String isDisabled) { this.isDisabled = isDisabled; }
        public String getAddressManageH5() { return addressManageH5; }
        public void setAddressManageH5(String addressManageH5) { this.addressManageH5 = addressManageH5; }
        public String getIsHasTeacherHomePage() { return isHasTeacherHomePage; }
        public void setIsHasTeacherHomePage(String isHasTeacherHomePage) { this.isHasTeacherHomePage = isHasTeacherHomePage; }
    }
}
