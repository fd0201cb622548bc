/*
 * Boots MainActivity against the stub backend and runs the push service it started, which is
 * expected to store a positive value under 10001_bindAlias. A transmitted JSON payload must then
 * become exactly one notification whose intent opens GoldenSentenceActivity with the quote id. The
 * second test builds the service directly, sets this device's ANDROID_ID, and sends kicks naming
 * two devices; only the one naming this device signs the user out. Each test starts the backend in
 * its body, and tearDown stops it.
 */
package com.cyvano.aries.service.getui

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.aries.common.manager.UserManager
import com.cyvano.aries.MainActivity
import com.cyvano.aries.module.fragment.main.company.GoldenSentenceActivity
import com.cyvano.aries.waitUntil
import com.igexin.sdk.message.GTTransmitMessage
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/**
 * The main shell registers the push service, which binds the signed-in user as its alias,
 * and a pushed golden-sentence message becomes a notification that opens that screen.
 */
@RunWith(RobolectricTestRunner::class)
class GeTuiIntentServiceTest {

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun theShellsPushServiceBindsTheUserAndNotifiesAPush() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        Robolectric.buildActivity(MainActivity::class.java).setup()

        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = app.nextStartedService
        // Drains started services until the push service; if none matches, started ends null and
        // the !! below throws.
        while (started != null && started.component?.className != GeTuiIntentService::class.java.name) started = app.nextStartedService
        val service = Robolectric.buildService(GeTuiIntentService::class.java, started!!).create().startCommand(0, 1).get()
        // The bound alias is stored under a key prefixed with the user id.
        assertTrue(PreferenceHelper.getLong("10001_bindAlias", 0L) > 0)

        // dailyQuotesId "31" is the value expected back as the notification intent's quotesId
        // extra.
        val payload = """{"title":"Golden sentence","content":"Today's words",
            "param":{"module":"13","dailyQuotesId":"31","titleLabel":"Words"}}"""
        service.onReceiveMessageData(service, GTTransmitMessage(payload.toByteArray()))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also asserts that exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Golden sentence", shadowOf(shown).contentTitle)
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(GoldenSentenceActivity::class.java.name, opens.component!!.className)
        assertEquals("31", opens.getStringExtra("quotesId"))
    }

    /** A kick pushed for the user on this device signs the shell out and brings back its main screen. */
    @Test
    fun aKickForThisDeviceSignsTheUserOut() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        val app = RuntimeEnvironment.getApplication()
        // dev-7 is the device id the second kick names, so only that kick matches this device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-7")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Makes the main screen both the top and the base activity of the only running task
        // reported by the activity manager.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            topActivity = main.componentName
            baseActivity = main.componentName
        }))
        val service = Robolectric.buildService(GeTuiIntentService::class.java).create().get()
        // Each kick carries type "1", the signed-in uid 10001 and a one-element devices array.
        val kick = { device: String -> service.onReceiveMessageData(service, GTTransmitMessage("""{"type":"1","uid":"10001","devices":["$device"]}""".toByteArray())) }

        kick("dev-8") // another device's kick
        assertTrue(UserManager.getInstance().isLogin)
        kick("dev-7")
        // Sign-out may finish after the call returns, so the test waits for it.
        waitUntil { !UserManager.getInstance().isLogin }
        assertEquals("", PreferenceHelper.getString("user_info_id", ""))
        // Any started activity with intent_jump_to_mainactivity set to 1 counts.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.getIntExtra("intent_jump_to_mainactivity", 0) == 1 })
    }
}
