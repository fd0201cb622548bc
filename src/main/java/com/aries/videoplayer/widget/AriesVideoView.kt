/*
 * Wraps a DemoPlayer, created on first use, behind the IPlayer calls and turns its raw state
 * callbacks into start, resume, pause, complete, error, progress, reset and destroy events. Each
 * event goes to the receiver group first and then to the added VideoEventListeners. Covers added
 * to the receiver group sit in a container above the video surface, ordered by cover level. The
 * flags wasPlaying, lastState and paused let the callback tell a start from a resume and report an
 * end once. onPause and onStop remember a playing video so that onResume restarts it.
 */
package com.aries.videoplayer.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.OrientationEventListener
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import tv.danmaku.ijk.media.example.custom.ui.AriesMobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.custom.ui.NetErrorCover
import tv.danmaku.ijk.media.example.custom.ui.ReplayCover
import tv.danmaku.ijk.media.example.custom.ui.UnknowErrorCover
import tv.danmaku.ijk.media.example.player.IPlayer
import tv.danmaku.ijk.media.example.receiver.GroupValue
import tv.danmaku.ijk.media.example.receiver.IReceiver
import tv.danmaku.ijk.media.example.receiver.ReceiverGroup
import tv.danmaku.ijk.media.example.render.RenderSurfaceView
import tv.danmaku.ijk.media.example.ui.UiEventListener
import tv.danmaku.ijk.media.example.ui.cover.BaseCover
import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer

/**
 * The app's video view: plays one uri through DemoPlayer (ExoPlayer) on a RenderSurfaceView, with the covers of
 * [receiverGroup] laid over it ("cover_controller", "cover_replay", "cover_net_error", "cover_moblienet_middle",
 * "cover_unknow_error"). Player events go to the covers and to the VideoEventListeners, codes as in IPlayer.
 */
class AriesVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IPlayer {

    val receiverGroup = ReceiverGroup(this)
    val groupValue: GroupValue
        get() = receiverGroup.groupValue
    val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    /** Position in ms, 0 before a uri is set. */
    val currentPosition: Long
        get() = player?.currentPosition ?: 0L

    private val surfaceView = RenderSurfaceView(context)
    private val coverContainer = FrameLayout(context)
    private val covers = mutableListOf<BaseCover>()
    private val videoEventListeners = mutableListOf<IPlayer.VideoEventListener>()
    private var player: DemoPlayer? = null
    /**
     * wasPlaying and lastState keep the previous callback's values, so onStateChanged reacts only
     * to transitions and not to repeated states.
     */
    private var wasPlaying = false
    private var lastState = Player.STATE_IDLE
    /** Set by pause(), so the next playing state is reported as a resume rather than a start. */
    private var paused = false
    /** Set when onPause/onStop paused a playing video, so onResume plays it again. */
    private var resumeOnResume = false
    private var orientationListener: OrientationEventListener? = null
    /**
     * While playing, reports position and duration in ms once a second. It is posted when playback
     * starts and removed when playback stops, on reset and on destroy.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            val p = player ?: return
            // Duration is C.TIME_UNSET until the source knows it, and is reported as 0 until then.
            val duration = if (p.duration == C.TIME_UNSET) 0 else p.duration.toInt()
            notifyVideoEvent(IPlayer.EVENT_PROGRESS, Bundle().apply {
                putInt(IPlayer.INT_ARG1, p.currentPosition.toInt())
                putInt(IPlayer.INT_ARG2, duration)
            })
            postDelayed(this, 1000)
        }
    }

    init {
        // The surface is added before the cover container, so the covers are drawn above the
        // video.
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(coverContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener is set before the covers below are added, so each of those covers reaches
        // the container.
        receiverGroup.setOnReceiverChangeListener(object : ReceiverGroup.OnReceiverChangeListener {
            override fun onReceiverAdded(key: String, receiver: IReceiver) {
                if (receiver is BaseCover) {
                    // Higher levels lie on top; equal levels keep the order they were added in.
                    val index = covers.count { it.coverLevel <= receiver.coverLevel }
                    // Example: with levels 0 and 2 in the list, a new level-1 cover gets index 1;
                    // a second level-1 cover then gets index 2. The container uses the same index,
                    // so later views draw on top.
                    covers.add(index, receiver)
                    coverContainer.addView(receiver.coverView, index, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                }
            }

            override fun onReceiverRemoved(key: String, receiver: IReceiver) {
                if (receiver is BaseCover) {
                    covers.remove(receiver)
                    coverContainer.removeView(receiver.coverView)
                }
            }
        })
        receiverGroup.addReceiver("cover_controller", ControllerCover(context))
        receiverGroup.addReceiver("cover_replay", ReplayCover(context))
        receiverGroup.addReceiver("cover_net_error", NetErrorCover(context))
        receiverGroup.addReceiver("cover_moblienet_middle", AriesMobileNetMiddleCover(context))
        receiverGroup.addReceiver("cover_unknow_error", UnknowErrorCover(context))
    }

    fun addVideoEventListener(listener: IPlayer.VideoEventListener) {
        videoEventListeners.add(listener)
    }

    fun addUiEventListener(listener: UiEventListener) {
        receiverGroup.addUiEventListener(listener)
    }

    fun setTitle(title: String?) {
        groupValue.putObject(ControllerCover.KEY_TITLE, title)
    }

    /**
     * Sets a new video and clears the line list of the previous one. With prepare the source starts loading at
     * once; with autoPlay it also plays as soon as it can, otherwise start() plays it.
     */
    fun setVideoUri(uri: Uri, prepare: Boolean, autoPlay: Boolean) {
        groupValue.remove("value_service_line_name_list")
        groupValue.remove("value_service_line_select_index")
        setVideoUriWithoutClearVideoInfo(uri, prepare, autoPlay)
    }

    /** As setVideoUri, keeping the line list (used to switch lines of the same video). */
    fun setVideoUriWithoutClearVideoInfo(uri: Uri, prepare: Boolean, autoPlay: Boolean) {
        val p = ensurePlayer()
        // reset() runs before the new source is set, so the old progress loop stops and
        // EVENT_RESET goes out even for the first uri.
        reset()
        p.setDataSource(uri.toString(), 0L)
        p.playWhenReady = autoPlay
        // autoPlay implies prepare, because playWhenReady alone starts nothing on an idle player.
        // With neither flag, the player stays idle until start() prepares it.
        if (prepare || autoPlay) {
            p.prepare()
        }
    }

    override fun start() {
        val p = player ?: return
        // An idle player needs prepare to load. An ended one would stay ended with playWhenReady
        // alone, so it goes back to 0 first.
        if (p.playbackState == Player.STATE_IDLE) {
            p.prepare()
        } else if (p.playbackState == Player.STATE_ENDED) {
            p.seekTo(0L)
        }
        p.playWhenReady = true
    }

    /** Plays from msec. */
    fun start(msec: Int) {
        seekTo(msec)
        start()
    }

    override fun pause() {
        val p = player ?: return
        // Only a player set to play is paused, so repeated pause() calls send one EVENT_PAUSE.
        if (p.playWhenReady) {
            p.playWhenReady = false
            paused = true
            notifyVideoEvent(IPlayer.EVENT_PAUSE, null)
        }
    }

    override fun replay(msec: Int) {
        paused = false
        start(msec)
    }

    override fun seekTo(msec: Int) {
        player?.seekTo(msec)
    }

    override fun isPlaying(): Boolean = player?.isPlaying ?: false

    /** Stops and drops the current video; the view can take a new uri. */
    fun reset() {
        // Stops the progress loop first, so no EVENT_PROGRESS follows the EVENT_RESET below.
        removeCallbacks(progressTask)
        player?.reset()
        // Transition state returns to idle, so the next playback reports EVENT_START and a later
        // end reports EVENT_COMPLETE again.
        paused = false
        wasPlaying = false
        lastState = Player.STATE_IDLE
        notifyVideoEvent(IPlayer.EVENT_RESET, null)
    }

    fun onResume() {
        // Does nothing unless pauseForLifecycle paused a playing video, so a video the user paused
        // stays paused.
        if (resumeOnResume) {
            resumeOnResume = false
            start()
        }
    }

    fun onPause() {
        pauseForLifecycle()
    }

    fun onStop() {
        pauseForLifecycle()
    }

    private fun pauseForLifecycle() {
        // A player already paused leaves resumeOnResume untouched. When onPause is followed by
        // onStop, the flag is set once, because pause() has already cleared playWhenReady.
        if (player?.playWhenReady == true) {
            resumeOnResume = true
            pause()
        }
    }

    /** Releases the player; a later setVideoUri makes a new one. */
    fun destroy() {
        // Once the player is dropped, the IPlayer calls return early or report defaults until
        // setVideoUri builds a new player.
        removeCallbacks(progressTask)
        orientationListener?.disable()
        player?.release()
        player = null
        keepScreenOn = false
        notifyVideoEvent(IPlayer.EVENT_DESTROY, null)
    }

    fun screenWakeLock(on: Boolean) {
        keepScreenOn = on
    }

    override fun toggleScreen() {
        // Requests the opposite orientation; isLandscape flips only once the configuration
        // changes. Does nothing when no Activity is found.
        activity()?.requestedOrientation =
            if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /** While enabled, turning the device sets the activity to the matching landscape or portrait orientation. */
    fun setGravitySensorEnable(enable: Boolean) {
        if (!enable) {
            orientationListener?.disable()
            return
        }
        val listener = orientationListener ?: object : OrientationEventListener(context) {
            override fun onOrientationChanged(degrees: Int) {
                // Example: 90° gives reverse landscape, 270° landscape, and 10° or 345° portrait.
                // Angles between the bands, such as 45° or 180°, and ORIENTATION_UNKNOWN (-1)
                // leave the orientation unchanged.
                val orientation = when (degrees) {
                    in 60..120 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    in 240..300 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    in 0..30, in 330..359 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    else -> return
                }
                // The orientation is requested only when it differs, since the listener fires on
                // every small turn of the device.
                activity()?.let { if (it.requestedOrientation != orientation) it.requestedOrientation = orientation }
            }
        }.also { orientationListener = it }
        listener.enable()
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up, because a view's context may wrap
     * the activity; returns null when none is found.
     */
    private fun activity(): Activity? {
        var c: Context? = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun ensurePlayer(): DemoPlayer = player ?: DemoPlayer(context).also { p ->
        player = p
        p.setVideoSurfaceHolder(surfaceView.holder)
        p.addListener(object : DemoPlayer.Listener {
            override fun onStateChanged(playWhenReady: Boolean, playbackState: Int, isPlaying: Boolean) {
                // When playback starts, sends EVENT_RESUME after pause() and EVENT_START
                // otherwise, then reposts the progress loop so only one copy is queued.
                if (isPlaying && !wasPlaying) {
                    notifyVideoEvent(if (paused) IPlayer.EVENT_RESUME else IPlayer.EVENT_START, null)
                    paused = false
                    removeCallbacks(progressTask)
                    post(progressTask)
                } else if (!isPlaying && wasPlaying) {
                    removeCallbacks(progressTask)
                }
                // Comparing with lastState makes EVENT_COMPLETE fire once per end, not on every
                // later callback while the player stays ended.
                if (playbackState == Player.STATE_ENDED && lastState != Player.STATE_ENDED) {
                    notifyVideoEvent(IPlayer.EVENT_COMPLETE, null)
                }
                wasPlaying = isPlaying
                lastState = playbackState
            }

            override fun onError(e: Exception?) {
                // The exception is not passed on; covers and listeners get EVENT_ERROR with a null
                // bundle.
                notifyVideoEvent(IPlayer.EVENT_ERROR, null)
            }

            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                surfaceView.updateVideoSize(width, height)
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }
        })
    }

    private fun notifyVideoEvent(eventCode: Int, bundle: Bundle?) {
        // Covers get each event before the outside listeners, and the listener list is copied so a
        // listener may add another during dispatch.
        receiverGroup.dispatchVideoEvent(eventCode, bundle)
        for (listener in videoEventListeners.toList()) {
            listener.onPlayerEvent(eventCode, bundle)
        }
    }
}
