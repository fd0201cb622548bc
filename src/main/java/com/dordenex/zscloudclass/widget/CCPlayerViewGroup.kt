/*
 * Shows a video surface, a title and a read-only progress bar that follow playback commands sent
 * from outside. onPlayerChangeEvent maps start, pause and drag messages onto CcVideoPlayer, and it
 * restarts or cancels a timer that moves the bar forward. pushPlayList instead hands the player a
 * whole playlist of warm-up videos with a start index and offset. The view's own padding doubles
 * as its windowed or full-screen state, and both the screen button and onVisibilityChanged read it
 * to inform mClickListener. The player is built lazily, and destroy, stopWarmPlayer and
 * onDetachedFromWindow each release it along with the timer.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import cn.bingoogolapple.bgabanner.BGAOnNoDoubleClickListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.RxTimerProUtil
import com.google.android.exoplayer2.MediaItem
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.dordenex.zscloudclass.CcVideoPlayer
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.zscloudclass.listener.CCPlayerViewClickListener
import kotlinx.android.synthetic.main.cc_player_view.view.*
import org.json.JSONObject
import tv.danmaku.ijk.media.example.render.AspectRatio

class CCPlayerViewGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * 播放控制器初始化
     */
    private val ccVideoPlayer: CcVideoPlayer by lazy {
        // Built on first access, which is initPlayer during init after inflation, so the
        // ll_loading lookup finds the inflated child.
        CcVideoPlayer(context, this.findViewById<LinearLayout>(R.id.ll_loading))
    }

    /**
     * Receives full-screen and visibility changes; every call through it is null-safe, so nothing
     * is reported until it is set.
     */
    var mClickListener: CCPlayerViewClickListener? = null

    /*
    * 是否播放互动视频
    * */
    private var isVideoPublished = false

    init {
        // Inflation must come first, because every synthetic view reference used below resolves
        // against the inflated children.
        LayoutInflater.from(context).inflate(R.layout.cc_player_view, this)
        //进度条禁用拖拽
        video_progress.isEnabled = false
        initPlayer()
        initListener()
    }

    /**
     * 初始化播放控制器
     */
    private fun initPlayer() {
        video_surface.updateAspectRatio(AspectRatio.AspectRatio_FIT_PARENT)
        //surface图像置于window之上
        video_surface.setZOrderMediaOverlay(true)
        // The player renders into this surface for all later start, pause and playlist calls.
        ccVideoPlayer.setVideoSurfaceHolder(video_surface)
    }

    private fun initListener() {
        // Windowed mode uses 60 dp top and bottom and 160 dp on the right; it is applied right
        // away, so the view starts windowed.
        val padding = DensityUtil.dip2px(60f)
        val paddingR = DensityUtil.dip2px(160f)
        setPadding(0, padding, paddingR, padding)
        ic_screen.setOnClickListener(object : BGAOnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Any positive top padding means windowed, so a click there switches to full
                // screen with no padding, the collapse icon and true. Otherwise it restores the
                // windowed padding.
                if (paddingTop > 0) {
                    setPadding(0, 0, 0, 0)
                    ic_screen.setImageResource(R.drawable.ic_video_collapse)
                    mClickListener?.onFullScreenClick(true)
                } else {
                    setPadding(0, padding, paddingR, padding)
                    ic_screen.setImageResource(R.drawable.ic_video_extend)
                    mClickListener?.onFullScreenClick(false)
                }
            }
        })
    }

    /**
     * 播放学生互动视频
     */
    fun onPlayerChangeEvent(msgType: Int, data: JSONObject) {
        // Missing numeric keys read as 0 through optInt, and a totalTime of 0 makes
        // setSeekBarProgress return without touching the bar.
        val currentTime: Int = data.optInt("currentTime")
        val totalTime: Int = data.optInt("totalTime")
        val title: String = data.optString("title")
        val videoUrl: String = data.optString("videoUrl")//视频地址
        val videoId: String = data.optString("videoId")//videoId
        tv_title.text = title
        when (msgType) {
            3 -> {//开始播放
                ccVideoPlayer.start(videoId, getDecodeUrl(videoUrl), currentTime)
                setSeekBarProgress(currentTime, totalTime)
            }
            4 -> {//暂停播放
                ccVideoPlayer.pause(videoId, getDecodeUrl(videoUrl), currentTime)
                // Cancelling the ticker freezes the bar at its last value until a later start
                // message re-seeds it from currentTime.
                RxTimerProUtil.cancel(this@CCPlayerViewGroup)
            }
            5 -> {//拖拽
                // A drag carries the state to resume in: playing seeks through
                // ensureAmendPlayDuration and restarts the ticker, paused pauses at currentTime,
                // and any other value does nothing.
                val playerStatus = data.optString("playerStatus")
                //播放状态。"3"是播放，“4”是暂停
                if (playerStatus == "3") {
                    ccVideoPlayer.ensureAmendPlayDuration(videoId, getDecodeUrl(videoUrl), currentTime)
                    setSeekBarProgress(currentTime, totalTime)
                } else if (playerStatus == "4") {
                    ccVideoPlayer.pause(videoId, getDecodeUrl(videoUrl), currentTime)
                    RxTimerProUtil.cancel(this@CCPlayerViewGroup)
                }
            }
        }
    }

    /*
    * 停止http warm播放
    * */
    fun stopWarmPlayer() {
        // Timer and player are released before hiding; if the view was visible, hiding then runs
        // onVisibilityChanged, which hides the surface.
        this.destroy()
        this.visibility = View.GONE
    }

    private fun setSeekBarProgress(currentTime: Int, totalTime: Int) {
        // The early return leaves the bar and any running ticker as they were.
        if (totalTime == 0) return
        video_progress.visible(true)
        video_progress.max = totalTime
        video_progress.progress = currentTime
        // Cancelling first keeps one ticker per view, keyed by this. For example, currentTime 30
        // and totalTime 120 give max 120 and progress 30, then 31, 32 and so on, one per tick.
        RxTimerProUtil.cancel(this)
        RxTimerProUtil.interval(this, 0, 1L) {
            video_progress.progress = video_progress.progress + 1
        }
    }

    private fun ensurePlayer(): Boolean {
        return visibility == View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This does the same as destroy, so a view removed from its window frees the timer and
        // player even if destroy was never called.
        RxTimerProUtil.cancel(this)
        ccVideoPlayer.release()
    }

    /**
     * 可见性改变
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // The check reads this view's own visibility rather than the argument. Hidden or padded
        // reports false; visible with zero padding reports true.
        if (this.visibility != View.VISIBLE || paddingTop > 0) {
            mClickListener?.onFullScreenClick(false)
        } else {
            mClickListener?.onFullScreenClick(true)
        }
        if (this.visibility == View.VISIBLE) {
            video_surface.visibility = View.VISIBLE
            mClickListener?.onVisibilityChanged(true)
        } else {
            video_surface.visibility = View.GONE
            mClickListener?.onVisibilityChanged(false)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun destroy() {
        RxTimerProUtil.cancel(this)
        ccVideoPlayer.release()
    }

    fun fullScreen() {
        // Unlike the button toggle, this also hides ic_screen, leaving no on-view control to
        // switch back.
        setPadding(0, 0, 0, 0)
        ic_screen?.visibility = View.GONE
        mClickListener?.onFullScreenClick(true)
    }

    fun pushPlayList(classroomWarmVideoPlayPointList: ClassroomWarmVideoPlayPointList) {
        // A null or empty record list returns before the view is made visible.
        if (classroomWarmVideoPlayPointList.records.isNullOrEmpty()) {
            return
        }
        visibility = View.VISIBLE
        // The bar is hidden because playlist playback never starts the ticker.
        video_progress.visible(false)
        val originData = classroomWarmVideoPlayPointList.records!!
        val videoUrlList = originData.map {
            // A record without a videoInfoList or a non-empty videoUrl gets an empty URL, so the
            // list keeps one item per record.
            val videoUrl = it.videoInfoList?.firstOrNull { urlInfo -> urlInfo.videoUrl.isNotNullOrEmpty() }
            MediaItem.Builder()
                .setUri(getDecodeUrl(videoUrl?.videoUrl ?: ""))
                .setTag(it.materialsName)
                .setMediaId(it.materialsClassRoomId)
                .build()
        }
        // recordsIndex picks the first item to play, and playProcess is multiplied by 1000, so 12
        // starts at 12000. Both use !!, so a missing ccWarmVideoPlayPoint or field throws.
        ccVideoPlayer.startDataSource(
            videoUrlList, classroomWarmVideoPlayPointList.ccWarmVideoPlayPoint?.recordsIndex!!, classroomWarmVideoPlayPointList.ccWarmVideoPlayPoint?.playProcess!! * 1000
        )//进度单位ms
    }

    /**
     * Looks up the decoder class by reflection and calls its static getDecodeUrl(String). If the
     * lookup or the call throws, the exception is swallowed and the initial empty string is
     * returned.
     */
    private fun getDecodeUrl(videoUrl: String): String {
        var decodeUrl: Any = ""
        try {
            val clazz = Class.forName("com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil")
            val method = clazz.getMethod("getDecodeUrl", String::class.java)
            decodeUrl = method.invoke(null, videoUrl)
        } catch (e: Exception) {
        }
        return decodeUrl.toString()
    }

    fun hideSurfaceView() {
    }

}
