/*
 * The tile builds its layers in code: a full-size video container, a centred avatar, a name at the
 * bottom start and a status line at the top end. setupRemoteVideo keeps at most one renderer
 * surface and hands it to the RTC engine, so the engine must be set before that call for the
 * stream to bind. setVideoStatus swaps the container and the avatar. Each flag setter rebuilds the
 * status text from all four flags.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.util.ViewUtils
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

/**
 * 一个远端成员的视频格：有视频时显示其画面，否则显示头像和名字；角标显示音频、白板授权、嘉宾和主讲身份。
 */
class CloudClassRemoteVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var engine: RtcEngine? = null

    /**
     * The property setter gets another JVM name because the setRtcEngine function below already
     * has that signature.
     */
    var rtcEngine: RtcEngine?
        get() = engine
        @JvmName("assignRtcEngine") set(value) { engine = value }

    private val videoContainer = FrameLayout(context)
    private val avatarView = ImageView(context)
    private val nameView = TextView(context)
    private val statusView = TextView(context)
    private var surfaceView: SurfaceView? = null
    /**
     * -1 means no uid is bound yet, so a first call with any other uid counts as a change.
     */
    private var uid = -1
    private var audioOn = false
    private var whiteboardOn = false
    private var guest = false
    private var teacherPublish = false

    init {
        setBackgroundColor(Color.DKGRAY)
        addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(avatarView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        nameView.setTextColor(Color.WHITE)
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        statusView.setTextColor(Color.WHITE)
        addView(statusView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun setRtcEngine(rtcEngine: RtcEngine?) {
        engine = rtcEngine
    }

    fun setRemoteInfo(name: String?, portrail: String?) {
        nameView.text = name ?: ""
        ViewUtils.intoUserIv(portrail, avatarView)
    }

    fun setGuestFlag(guest: Boolean) {
        this.guest = guest
        updateStatus()
    }

    fun setTeacherPublishRoleFlag(teacherPublish: Boolean) {
        this.teacherPublish = teacherPublish
        updateStatus()
    }

    /** Binds the uid's remote stream to this tile when it publishes video, and drops it otherwise. */
    fun setupRemoteVideo(uid: Int, hasVideoPublished: Boolean) {
        // A different uid or a stopped stream discards the old surface. The same uid still
        // publishing keeps it, so repeated calls do not rebuild the renderer.
        if (this.uid != uid || !hasVideoPublished) {
            videoContainer.removeAllViews()
            surfaceView = null
        }
        this.uid = uid
        // Example: (7, true) twice creates one surface. A later (7, false) removes it, and (7,
        // true) after that creates a fresh one.
        if (hasVideoPublished && surfaceView == null) {
            val view = RtcEngine.CreateRendererView(context)
            videoContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // RENDER_MODE_HIDDEN fills the tile and crops the overflow. With no engine set, the
            // surface is added but nothing renders into it.
            engine?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            surfaceView = view
        }
        setVideoStatus(hasVideoPublished)
    }

    /** Shows (true) or hides (false) the video surface, e.g. while another surface covers the tiles. */
    fun hideRemoteVideoView(show: Boolean) {
        // Only the surface changes here; the container and avatar keep the visibility
        // setVideoStatus gave them.
        surfaceView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setVideoStatus(videoOn: Boolean) {
        // The two visibilities are opposite, so exactly one of video and avatar shows.
        videoContainer.visibility = if (videoOn) View.VISIBLE else View.GONE
        avatarView.visibility = if (videoOn) View.GONE else View.VISIBLE
    }

    fun setAudioStatus(audioOn: Boolean) {
        this.audioOn = audioOn
        updateStatus()
    }

    fun setWhiteboardStatus(whiteboardOn: Boolean) {
        this.whiteboardOn = whiteboardOn
        updateStatus()
    }

    private fun updateStatus() {
        // Entries follow a fixed order: presenter, guest, whiteboard, then microphone. The
        // microphone entry is always present. Example: guest true and audio off give "嘉宾 麦克风关".
        val flags = mutableListOf<String>()
        if (teacherPublish) flags += "主讲"
        if (guest) flags += "嘉宾"
        if (whiteboardOn) flags += "白板"
        flags += if (audioOn) "麦克风开" else "麦克风关"
        statusView.text = flags.joinToString(" ")
    }
}
