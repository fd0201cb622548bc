/*
 * Runs a two-file chat upload through CommonCommonUploadOssPresenter against the local Backend,
 * which the client reaches through the "http_proxy_config" preference. The test pumps the main
 * looper until the listener reports success or an error. It then checks three things: each stored
 * entry has an id, its URL path is /files/ plus that id, and fetching that path from the Backend
 * returns the text the file was written with, in input order.
 */
package com.aries.chat.service

import android.os.Looper
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend
import java.io.File
import java.net.URL

/**
 * A chat file upload sends each file to the upload service and hands its listener, once
 * every file is stored, the list with the URL and id the service gave each file.
 */
@RunWith(RobolectricTestRunner::class)
class ChatFileUploadTest {

    /**
     * Set in setUp from what Backend.start returns; the final assertion rebuilds URLs with it.
     */
    private var port = 0

    @Before
    fun setUp() {
        port = Backend.start(0)
        // Routes the presenter's requests to the Backend on this port; the preference must be set
        // before the upload starts.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Emptied after stopping so a later test does not send requests to a closed port.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun listenerGetsTheStoredUrls() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val files = listOf("notes.txt" to "first file", "plan.txt" to "second file").map { (name, text) ->
            CommonCommonUploadOssPresenter.UpLoadFileInfo(File(dir, name).apply { writeText(text) })
        }
        var stored: List<CommonCommonUploadOssPresenter.UpLoadFileInfo>? = null
        var error: String? = null
        CommonCommonUploadOssPresenter(files.toMutableList(), object : CommonCommonUploadOssPresenter.OnUploadOssListener {
            override fun onSuccess(list: MutableList<CommonCommonUploadOssPresenter.UpLoadFileInfo>) { stored = list }
            override fun onError(mes: String?) { error = mes }
        }).uploadOssByFileList("uploadImage", "imageFile")

        // Robolectric runs queued main-looper work only when asked, so the loop idles it every 5
        // ms until a callback fires or 10 s pass. On timeout both values stay null, and stored!!
        // fails below.
        val end = System.currentTimeMillis() + 10000
        while (stored == null && error == null && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(null, error)
        assertEquals(2, stored!!.size)
        assertTrue(stored!!.all { it.id.isNotEmpty() && URL(it.ossUrl).path == "/files/" + it.id })
        assertEquals(listOf("first file", "second file"), stored!!.map { URL("http://127.0.0.1:$port" + URL(it.ossUrl).path).readText() })
    }
}
