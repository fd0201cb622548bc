package com.cyvano.aries.service.getui

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.cyvano.aries.MainActivity
import com.cyvano.aries.module.fragment.main.company.GoldenSentenceActivity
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
 * J02 push part: the main shell registers the push service, which binds the signed-in user as its alias,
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
        while (started != null && started.component?.className != GeTuiIntentService::class.java.name) started = app.nextStartedService
        val service = Robolectric.buildService(GeTuiIntentService::class.java, started!!).create().startCommand(0, 1).get()
        assertTrue(PreferenceHelper.getLong("10001_bindAlias", 0L) > 0)

        val payload = """{"title":"Golden sentence","content":"Today's words",
            "param":{"module":"13","dailyQuotesId":"31","titleLabel":"Words"}}"""
        service.onReceiveMessageData(service, GTTransmitMessage(payload.toByteArray()))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Golden sentence", shadowOf(shown).contentTitle)
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(GoldenSentenceActivity::class.java.name, opens.component!!.className)
        assertEquals("31", opens.getStringExtra("quotesId"))
    }
}
