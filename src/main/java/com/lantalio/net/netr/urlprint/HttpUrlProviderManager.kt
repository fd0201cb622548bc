package com.lantalio.net.netr.urlprint

import android.app.Activity
import android.app.AlertDialog

/**
 * Keeps the last requested URLs (recorded by AbleClient while "http_config" is on) and shows them.
 */
object HttpUrlProviderManager {
    private const val MAX = 100
    private val urls = ArrayDeque<String>()

    @Synchronized
    fun record(url: String) {
        if (urls.size == MAX) urls.removeFirst()
        urls.addLast(url)
    }

    /** Shows the recorded URLs, newest last, in a dialog over [activity]. */
    @JvmStatic
    fun startUrlPrint(activity: Activity) {
        val text = synchronized(this) { urls.joinToString("\n") }
        AlertDialog.Builder(activity)
            .setTitle("URL")
            .setMessage(if (text.isEmpty()) "-" else text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
