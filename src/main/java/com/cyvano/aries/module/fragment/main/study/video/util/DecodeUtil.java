package com.cyvano.aries.module.fragment.main.study.video.util;

import android.util.Base64;

import com.lantalio.audio.bean.ChapterInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Play addresses may come from the server Base64-encoded. A plain address (one with a scheme such
 * as "https://") is returned as it is; null gives "".
 */
public class DecodeUtil {

    public static String getDecodeUrl(String url) {
        if (url == null) return "";
        String trimmed = url.trim();
        if (trimmed.isEmpty() || trimmed.contains("://")) return trimmed;
        try {
            String decoded = new String(Base64.decode(trimmed, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            return decoded.contains("://") ? decoded : trimmed;
        } catch (IllegalArgumentException e) {
            return trimmed;
        }
    }

    /** Decodes the videoUrl of every line in place and returns the same list. */
    public static List<ChapterInfo.CoursesBean.VideoInfoBean> decodeUrl(List<ChapterInfo.CoursesBean.VideoInfoBean> lines) {
        if (lines == null) return null;
        for (ChapterInfo.CoursesBean.VideoInfoBean line : lines) {
            if (line != null) line.videoUrl = getDecodeUrl(line.videoUrl);
        }
        return lines;
    }
}
