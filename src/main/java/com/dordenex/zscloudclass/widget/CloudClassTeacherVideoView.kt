/*
 * Shows one uid's remote video. setupTeacherVideo clears any earlier surface and, only when video
 * is published, creates a fit-mode renderer and hands it to the engine set through setRtcEngine.
 * After that, setTeacherVideoPublished and the show/hide methods switch the surface's visibility.
 * Nothing is shown until a published setup has run.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

/**
 * 老师的视频画面（悬浮窗里使用）：老师开始推流后显示其远端画面。
 */
class CloudClassTeacherVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var rtcEngine: RtcEngine? = null
    private var surfaceView: SurfaceView? = null
    /**
     * Kept across setupTeacherVideo calls, which combine it with the new value by OR.
     */
    private var videoPublished = false

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun setRtcEngine(rtcEngine: RtcEngine?) {
        this.rtcEngine = rtcEngine
    }

    fun setTeacherVideoPublished(published: Boolean) {
        videoPublished = published
        surfaceView?.visibility = if (published) View.VISIBLE else View.GONE
    }

    /** A remote user's audio plays as soon as the channel carries it, so nothing is bound here. */
    fun setupTeacherAudio(uid: Int, hasAudioPublished: Boolean) {
    }

    fun setupTeacherVideo(uid: Int, hasVideoPublished: Boolean) {
        // Every call drops the previous surface, so even the same uid gets a new renderer each
        // time.
        removeAllViews()
        surfaceView = null
        if (!hasVideoPublished) return
        val view = RtcEngine.CreateRendererView(context)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // RENDER_MODE_FIT shows the whole frame, leaving the black background visible around it.
        rtcEngine?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_FIT, uid))
        surfaceView = view
        // hasVideoPublished is true at this point, so this always passes true and makes the new
        // surface visible.
        setTeacherVideoPublished(videoPublished || hasVideoPublished)
    }

    fun showSurfaceView() {
        surfaceView?.visibility = View.VISIBLE
    }

    fun hideSurfaceView() {
        surfaceView?.visibility = View.GONE
    }
}
