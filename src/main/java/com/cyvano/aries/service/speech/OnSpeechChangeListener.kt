package com.cyvano.aries.service.speech

/**
 * Told what the speech reader is doing. Every method does nothing unless overridden, so a screen
 * overrides only those it shows. [SpeechTextManager] reports [onSpeechPos] when an article starts
 * and [onSpeechStop] when the reading ends.
 */
interface OnSpeechChangeListener {
    /** The article with this id is being read. */
    fun onSpeechPos(id: Int) {}

    /** Reading has ended. */
    fun onSpeechStop() {}

    fun onStart(playUserId: String, model: SpeechChapterModel?) {}

    fun onStop(playUserId: String) {}

    fun onPause(playUserId: String) {}

    fun onSpeechProgress(playUserId: String, text: String?, start: Int, end: Int) {}

    fun onChapterCompleted(playUserId: String, position: Int, model: SpeechChapterModel?) {}

    fun onComplete(playUserId: String) {}

    fun onSpeechError(error: SpeechError) {}

    fun onResultLoaded() {}

    fun onPlayPrevious() {}

    fun onPlayNext() {}

    fun onIsPlaying(isPlay: Boolean) {}

    fun onCurrentIndex(index: Int) {}
}

/** A chapter (article) handed to [OnSpeechChangeListener] while it is read. */
class SpeechChapterModel

/** A failure of the speech reader, handed to [OnSpeechChangeListener.onSpeechError]. */
class SpeechError
