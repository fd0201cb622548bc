package com.cyvano.aries.service.getui.bean;

import java.util.List;

/**
 * A push payload (Getui transparent message or the "parm" extra of a push click): a device kick when
 * devices is filled, else a notice whose param.module names the target screen.
 */
public class SharePushMessageInfo {
    public String title;
    public String content;
    public Params param;
    private String type;
    private String uid;
    private List<String> devices;

    public String getType() { return type; }

    public String getUid() { return uid; }

    public List<String> getDevices() { return devices; }

    public static class Params {
        public String module;
        public String jsonContent;
        public String dailyId;
        public String date;
        public String mediaUrl;
        public String firstRef;
        public String secondRef;
        public String content;
        public String h5Url;
        public String sharePic;
        public String superviseId;
        public String liveId;
        public String classId;
        public String courseId;
        public String detailsImg;
        public String downLoadUrl;
        public String titleLabel;
        public String dailyQuotesId;
    }
}
