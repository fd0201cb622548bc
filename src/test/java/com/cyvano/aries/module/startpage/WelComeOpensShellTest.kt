/*
 * Exercises the launcher screen three ways against the stub backend: agreeing to the privacy
 * dialog leads to the lab shell, and a tapped ad either opens the video player by id or, when it
 * has no page, starts the screen's main class. Each test starts the backend in its body and clears
 * the preferences in finally, so they are reset even when an assertion fails. tapAd performs the
 * shared steps: build the launcher, agree when the dialog is there, post the ad event, and answer
 * the ad screen's result with the chosen ad. texts flattens a view tree's TextView strings.
 */
package com.cyvano.aries.module.startpage

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.ad.bean.AppAdsList
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.video.VideoPlayByIdActivity
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.Backend
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import java.util.concurrent.TimeUnit

/** Agreeing to the privacy dialog at the launcher opens the lab shell (no company chosen) with its tabs; a tapped ad's video plays. */
@RunWith(RobolectricTestRunner::class)
class WelComeOpensShellTest {

    @Test
    fun agreeingOpensTheLabShell() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        try {
            val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
            // firstOrNull and the safe calls skip the click when no dialog fragment is showing;
            // the assertions that follow then decide the outcome.
            welcome.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
                ?.dialog?.findViewById<View>(R.id.tv_agree)?.performClick()
            // Advances the main looper's clock by 4 seconds, so tasks posted with a delay up to
            // then run before the started activity is read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)

            val next = shadowOf(welcome).nextStartedActivity
            assertEquals(MainLabActivity::class.java.name, next.component!!.className)
            val shell = Robolectric.buildActivity(MainLabActivity::class.java, next).setup().get()
            // containsAll ignores order and any further texts; only the four tab labels must be
            // present.
            assertTrue(texts(shell.window.decorView).containsAll(listOf("首页", "书包", "读书", "俱乐部")))
        } finally {
            Backend.stop()
            PreferenceHelper.setString("http_proxy_config", "")
        }
    }

    @Test
    fun anAdsVideoPlaysByItsId() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        try {
            // The ad's title must come back as the player's title for the final wait to end.
            val welcome = tapAd(AppAdsList.Ads().apply { skipType = "7"; skipTypeId = 2500; title = "Chapter 1" })

            // Drains started activities until the video player; first() throws if none of them is
            // that screen.
            val next = generateSequence { shadowOf(welcome).nextStartedActivity }
                .first { it.component?.className == VideoPlayByIdActivity::class.java.name }
            val video = Robolectric.buildActivity(VideoPlayByIdActivity::class.java, next).setup().get()
                .findViewById<AriesVideoView>(R.id.video_view)
            waitUntil { video.groupValue.get<String>(ControllerCover.KEY_TITLE) == "Chapter 1" } // its address came
        } finally {
            Backend.stop()
            PreferenceHelper.setString("http_proxy_config", "")
            // This test also set the user id, so it clears it too, unlike the first test.
            PreferenceHelper.setString("user_info_id", "")
        }
    }

    @Test
    fun anAdWithoutItsPageOpensTheMainScreen() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
        try {
            val welcome = tapAd(AppAdsList.Ads().apply { skipType = "1"; title = "Spring offer" }) // a web page ad with no address

            // toList drains every started activity; intents without a component map to null and
            // simply don't match.
            val started = generateSequence { shadowOf(welcome).nextStartedActivity }.map { it.component?.className }.toList()
            // Compared with jumpMainClass, so the check follows whichever class the launcher
            // chooses as its main screen.
            assertTrue(started.contains(welcome.jumpMainClass.name))
        } finally {
            Backend.stop()
            PreferenceHelper.setString("http_proxy_config", "")
            PreferenceHelper.setString("user_info_id", "")
        }
    }

    /** Starts the app, agrees to the terms, and taps this ad on the ad screen. */
    private fun tapAd(tapped: AppAdsList.Ads): WelComeActivity {
        val welcome = Robolectric.buildActivity(WelComeActivity::class.java).setup().get()
        welcome.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.dialog?.findViewById<View>(R.id.tv_agree)?.performClick()
        // Posting this event on the default EventBus is what is expected to start the ad screen
        // for a result, which the next line reads.
        EventBus.getDefault().post(MessageEvent<Any>("adEventKey"))
        // If no activity was started for a result, the read yields null and the test fails here.
        val ad = shadowOf(welcome).nextStartedActivityForResult.intent
        // receiveResult delivers a result for the request made with that intent, with 123 as the
        // result code and the ad as the adBunderKey extra.
        shadowOf(welcome).receiveResult(ad, 123, Intent().putExtra("adBunderKey", tapped))
        return welcome
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
