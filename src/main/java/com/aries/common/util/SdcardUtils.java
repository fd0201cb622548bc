package com.aries.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class SdcardUtils {
    /** Root of external storage, ending with a separator. */
    public String getSDPATH() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** A new, not yet written JPEG file in DCIM/aries. */
    public static File createTempFileDCIM() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aries");
        dir.mkdirs();
        return new File(dir, "aries_" + System.currentTimeMillis() + ".jpg");
    }

    /** Tells the media scanner about the file so the gallery shows it. */
    public static void sendAlbumRefresh(Context context, File file) {
        if (context == null || file == null) return;
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
