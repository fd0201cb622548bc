package com.cyvano.aries.service.speech

import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.edupage.activity.ListenListActivity
import com.cyvano.aries.waitUntil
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
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.server.Backend

/** "Listen to all" fetches each article and reads it with the system speech engine, one after another. */
@RunWith(RobolectricTestRunner::class)
class SpeechListenTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        SpeechTextManager.destory()
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun listenToAllReadsTheArticlesInOrder() {
        val activity = Robolectric.buildActivity(ListenListActivity::class.java,
            ListenListActivity.createIntent(RuntimeEnvironment.getApplication(), "听书", "2", false)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_article_list)
        waitUntil { list.adapter!!.itemCount >= 2 }

        activity.findViewById<View>(R.id.tv_listen_all).performClick()
        // The engine reports ready, as a device's does; Robolectric's never calls onInit by itself.
        waitUntil { ShadowTextToSpeech.getLastTextToSpeechInstance() != null }
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Robolectric's engine finishes each text at once: the next article is fetched and read, and
        // after the last one the reader closes.
        waitUntil { spoken().size >= 2 && !SpeechTextManager.initializeState }
        assertEquals(listOf("Text of The Goal.", "Text of Lean Thinking."), spoken().map { it.substringBefore(" Text") })
        assertEquals("Lean Thinking", SpeechTextManager.currentPlayInfo?.book?.title)
    }

    private fun spoken(): List<String> {
        val tts: TextToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return emptyList()
        return shadowOf(tts).spokenTextList
    }
}
