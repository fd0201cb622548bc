/*
 * Checks when UpLoadStudyVideoTimeClass hands a study span to the upload service, using a
 * ProxyBackend that records the paths and bodies of the app's requests. Each span is started and
 * ended with the same player object and id. Ending a span before two seconds have passed starts
 * nothing. After a 2.1 s advance of both the real and the shadow clock, ending it starts the
 * service with the course, audio id and whole seconds. The first test then runs that service and
 * replays the recorded form to the local backend to see it accepted. The second test checks that
 * ending again after another pause starts no service.
 */
package com.cyvano.aries.module.live

import com.cyvano.aries.module.live.activity.UpLoadStudyVideoTimeClass
import com.cyvano.aries.service.MyIntentService
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.ProxyBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.Backend
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A study span of two seconds or more is uploaded with its whole seconds; a shorter one is not. */
@RunWith(RobolectricTestRunner::class)
class StudyTimeRecorderTest {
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
    fun spansOfTwoSecondsAndMoreReachTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        val player = Any()
        UpLoadStudyVideoTimeClass.recordTimeStart(player, "7")
        UpLoadStudyVideoTimeClass.recordTimeEnd(player, "7", false, "300", "-1", "")
        assertNull(shadowOf(app).nextStartedService) // under two seconds: kept running, nothing sent

        // Both clocks move: real time by sleeping and Robolectric's system clock by advanceBy.
        // Either way the span passes 2 s, so it counts at least 2 whole seconds.
        Thread.sleep(2100)
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100))
        UpLoadStudyVideoTimeClass.recordTimeEnd(player, "7", false, "300", "-1", "")
        val upload = shadowOf(app).nextStartedService
        assertEquals("300", upload.getStringExtra("courseId"))
        assertEquals("-1", upload.getStringExtra("audioId"))
        assertTrue(upload.getIntExtra("time", 0) >= 2)

        // The service is driven by hand: it is built, created and given the intent with start id
        // 1.
        Robolectric.buildService(MyIntentService::class.java, upload).create().get().onStartCommand(upload, 0, 1)
        val end = System.currentTimeMillis() + 8000
        // The request goes out off the test thread, so the test waits up to 8 s for the upload
        // path to be recorded.
        while (backend.requested.none { it.endsWith("studyData/uploadStudyVideoOrLiveTime") } && System.currentTimeMillis() < end) {
            Thread.sleep(5)
        }
        // Exactly one upload request is sent.
        assertEquals(1, backend.requested.count { it.endsWith("studyData/uploadStudyVideoOrLiveTime") })

        // The backend stand-in takes the upload as the app sends it.
        val form = backend.bodies[backend.requested.indexOfFirst { it.endsWith("studyData/uploadStudyVideoOrLiveTime") }]
        // The recorded body is posted form-encoded to the local backend's upload path, and the
        // reply must report SUCCESS.
        val c = URL("http://127.0.0.1:" + Backend.start(0) + "/studyData/uploadStudyVideoOrLiveTime").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        val reply = c.inputStream.bufferedReader().readText()
        // The backend is stopped before the assertion, so a failing check does not leave it
        // running.
        Backend.stop()
        assertTrue(reply, reply.contains("\"status\":\"SUCCESS\""))
    }

    /** An ended span is not counted on: the pause after it reaches no upload. */
    @Test
    fun timeAfterTheEndIsNotUploaded() {
        val app = RuntimeEnvironment.getApplication()
        val player = Any()
        UpLoadStudyVideoTimeClass.recordTimeStart(player, "7")
        Thread.sleep(2100)
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100))
        // This end closes the span and starts the upload.
        UpLoadStudyVideoTimeClass.recordTimeEnd(player, "7", false, "300", "-1", "")
        assertTrue(shadowOf(app).nextStartedService.getIntExtra("time", 0) >= 2)

        Thread.sleep(2100)
        ShadowSystemClock.advanceBy(Duration.ofMillis(2100))
        UpLoadStudyVideoTimeClass.recordTimeEnd(player, "7", false, "300", "-1", "")
        // The later end finds no open span for this player and id, so no service starts.
        assertNull(shadowOf(app).nextStartedService)
    }
}
