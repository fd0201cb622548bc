package com.cyvano.aries.service.speech

import android.content.Context

/** A reader that speaks a text (or plays an audio) for [SpeechTextManager]. */
interface ISpeechEngine {
    /** Prepares the engine; [onInitListener] gets 0 once it can speak, another status when it can't. */
    fun init(context: Context, onInitListener: OnInitListener)

    /** Starts speaking [text], dropping what is being spoken; the result is the engine's status of the request. */
    fun speak(text: String, listener: onSpeechProgressListener?): Int?

    fun pause()

    fun resume()

    fun stop()

    fun destory()
}

/** Told whether an [ISpeechEngine] is ready (status 0) or failed to start. */
interface OnInitListener {
    fun onInit(status: Int)
}

/** Progress of one [ISpeechEngine.speak] request. */
interface onSpeechProgressListener {
    fun onSpeakBegin()

    fun onSpeakPaused()

    fun onSpeakResumed()

    fun onSpeakCompleted()

    fun onSpeakError()
}
