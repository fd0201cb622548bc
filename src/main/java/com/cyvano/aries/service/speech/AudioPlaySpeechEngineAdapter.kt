/*
 * Plays a recording in place of synthesized speech. The url passed to speak goes to
 * AudioPlayManagerPro, and that player's start, stop and complete callbacks map onto the speech
 * progress listener.
 */
package com.cyvano.aries.service.speech

import android.content.Context
import android.net.Uri
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import io.rong.imkit.manager.IAudioPlayListener

/**
 * An [ISpeechEngine] for articles that come with a recording: "speaking" plays the audio at the
 * given url through [AudioPlayManagerPro].
 */
class AudioPlaySpeechEngineAdapter : ISpeechEngine {

    private var context: Context? = null

    override fun init(context: Context, onInitListener: OnInitListener) {
        // The application context is kept so the adapter holds no screen.
        this.context = context.applicationContext
        // Reports ready at once with status 0, since playback needs no setup.
        onInitListener.onInit(0)
    }

    override fun speak(text: String, listener: onSpeechProgressListener?): Int? {
        // Before init or after destory there is no context, so speak returns null and plays
        // nothing.
        val ctx = context ?: return null
        AudioPlayManagerPro.startPlay(ctx, Uri.parse(text), object : IAudioPlayListener {
            override fun onStart(uri: Uri?) {
                listener?.onSpeakBegin()
            }

            // A stop is reported as a pause. onSpeakResumed and onSpeakError are never called by
            // this adapter.
            override fun onStop(uri: Uri?) {
                listener?.onSpeakPaused()
            }

            override fun onComplete(uri: Uri?) {
                listener?.onSpeakCompleted()
            }
        })
        // Returns 0 whenever playback was requested, whether or not the url turns out playable.
        return 0
    }

    override fun pause() = AudioPlayManagerPro.pause()

    override fun resume() = AudioPlayManagerPro.resume()

    override fun stop() = AudioPlayManagerPro.stopPlay()

    override fun destory() {
        AudioPlayManagerPro.stopPlay()
        // With the context cleared, speak returns null until init is called again.
        context = null
    }
}
