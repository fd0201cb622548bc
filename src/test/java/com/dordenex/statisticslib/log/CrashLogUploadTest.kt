/*
 * Two Robolectric tests drive the crash-log path against a local Backend server, whose port setUp
 * stores as the HTTP proxy preference and tearDown clears. The first lets an exception escape a
 * plain thread, then reads CrashLogManager's private crash directory by reflection to find the
 * written trace and the user id taken from preferences. The second makes Wi-Fi the active network,
 * seeds two log files and starts the upload. It then polls WorkManager's unique work until every
 * entry has finished, and checks that the logs and any zip are gone.
 */
package com.dordenex.statisticslib.log

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.dordenex.applib.util.PathUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.config.CrashLogManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.server.Backend
import java.io.File

/** A crash is written to the crash log; the logs are zipped on Wi-Fi, uploaded and reported, then cleaned. */
@RunWith(RobolectricTestRunner::class)
class CrashLogUploadTest {

    @Before
    fun setUp() {
        // The port that Backend.start returns is joined to the loopback address as
        // http_proxy_config, so the app's requests reach the local server.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // This id must come back in the crash log as "uid = 10001".
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun anUncaughtExceptionIsWrittenToTheCrashLog() {
        // Nothing in this thread catches the exception, so it reaches the default
        // uncaught-exception handler, which runs on this thread; join therefore returns only after
        // that handler is done.
        val crashed = Thread { throw IllegalStateException("boom in a worker") }
        crashed.start()
        crashed.join()

        // desCrashdir is private, hence isAccessible; CrashLogManager itself is passed as the
        // receiver of get.
        val dir = File(CrashLogManager::class.java.getDeclaredField("desCrashdir")
            .apply { isAccessible = true }.get(CrashLogManager) as String)
        // The directory may hold other logs, so the file is picked by its message text; first
        // throws if none matches.
        val log = dir.listFiles()!!.map { it.readText() }.first { it.contains("IllegalStateException: boom in a worker") }
        assertTrue(log.contains("uid = 10001"))
    }

    @Test
    fun logsAreZippedUploadedAndCleanedOnWifi() {
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow ConnectivityManager reports a connected Wi-Fi network, so the upload code
        // sees Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The two trace files in log/exception are the upload's input; the folder must be empty
        // afterwards.
        val logs = File(PathUtils.getExternalAppCachePath(), "log/exception").apply { mkdirs() }
        File(logs, "v1-a.txt").writeText("first trace")
        File(logs, "v1-b.txt").writeText("second trace")
        WorkManagerImpl.setDelegate(null) // the work manager of an earlier test's application

        CrashUploadWorkManager.startUploadCrash()

        val work = WorkManager.getInstance(app)
        // Polls for up to 15 s, sleeping 10 ms and draining the main looper each round, until no
        // entry of the unique work is unfinished; on timeout the state assertion below fails.
        val end = System.currentTimeMillis() + 15000
        while (work.getWorkInfosForUniqueWork("INNER_STORAGE_EXCEPTION").get().any { !it.state.isFinished }
            && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly two work entries are expected under the unique name, and both must have
        // succeeded.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, WorkInfo.State.SUCCEEDED),
            work.getWorkInfosForUniqueWork("INNER_STORAGE_EXCEPTION").get().map { it.state })
        assertEquals(0, logs.listFiles()!!.size)
        // No file ending in .zip may remain in the external cache root.
        assertTrue(File(PathUtils.getExternalAppCachePath()).listFiles()!!.none { it.name.endsWith(".zip") })
    }
}
