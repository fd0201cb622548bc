/*
 * Calls TinkerInitService's onHandleWork through reflection, with a ProxyBackend set as the app's
 * proxy that records the text of each request. The test polls those records for the repair-package
 * query and checks that it carries uid=10001 and an appVersion. It then checks that no
 * tinker_patch.apk was written to the service's files dir.
 */
package com.cyvano.aries

import android.content.Intent
import android.os.Looper
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.ProxyBackend
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The queued hot-fix query names the user and the app version; a reply without a patch downloads nothing. */
@RunWith(RobolectricTestRunner::class)
class TinkerPatchQueryTest {
    private val backend = ProxyBackend()

    @Before
    fun setUp() {
        backend.useAsProxy()
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun theQueryNamesTheUserAndTheAppVersion() {
        val service = Robolectric.buildService(TinkerInitService::class.java).create().get()
        TinkerInitService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent("initTinker"))

        val end = System.currentTimeMillis() + 8000
        // Polls for up to eight seconds and idles the main looper on each pass. The single() call
        // below also fails if the query was sent more than once.
        while (backend.requested.none { it.contains("appRepair/getAppRepairPackage") } && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val query = backend.requested.single { it.contains("appRepair/getAppRepairPackage") }
        assertTrue(query, query.contains("uid=10001") && query.contains("appVersion="))
        // The short sleep and idle give any download the reply might start time to write its file
        // before the absence check.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(service.filesDir, "tinker_patch.apk").exists())
    }
}
