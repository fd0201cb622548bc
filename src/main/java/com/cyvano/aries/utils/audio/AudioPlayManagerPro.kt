/*
 * Plays one audio URI at a time through a MediaPlayer, holds transient audio focus while it plays,
 * and reports start, stop and completion to an IAudioPlayListener. startPlay first sends onStop to
 * the previous listener and tears down the old player, then builds a new player that starts itself
 * once asynchronous preparation ends. Completion, errors, permanent focus loss and stopPlay all
 * lead to reset. Reset releases the player, abandons focus, restores normal audio mode and clears
 * the stored URI and listener. All state sits in the object's fields, so at most one playback and
 * one listener exist at a time.
 */
package com.cyvano.aries.utils.audio

import android.content.Context
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.net.Uri
import android.os.PowerManager

import com.lantalio.common.util.utils.LogCatUtil

import io.rong.common.RLog
import io.rong.imkit.manager.IAudioPlayListener

object AudioPlayManagerPro {
    /**
     * Current player: replaced on each startPlay and set to null by resetMediaPlayer.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * Is cleared after a terminal callback or by reset, so a finished playback never calls it
     * again.
     */
    private var _playListener: IAudioPlayListener? = null
    private var _powerManager: PowerManager? = null
    private var mAudioManager: AudioManager? = null
    /**
     * The same instance must reach requestAudioFocus and abandonAudioFocus, which is why it is
     * kept in a field.
     */
    private var afChangeListener: OnAudioFocusChangeListener? = null
    private var _wakeLock: PowerManager.WakeLock? = null

    // 当前正在播放的音频的 uri
    private var mUriPlaying: Uri? = null


    /**
     * Returns at once when context or URI is null; no callback is made in that case.
     */
    fun startPlay(context: Context?, audioUri: Uri?, playListener: IAudioPlayListener) {

        LogCatUtil.DLog("AudioPlayManagerPro-----", audioUri.toString())
        if (context == null || audioUri == null) return
        // The previous listener hears onStop for its URI before its player is torn down.
        if (_playListener != null && mUriPlaying != null && _playListener != null) {
            _playListener!!.onStop(mUriPlaying)
        }
        resetMediaPlayer()
        afChangeListener = OnAudioFocusChangeListener { focusChange ->
            RLog.d("AudioPlayManager", "OnAudioFocusChangeListener $focusChange")
            if (mAudioManager != null) {
                // Only permanent loss ends playback; transient focus losses are only logged, and
                // playback goes on.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    mAudioManager?.abandonAudioFocus(afChangeListener)
                    afChangeListener = null
                    if (_playListener != null) {
                        // Focus loss is reported as onComplete, not onStop.
                        _playListener!!.onComplete(mUriPlaying)
                        _playListener = null
                    }
                    reset()
                }
            }
        }
        try {
            // Services come from the application context, so the singleton keeps no reference to
            // the caller's context.
            _powerManager = context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            mAudioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            muteAudioFocus(mAudioManager, bMute = true)
            // Listener and URI are stored before the player exists, so its callbacks read the new
            // values.
            _playListener = playListener
            mUriPlaying = audioUri
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.apply {
                setOnCompletionListener {
                    if (_playListener != null) {
                        _playListener?.onComplete(mUriPlaying)
                        _playListener = null
                    }
                    this@AudioPlayManagerPro.reset()
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; reset then clears the listener without any callback.
                setOnErrorListener { _, _, _ ->
                    this@AudioPlayManagerPro.reset()
                    true
                }
                // Playback begins only when prepareAsync finishes, after startPlay has returned.
                setOnPreparedListener {mediaPlayer -> mediaPlayer.start() }
                setDataSource(audioUri.toString())
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                prepareAsync()
            }

            // onStart fires as soon as preparation is queued, before any sound is heard.
            if (_playListener != null) {
                _playListener?.onStart(mUriPlaying)
            }

        } catch (e: Exception) {
            // Any failure while setting up, such as a rejected data source, sends onStop for the
            // requested URI and resets all state.
            e.printStackTrace()
            LogCatUtil.ELog("AudioPlayManager", "startPlay")
            if (_playListener != null) {
                _playListener?.onStop(audioUri)
                _playListener = null
            }
            reset()
        }
    }

    /**
     * With nothing playing there is no callback, and reset only clears fields.
     */
    fun stopPlay() {
        if (_playListener != null && mUriPlaying != null) {
            _playListener?.onStop(mUriPlaying)
        }
        reset()
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // The isPlaying check makes pause do nothing while the player is idle or already paused.
        mMediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
    }

    /**
     * 重新播放
     */
    fun resume() {
        // After reset the player is null, so this does nothing.
        mMediaPlayer?.start()
    }

    /**
     * The player is released first, then focus, audio mode and the fields are cleared.
     */
    private fun reset() {
        resetMediaPlayer()
        resetAudioPlayManager()
    }

    private fun resetAudioPlayManager() {
        if (mAudioManager != null) {
            // Abandoning focus here also sets afChangeListener to null through muteAudioFocus.
            mAudioManager?.setMode(AudioManager.MODE_NORMAL)
            muteAudioFocus(mAudioManager, bMute = false)
        }
        _powerManager = null
        mAudioManager = null
        _wakeLock = null
        mUriPlaying = null
        // Callers must make their listener callbacks before calling reset, since the listener is
        // gone afterwards.
        _playListener = null
    }

    private fun muteAudioFocus(audioManager: AudioManager?, bMute: Boolean) {
        if (bMute) {
            audioManager?.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        } else {
            audioManager?.abandonAudioFocus(afChangeListener)
            afChangeListener = null
        }
    }

    /**
     * If stop or reset throws IllegalStateException because the player's state does not allow it,
     * the finally block still releases and clears the player. On success mMediaPlayer is already
     * null there, so the second release does nothing.
     */
    private fun resetMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer?.run {
                    stop()
                    reset()
                    release()
                    mMediaPlayer = null
                }
            } catch (e: IllegalStateException) {
                LogCatUtil.ELog("AudioPlayManager", "resetMediaPlayer")
            } finally {
                mMediaPlayer?.release()
                mMediaPlayer = null
            }
        }
    }

    /**
     * Returns Uri.EMPTY instead of null when nothing is loaded.
     */
    fun getPlayingUri(): Uri {
        return mUriPlaying ?: Uri.EMPTY
    }
    /**
     * 是否正在播放
     */
    fun isPlaying():Boolean{
        // Also false while preparing or paused.
        return mMediaPlayer?.isPlaying?:false
    }


}
