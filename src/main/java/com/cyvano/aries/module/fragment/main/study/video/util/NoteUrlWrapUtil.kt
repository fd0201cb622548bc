package com.cyvano.aries.module.fragment.main.study.video.util

/**
 * Note pages (H5) opened from a class show the class's notes: their URL carries the class id.
 */
object NoteUrlWrapUtil {

    /**
     * Adds "classId=<classId>" to [url] ("?" or "&" as the URL needs). The URL is returned as it is
     * when classId is empty or the URL already names a class.
     */
    @JvmStatic
    fun ensureClassSuffix(url: String, classId: String?): String {
        if (classId.isNullOrEmpty() || url.contains("classId=")) return url
        return url + (if (url.contains("?")) "&" else "?") + "classId=" + classId
    }
}
