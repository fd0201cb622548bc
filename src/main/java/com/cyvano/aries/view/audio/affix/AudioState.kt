package com.cyvano.aries.view.audio.affix

import com.cyvano.aries.view.audio.ComposeRecordView

/**
 * What the buttons of a [ComposeRecordView] do in one recording state: the record button
 * ([clickAudio]), reset ([clickRest]) and complete ([clickComplete]). Each step sets the next state.
 */
abstract class AudioState(protected val view: ComposeRecordView) {
    abstract fun clickAudio()

    /** Drops the recording and goes back to idle. */
    open fun clickRest() {
        view.audioView.initRecord()
        view.setState(IdleState(view))
    }

    /** Finishes the recording and goes back to idle. */
    open fun clickComplete() {
        view.audioView.completeRecord()
        view.setState(IdleState(view))
    }
}

/** Nothing recorded yet: the record button starts a new recording; reset and complete do nothing. */
class IdleState(view: ComposeRecordView) : AudioState(view) {
    override fun clickAudio() {
        view.audioView.startRecord()
        view.setState(StartState(view))
    }

    override fun clickRest() {}

    override fun clickComplete() {}
}

/** Recording: the record button pauses. */
class StartState(view: ComposeRecordView) : AudioState(view) {
    override fun clickAudio() {
        view.audioView.pauseRecord()
        view.setState(PauseState(view))
    }
}

/** Paused: the record button carries on with the same recording. */
class PauseState(view: ComposeRecordView) : AudioState(view) {
    override fun clickAudio() {
        view.audioView.startRecord()
        view.setState(StartState(view))
    }
}
