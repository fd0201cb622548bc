package com.cyvano.aries.module.newaries.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/** Picture helpers of the schoolbag background: crop a picked image and read the result back. */
object TakePhoto {

    /** The request code the crop answers with. */
    const val REQUEST_CROP = 3022

    /** Where the last crop writes its picture. */
    @JvmStatic
    var tempUri: Uri? = null

    /** Starts the system crop for a wide (2:1) background picture. */
    @JvmStatic
    fun startBgPhotoZoom(activity: Activity, uri: Uri) {
        val out = File(activity.externalCacheDir ?: activity.cacheDir, "schoolbag_bg_crop.jpg")
        tempUri = Uri.fromFile(out)
        val intent = Intent("com.android.camera.action.CROP")
            .setDataAndType(uri, "image/*")
            .putExtra("crop", "true")
            .putExtra("aspectX", 2)
            .putExtra("aspectY", 1)
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
            .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CROP)
    }

    /** The file path of a file or media-store uri (null when there is none). */
    @JvmStatic
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { c ->
            if (c.moveToFirst()) return c.getString(0)
        }
        return null
    }

    /** Decodes the picture at path, scaled down to at most about 1080 pixels wide. */
    @JvmStatic
    fun loadingImageBitmap(context: Context, path: String?): Bitmap? {
        if (path == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= 1080) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
