/*
 * Links a reset button, a complete button, a time label and an AudioRecordView through a swappable
 * AudioState object. Each click goes to the current state, and states replace themselves through
 * setState. A second listener on the AudioRecordManagerPro singleton updates the label on every
 * tick and falls back to IdleState once recording has stopped.
 */
package com.cyvano.aries.view.audio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.lang.ref.WeakReference
import com.aries.common.util.DateUtils
import com.cyvano.aries.R
import com.cyvano.aries.utils.audio.AudioRecordManagerPro
import com.cyvano.aries.view.audio.affix.AudioState
import com.cyvano.aries.view.audio.affix.IdleState
import com.cyvano.aries.view.audio.affix.PauseState
import com.cyvano.aries.view.audio.affix.StartState

/**
 * 整体录音
 */
class ComposeRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_compose_record, this)
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // mState is lateinit, but initState below assigns an IdleState before any click can
            // arrive.
            mState.clickRest()
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            mState.clickComplete()
        }
        findViewById<AudioRecordView>(R.id.audioRecordView).setOnClickListener {
            mState.clickAudio()
        }
        initState()
        // The weak reference keeps the singleton's listener from holding this view alive; ticks
        // that arrive after the view is collected are ignored.
        val viewRef = WeakReference(this)
        AudioRecordManagerPro.getInstance().registerOnAudioRecordListener(object :
            AudioRecordManagerPro.OnAudioRecordingListener {
            override fun onTimeChangeRecord(longTime: Long, recordManager: AudioRecordManagerPro?) {
                val view = viewRef.get() ?: return
                if (longTime > 0 && recordManager!!.isRecording) {
                    view.findViewById<TextView>(R.id.tv_time)
                        .text = DateUtils.time2mmss(longTime)
                } else {
                    // A zero time, or a manager that is not recording, puts the view back into the
                    // idle state.
                    view.initState()
                }
            }
        })
    }


    private lateinit var mState: AudioState

    fun setState(state: AudioState) {
        mState = state
    }

    val audioView: AudioRecordView
        get() = findViewById(R.id.audioRecordView)

    fun getResetView(): View {
        return findViewById<TextView>(R.id.tv_reset)
    }

    fun getCompleteView(): View {
        return findViewById<TextView>(R.id.tv_complete)
    }

    fun initState() {
        // An existing IdleState is kept and only its label is reset; any other state is replaced
        // by a new IdleState bound to this view.
        if (this::mState.isInitialized && mState is IdleState) {
            findViewById<TextView>(R.id.tv_time).text = "开始录音"
        } else {
            mState = IdleState(this)
            findViewById<TextView>(R.id.tv_time).text = "开始录音"
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            // Losing window focus while in StartState swaps in a PauseState, so later clicks
            // follow the paused behaviour.
            if (mState is StartState) {
                mState = PauseState(this)
            }
        }

    }


}
