/*
 * Builds MainActivity and checks that exactly one pending job targets MyConnectionAvailableJob. It
 * then stores 120 as the user's unsent study time, runs the job's onStartJob by hand, runs the
 * last MyIntentService start it queued, and polls until the stored value reaches 0.
 */
package com.cyvano.aries.service

import android.app.job.JobScheduler
import android.content.Context
import android.os.Looper
import com.cyvano.aries.MainActivity
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The main screen schedules the network job; when it runs, the study time not sent yet is uploaded. */
@RunWith(RobolectricTestRunner::class)
class StudyProgressJobTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun theNetworkJobUploadsPendingStudyTime() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val jobs = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).allPendingJobs
        // Counts only jobs for this service class, so other jobs the main screen schedules don't
        // affect the check.
        assertEquals(1, jobs.count { it.service.className == MyConnectionAvailableJob::class.java.name })

        // The key is prefixed with the user id 10001 set in setUp.
        PreferenceHelper.setLong("10001_unupload_study_time", 120)
        // Robolectric's job scheduler records jobs without running them, so onStartJob is invoked
        // directly.
        Robolectric.buildService(MyConnectionAvailableJob::class.java).create().get().onStartJob(null)
        val upload = generateSequence { shadowOf(app).nextStartedService }
            .last { it.component?.className == MyIntentService::class.java.name }
        Robolectric.buildService(MyIntentService::class.java, upload).create().startCommand(0, 1)

        // An 8 s deadline; each pass sleeps so upload threads can run, then idles the main looper
        // to deliver their results.
        val end = System.currentTimeMillis() + 8000
        while (PreferenceHelper.getLong("10001_unupload_study_time", 0) > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0L, PreferenceHelper.getLong("10001_unupload_study_time", 0))
    }
}
