// Stand-in for RongCloud IMLib's io.rong.imlib.model.MessageContent: the base of every message body
// (the SDK's and the app's own), Parcelable, encoded to bytes, with the sender's UserInfo.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;

    public MessageContent() {
    }

    /** Decoding constructor of subclasses: the bytes that {@link #encode()} produced. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
