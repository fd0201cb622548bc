/*
 * Manages a single lazily created DemoPlayer that plays one video at a time, identified by a
 * videoId. Callers repeatedly pass the expected playback time in seconds. When the id changes, the
 * player is reloaded. When the id is the same, playback is re-synced only if it has drifted more
 * than legalDurationGap. The stack holds the time loading began. The player listener pops it when
 * playback actually starts and skips forward by the load delay. The listener also toggles
 * llLoading and resizes the surface.
 */
package com.dordenex.tcc

import android.content.Context
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.lantalio.common.util.utils.LogCatUtil
import java.util.Stack
import kotlin.math.abs
import tv.danmaku.ijk.media.example.render.RenderSurfaceView
import tv.danmaku.ijk.media.exo.demo.player.DemoPlayer

/**
 * 用来管理视频播放器资源
 */
class CcVideoPlayer(val context: Context, val llLoading: LinearLayout?) {

    /**
     * 用来保存播放的是哪个视频
     */
    private var currentVideoId = ""

    /**
     * 视频播放器实例
     */
    var videoPlayer: DemoPlayer? = null
    private var holder: SurfaceHolder? = null
    private var surfaceView: RenderSurfaceView? = null
    /**
     * Holds the wall-clock time at which loading of the current video began. While it is non-empty
     * the video counts as still loading, so drift correction is skipped.
     */
    private val stack by lazy {
        Stack<Long>()
    }

    /**
     * Drift tolerance in milliseconds, compared against the gap between the player position and
     * the caller's expected time.
     */
    private val legalDurationGap = 3000L

    /**
     * currentTime is in seconds and is scaled by 1000 to milliseconds wherever it reaches the
     * player.
     */
    fun start(videoId: String, videoUrl: String?, currentTime: Int) {
        internalStart(videoId, videoUrl, currentTime)
        videoPlayer?.playWhenReady = true
    }

    private fun internalStart(
        videoId: String,
        invokeUrl: String?,
        currentTime: Int,
        autoPause: Boolean = false,
    ) {
        ensurePlayer()
        // A new id triggers a full reset and reload. The same id only checks drift, which keeps
        // repeated calls cheap.
        if (currentVideoId != videoId) {
            LogCatUtil.DLog("tcc-CCPlayerViewGroup, invokeUrl = ", invokeUrl.toString())
            // Returning before currentVideoId is assigned means a later call with the same id and
            // a valid URL still loads it.
            if (invokeUrl.isNullOrEmpty()) {
                LogCatUtil.DLog("tcc-CCPlayerViewGroup", "invokeUrl is empty")
                return
            }
            currentVideoId = videoId
            stack.clear()
            stack.push(System.currentTimeMillis())//开始加载线上数据的时间
            videoPlayer?.reset()
            videoPlayer?.setDataSource(invokeUrl, (currentTime * 1000).toLong())
            videoPlayer?.prepare()
            videoPlayer?.setLooping(false)
        } else {
            /**
             * 暂停时或仍在加载时不校正播放进度
             */
            if (!autoPause && stack.isEmpty()) {
                // Example: currentTime 20 gives 20000 ms. A position of 16500 gives a gap of 3500,
                // which exceeds 3000, so the player seeks to 20000. A position of 18000 gives a
                // gap of 2000, which is left alone.
                val duration = abs(videoPlayer?.currentPosition?.minus(currentTime * 1000)!!)
                if (duration > legalDurationGap) {
                    videoPlayer?.seekTo((currentTime * 1000).toLong())
                }
            }
        }
    }

    /**
     * The holder is read only when the player is created. setVideoSurfaceHolder therefore has to
     * be called before the first start for video to reach the surface.
     */
    private fun ensurePlayer() {
        if (videoPlayer == null) {
            videoPlayer = DemoPlayer(context)
            videoPlayer?.setVideoSurfaceHolder(holder)
            initPlayer()
        }
    }

    /**
     * Same loading path as start, but autoPause skips drift correction and the player is left
     * paused.
     */
    fun pause(videoId: String, videoUrl: String?, currentTime: Int) {
        internalStart(videoId, videoUrl, currentTime, true)
        videoPlayer?.playWhenReady = false
    }

    /**
     * Clearing currentVideoId forces the next start to reload even for the same id.
     */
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

            override fun onIsLoadingChanged(isLoading: Boolean) {
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            }

            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float,
            ) {
                surfaceView?.updateVideoSize(width, height)
            }

            override fun onStateChanged(playWhenReady: Boolean, playbackState: Int, isplaying: Boolean) {
                // BUFFERING shows the loading view, while READY or playing hides it. If both
                // apply, the hide check runs second and wins.
                if (playbackState == Player.STATE_BUFFERING) {
                    llLoading?.visibility = View.VISIBLE
                }
                if (isplaying || playbackState == Player.STATE_READY) {
                    llLoading?.visibility = View.GONE
                }
                //当准备好了，可以播放的时候开启
                /**
                 * 每次在开始加载的时候存入一个记录，在加载完成时弹出，时间差就是加载所用的时间
                 */
                if (isplaying && !stack.empty()) {
                    // Example: loading began 2500 ms before playback started and the position is
                    // 10000, so the player seeks to 12500. The pop ensures this happens only once
                    // per load.
                    val end = System.currentTimeMillis()
                    val duration = end - stack.pop()
                    videoPlayer?.seekTo(videoPlayer?.currentPosition!! + duration)
                }
            }
        })

    }

    /**
     * Ignored until some other call has created the player. Otherwise it behaves exactly like
     * start, including resuming playback.
     */
    fun ensureAmendPlayDuration(videoId: String, videoUrl: String?, currentTime: Int) {
        if (videoPlayer == null) {
            LogCatUtil.DLog("tcc-CcVideoPlayer", "ingore ensureAmendPlayDuration event")
            return
        }
        start(videoId, videoUrl, currentTime)
    }

    /**
     * Plays a looping playlist from index at progress. It does not touch currentVideoId or the
     * stack.
     */
    fun startDataSource(mediaList: MutableList<MediaItem>, index: Int, progress: Long) {
        ensurePlayer()
        videoPlayer?.reset()
        videoPlayer?.setDataSource(mediaList, index, progress)
        videoPlayer?.setLooping(true)
        videoPlayer?.prepare()
        videoPlayer?.playWhenReady = true
    }

}
