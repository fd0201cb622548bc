/*
 * Hosts the classroom video player: it inflates its layout, binds a CcVideoPlayer to the surface
 * and loading views, and plays either videos driven by JSON commands or a warm-up playlist. Top
 * padding doubles as the layout state, nonzero meaning windowed and zero meaning full screen. The
 * screen button, fullScreen and onVisibilityChanged set or read that state and report it through
 * mClickListener. A repeating timer keyed on this view advances the seek bar. It is cancelled on
 * pause, before each new progress start, in destroy and on detach, and the last two also release
 * the player.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.bingoogolapple.bgabanner.BGAOnNoDoubleClickListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.RxTimerProUtil
import com.google.android.exoplayer2.MediaItem
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.dordenex.tcc.CcVideoPlayer
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.tcc.listener.CCPlayerViewClickListener
import com.dordenex.tcc.manager.CloudClassManager
import org.json.JSONObject
import tv.danmaku.ijk.media.example.render.AspectRatio
import tv.danmaku.ijk.media.example.render.RenderSurfaceView

class CCPlayerViewGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var isVideoPublished = false
    var mClickListener: CCPlayerViewClickListener? = null

    /**
     * Records which path last drove the player: playVideo for commands, playWarmVideo for the
     * playlist.
     */
    var tag: String? = null

    /**
     * Lazy so the player is built only after init has inflated the layout; earlier, the loading
     * view lookup would find nothing.
     */
    private val ccVideoPlayer by lazy {
        CcVideoPlayer(context, findViewById<LinearLayout>(R.id.ll_loading))
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.cc_player_view, this)
        // The seek bar is display-only; its position comes from commands and the timer, not from
        // the user.
        findViewById<SeekBar>(R.id.video_progress).isEnabled = false
        initPlayer()
        initListener()
    }

    private fun initPlayer() {
        findViewById<RenderSurfaceView>(R.id.video_surface).updateAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
        findViewById<RenderSurfaceView>(R.id.video_surface).setZOrderMediaOverlay(true)
        ccVideoPlayer.setVideoSurfaceHolder(findViewById<RenderSurfaceView>(R.id.video_surface))
        findViewById<ImageView>(R.id.iv_close_view).visibility =
            if (CloudClassManager.cmdDispatch.isCoach) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        val dp60 = DensityUtil.dip2px(60f)
        val dp160 = DensityUtil.dip2px(160f)

        // Starts windowed, with 60dp top and bottom and a 160dp right inset; the click handler
        // tests this through paddingTop.
        setPadding(
            0, dp60, dp160, dp60
        )
        findViewById<ImageView>(R.id.ic_screen).setOnClickListener(object :
            BGAOnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A positive top padding means windowed, so a click expands to zero padding and
                // reports full screen; otherwise it restores the insets and reports windowed.
                if (paddingTop > 0) {
                    setPadding(0, 0, 0, 0)
                    findViewById<ImageView>(R.id.ic_screen).setImageResource(R.drawable.ic_video_collapse)
                    mClickListener?.onFullScreenClick(true)
                } else {
                    setPadding(
                        0, dp60, dp160, dp60
                    )
                    findViewById<ImageView>(R.id.ic_screen).setImageResource(R.drawable.ic_video_extend)
                    mClickListener?.onFullScreenClick(false)
                }
            }
        })

        findViewById<ImageView>(R.id.iv_close_view).setOnClickListener {
            (mClickListener ?: return@setOnClickListener).onCloseClick()
        }
    }

    /**
     * Every call sets the title and tag, even for message types it ignores. Type 3 starts at
     * currentTime and restarts progress, and type 4 pauses and stops the timer. Type 5 repeats one
     * of these by playerStatus "3" or "4", calling ensureAmendPlayDuration instead of start.
     */
    fun onPlayerChangeEvent(msgType: Int, data: JSONObject) {
        data.optInt("uid")
        val currentTime = data.optInt("currentTime")
        val totalTime = data.optInt("totalTime")
        var title = data.optString("title")
        val videoUrl = data.optString("videoUrl")
        var videoId = data.optString("videoId")
        findViewById<TextView>(R.id.tv_title).text = title
        tag = "playVideo"
        when (msgType) {
            3 -> {
                ccVideoPlayer.start(videoId, getDecodeUrl(videoUrl), currentTime)
                setSeekBarProgress(currentTime, totalTime)
            }

            4 -> {
                ccVideoPlayer.pause(videoId, getDecodeUrl(videoUrl), currentTime)
                RxTimerProUtil.cancel(this)
            }

            5 -> {
                val playerStatus = data.optString("playerStatus")
                if (playerStatus == "3") {
                    ccVideoPlayer.ensureAmendPlayDuration(
                        videoId, getDecodeUrl(videoUrl), currentTime
                    )
                    setSeekBarProgress(currentTime, totalTime)
                } else if (playerStatus == "4") {
                    ccVideoPlayer.pause(videoId, getDecodeUrl(videoUrl), currentTime)
                    RxTimerProUtil.cancel(this)
                }
            }

            else -> {}
        }
    }

    /**
     * Hiding runs onVisibilityChanged, so the listener hears hidden and windowed after the player
     * is released.
     */
    fun stopWarmPlayer() {
        destroy()
        visibility = View.GONE
    }

    private fun setSeekBarProgress(currentTime: Int, totalTime: Int) {
        // A zero total leaves the bar and any running timer as they are; otherwise the bar shows,
        // for example, 30 of 120, and the old timer is cancelled before a new one starts.
        if (totalTime == 0) return
        findViewById<SeekBar>(R.id.video_progress).visible(true)
        findViewById<SeekBar>(R.id.video_progress).max = totalTime
        findViewById<SeekBar>(R.id.video_progress).progress = currentTime
        RxTimerProUtil.cancel(this)
        // advance the progress bar by one every tick
        RxTimerProUtil.interval(this, 0L, 1L) {
            findViewById<SeekBar>(R.id.video_progress).progress += 1
        }
    }

    private fun ensurePlayer(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxTimerProUtil.cancel(this)
        ccVideoPlayer.release()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Reads this view's own visibility rather than the changed view's, so an ancestor's change
        // reports this view's state; full screen is reported only when visible with zero top
        // padding.
        if (this.visibility == View.VISIBLE && paddingTop <= 0) {
            mClickListener?.onFullScreenClick(true)
        } else {
            mClickListener?.onFullScreenClick(false)
        }
        if (this.visibility == View.VISIBLE) {
            findViewById<RenderSurfaceView>(R.id.video_surface).setVisibility(VISIBLE)
            mClickListener?.onVisibilityChanged(true)
        } else {
            findViewById<RenderSurfaceView>(R.id.video_surface).setVisibility(GONE)
            mClickListener?.onVisibilityChanged(false)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun destroy() {
        RxTimerProUtil.cancel(this)
        ccVideoPlayer.release()
    }

    /**
     * Unlike the button path, this also hides the screen button, so the button can no longer
     * switch back.
     */
    fun fullScreen() {
        setPadding(0, 0, 0, 0)
        findViewById<ImageView?>(R.id.ic_screen)?.visibility = GONE
        mClickListener?.onFullScreenClick(true)
    }

    fun pushPlayList(classroomWarmVideoPlayPointList: ClassroomWarmVideoPlayPointList) {
        val mediaItems = classroomWarmVideoPlayPointList.records
        // A null or empty record list leaves visibility and the player untouched.
        if (mediaItems.isNullOrEmpty()) return

        visibility = VISIBLE
        findViewById<SeekBar>(R.id.video_progress).visible(false)
        ccVideoPlayer.startDataSource(
            mediaItems.map {
                // A record without videoInfoList or a non-empty videoUrl gets an empty URL, so the
                // list keeps one item per record.
                val videoPath = it.videoInfoList?.firstOrNull {
                    it.videoUrl.isNotNullOrEmpty()
                }?.videoUrl ?: ""
                MediaItem.Builder().setUri(getDecodeUrl(videoPath)).setTag(it.materialsName)
                    .setMediaId(it.materialsClassRoomId).build()
            }.toMutableList(),
            classroomWarmVideoPlayPointList.ccWarmVideoPlayPoint?.recordsIndex!!,
            (classroomWarmVideoPlayPointList.ccWarmVideoPlayPoint?.playProcess!! * 1000)
        )
        tag = "playWarmVideo"
    }

    /**
     * Looks the decoder class up by name at runtime and calls its static getDecodeUrl with the
     * URL; any exception, such as the class not being found, leaves the empty string as the
     * result.
     */
    private fun getDecodeUrl(videoUrl: String): String {
        var decodeUrl: Any? = ""
        try {
            decodeUrl = Class.forName("com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil")
                .getMethod("getDecodeUrl", String::class.java).invoke(null, videoUrl)
        } catch (e: Exception) {
        }
        return decodeUrl.toString()
    }

    fun hideSurfaceView() {

    }


}
