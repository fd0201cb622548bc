/*
 * Wraps a lazily created DemoPlayer that plays one video at a time, identified by its id. start
 * and pause both go through internalStart. For a new id, internalStart reloads the player at the
 * given second offset and pushes the load start time onto the stack. The state listener pops that
 * time once playback begins and seeks forward by the loading delay. For the same id, a drift of
 * more than legalDurationGap milliseconds triggers a resync. startDataSource is a separate looping
 * playlist path with no compensation. release clears the id and stack, so the next start reloads.
 */
package com.dordenex.zscloudclass

import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.lantalio.common.util.utils.LogCatUtil
import java.util.Stack
import kotlin.math.abs
import tv.danmaku.ijk.media.example.render.RenderSurfaceView
import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer

/**
 * 切换视频时记录开始加载的时间，开始播放后按加载耗时向后补偿进度，
 * 使播放进度与设备时间保持一致。
 */
class CcVideoPlayer(val context: Context, val llLoading: LinearLayout?) {

    /**
     * Stays null until start, pause or startDataSource creates it, and release sets it back to
     * null.
     */
    var videoPlayer: DemoPlayer? = null

    /**
     * Compared with the incoming id to decide whether to reload; it is empty after release.
     */
    private var currentVideoId: String = ""

    // 切换视频时开始加载的时间戳
    private val stack: Stack<Long> by lazy { Stack<Long>() }


    /**
     * Applied only when the player is created, so setVideoSurfaceHolder must be called before the
     * first start to take effect.
     */
    private var holder: SurfaceHolder? = null

    private var surfaceView: RenderSurfaceView? = null

    /**
     * Allowed drift in milliseconds between the player position and the requested time before a
     * seek is forced.
     */
    private val legalDurationGap = 3000L    //合法时间差距

    fun start(videoId: String, videoUrl: String?, currentTime: Int) {
        internalStart(videoId, videoUrl, currentTime)
        // playWhenReady is set even if internalStart returned early on an empty URL.
        videoPlayer?.playWhenReady = true
    }

    private fun internalStart(videoId: String, invokeUrl: String?, currentTime: Int, pause: Boolean = false) {
        ensurePlayer()
        if (currentVideoId != videoId) {
            LogCatUtil.DLog("CCPlayerViewGroup, invokeUrl = ", "$invokeUrl")
            // Returning here leaves currentVideoId unchanged, so a later call with a valid URL
            // still loads.
            if (invokeUrl.toString().isEmpty()) {
                LogCatUtil.DLog("CCPlayerViewGroup", "invokeUrl is empty")
                return
            }
            currentVideoId = videoId
            // Clearing first keeps only the latest load's timestamp, so the listener compensates
            // once, for the newest load only.
            stack.clear()
            stack.push(System.currentTimeMillis())
            videoPlayer?.reset()
            // currentTime is in seconds, so 12 becomes a start position of 12000 ms.
            videoPlayer?.setDataSource(invokeUrl.toString(), currentTime * 1000)
            videoPlayer?.prepare()
            videoPlayer?.looping = false
        } else if (!pause && stack.isEmpty()) {
            val gap = videoPlayer?.currentPosition?.minus(currentTime * 1000)?.let { abs(it) }
            if (gap!! > legalDurationGap) {
                videoPlayer?.seekTo(currentTime * 1000)
            }
        }
    }

    private fun ensurePlayer() {
        if (videoPlayer == null) {
            videoPlayer = DemoPlayer(context)
            videoPlayer?.setVideoSurfaceHolder(holder)
            videoPlayer?.setAudioAttributes(AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_SPEECH).setUsage(C.USAGE_VOICE_COMMUNICATION).build())
            initPlayer()
        }
    }

    fun pause(videoId: String, videoUrl: String?, currentTime: Int) {
        // Passing true skips the same-video drift check; a new id is still loaded, but it stays
        // paused.
        internalStart(videoId, videoUrl, currentTime, true)
        videoPlayer?.playWhenReady = false
    }

    fun release() {
        videoPlayer?.release()
        videoPlayer = null
        currentVideoId = ""
        stack.clear()
    }

    fun setVideoSurfaceHolder(surfaceView: RenderSurfaceView?) {
        this.holder = surfaceView?.holder
        this.surfaceView = surfaceView
    }

    private fun initPlayer() {
        videoPlayer?.addListener(object : DemoPlayer.Listener {
            override fun onError(e: Exception?) {
            }

            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                surfaceView?.updateVideoSize(width, height)
            }

            // Buffering shows the loading view, while ready or playing hides it. When a state is
            // both buffering and playing, the view ends up hidden.
            override fun onStateChanged(playWhenReady: Boolean, playbackState: Int, isplaying: Boolean) {
                if (playbackState == Player.STATE_BUFFERING) {
                    llLoading?.visibility = View.VISIBLE
                }
                if (isplaying || Player.STATE_READY == playbackState) {
                    llLoading?.visibility = View.GONE
                }
                // Popping makes the compensation one-shot. If the load began at T and playback
                // starts at T+2400, the player seeks 2400 ms past its current position.
                if (isplaying && !stack.empty()) {
                    val popTime = stack.pop()
                    val seek = System.currentTimeMillis() - popTime
                    videoPlayer?.let {
                        val videoTime = it.currentPosition!! + seek
                        it.seekTo(videoTime)
                    }
                }
            }

            override fun onIsLoadingChanged(isLoading: Boolean) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem, reason: Int) {
            }
        })
    }

    /**
     * Does nothing when no player exists, so it only resyncs an existing session. Otherwise it
     * delegates to start, which also resumes playback.
     */
    fun ensureAmendPlayDuration(videoId: String, videoUrl: String?, currentTime: Int) {
        if (videoPlayer == null) {
            LogCatUtil.DLog("CcVideoPlayer", "ingore ensureAmendPlayDuration event")
            return
        }
        start(videoId, videoUrl, currentTime)
    }

    /**
     * Leaves currentVideoId and the stack untouched, so no load-delay seek is applied, and a later
     * start with any non-empty id reloads.
     */
    fun startDataSource(mediaList: List<MediaItem>, index: Int, progress: Long) {
        ensurePlayer()
        videoPlayer?.reset()
        videoPlayer?.setDataSource(mediaList, index, progress)
        videoPlayer?.looping = true
        videoPlayer?.prepare()
        videoPlayer?.playWhenReady = true
    }
}
