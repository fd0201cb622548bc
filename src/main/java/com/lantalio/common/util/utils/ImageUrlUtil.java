package com.lantalio.common.util.utils;

public class ImageUrlUtil {
    /** Asks the OSS image service for the picture scaled to fit width x height. */
    public static String resizeOssImage(String url, int width, int height) {
        if (url == null || url.length() == 0 || url.contains("x-oss-process")) return url;
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,m_lfit,w_" + width + ",h_" + height;
    }
}
