package com.cyvano.aries.module.newaries.utils

import android.graphics.Bitmap
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a bitmap as a JPEG to path off the main thread, then hands path to onSaved on the main
 * thread. Nothing is handed over when there is no bitmap or the write fails.
 */
class BitmapSaveTask(private val path: String, private val onSaved: (String) -> Unit) : AsyncTask<Bitmap?, Void, Boolean>() {

    override fun doInBackground(vararg params: Bitmap?): Boolean {
        val bitmap = params.firstOrNull() ?: return false
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(saved: Boolean) {
        if (saved) onSaved(path)
    }
}
