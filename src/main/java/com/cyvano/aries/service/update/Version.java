package com.cyvano.aries.service.update;

import java.io.Serializable;

/**
 * Reply of the version request (same shape as BaseEntity). Serializable, because the update dialog
 * hands it to the download service in a broadcast.
 */
public class Version implements Serializable {

    public String status;
    public String msg;
    public VersionInfo rt;

    public static class VersionInfo implements Serializable {
        /** 版本号, compared with the installed versionCode */
        public int verCode;
        public String verName;
        public String updateContent;
        public String downloadUrl;
        /** "1": 强制更新 */
        public String forceUpdate;
    }
}
