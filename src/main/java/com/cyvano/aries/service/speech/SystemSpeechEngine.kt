/*
 * Adapts the platform TextToSpeech engine to ISpeechEngine. init creates the engine and logs its
 * engines, language and voice. speak installs a fresh progress listener and then flushes the queue
 * with the new text. stop and destory end playback or release the engine. The engine holds only
 * one progress listener, so callbacks always go to the listener from the latest speak call.
 */
package com.cyvano.aries.service.speech

import android.content.Context
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.lantalio.common.util.utils.LogCatUtil

class SystemSpeechEngine : ISpeechEngine {

    private var textToSpeech: TextToSpeech? = null


    override fun init(context: Context, onInitListener: OnInitListener) {
        // Initialization is asynchronous: the status reaches onInitListener later, so the logging
        // below may run before the engine is ready.
        textToSpeech =
                TextToSpeech(context.applicationContext, TextToSpeech.OnInitListener {
                    onInitListener.onInit(it)
                })
        textToSpeech?.engines?.forEach {
            LogCatUtil.DLog(
                    "SystemSpeechEngine",
                    it.toString()
            )
        }
        LogCatUtil.DLog("SystemSpeechEngine", textToSpeech?.language.toString())
        if (Build.VERSION.SDK_INT >= 21) {
            LogCatUtil.DLog(
                    "SystemSpeechEngine",
                    textToSpeech?.voice?.toString()
            )
        }
    }

    override fun speak(text: String, listener: onSpeechProgressListener?): Int? {
        // This replaces the listener from any earlier speak call, so callbacks for a flushed
        // utterance also reach the newest listener.
        textToSpeech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onDone(utteranceId: String?) {
                LogCatUtil.DLog("SystemSpeechEngine", utteranceId)
                listener?.onSpeakCompleted()
            }

            override fun onError(utteranceId: String?) {
                LogCatUtil.DLog("SystemSpeechEngine", "onError - " + utteranceId)
                listener?.onSpeakError()
            }

            override fun onStart(utteranceId: String?) {
                LogCatUtil.DLog("SystemSpeechEngine", "onStart - " + utteranceId)
            }

            override fun onRangeStart(
                    utteranceId: String?,
                    start: Int,
                    end: Int,
                    frame: Int
            ) {
                LogCatUtil.DLog("SystemSpeechEngine", "onRangeStart - " + utteranceId)
                super.onRangeStart(utteranceId, start, end, frame)
            }

            override fun onStop(
                    utteranceId: String?,
                    interrupted: Boolean
            ) {
                // Any stopped utterance is reported as a pause, whether it was ended by stop() or
                // flushed by a later speak.
                super.onStop(utteranceId, interrupted)
                LogCatUtil.DLog("SystemSpeechEngine", "onStop - " + utteranceId)
                listener?.onSpeakPaused()
            }

            override fun onBeginSynthesis(
                    utteranceId: String?,
                    sampleRateInHz: Int,
                    audioFormat: Int,
                    channelCount: Int
            ) {
                LogCatUtil.DLog("SystemSpeechEngine", "onBeginSynthesis - " + utteranceId)
                // Callers learn that speech has begun when synthesis starts, not from onStart.
                listener?.onSpeakBegin()
            }
        })
        // QUEUE_FLUSH drops whatever is queued or playing. Every call uses the same utteranceId,
        // "speak". The result is null if init was never called.
        return textToSpeech?.speak(text, TextToSpeech.QUEUE_FLUSH, hashMapOf("utteranceId" to "speak"))
    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun stop() {
        if (textToSpeech != null) {
            // Stops only while speaking, so an idle engine is left alone.
            if (textToSpeech!!.isSpeaking) textToSpeech!!.stop()
        }
    }

    override fun destory() {
        if (textToSpeech != null) {
            // The field is not cleared after shutdown, so init has to be called again before speak
            // can be used.
            textToSpeech!!.shutdown()
        }
    }
}
