package com.cyvano.aries.utils;

import android.webkit.MimeTypeMap;

public class IntentMimeTypeUtils {
    /** The MIME type of a file extension such as ".pdf"; any type when unknown. */
    public static String getMimeType(String extension) {
        String ext = extension == null ? "" : extension.replace(".", "").toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
