/*
 * Renders one member's tile. setRemoteInfo sets the name, avatar and uid, and each of the three
 * flag setters rebuilds the role tag. setupRemoteVideo draws the stream through the TRTCCloud
 * passed to setRtcEngine; that call must come first, or nothing is drawn. The video, audio and
 * whiteboard state setters only change the visibility or selected state of views that already
 * exist.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.util.ViewUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.util.TrtcUidUtil
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

/**
 * 课堂成员视频格：视频画面（关闭时显示头像）、姓名、身份与音频/白板状态
 */
class CloudClassRemoteVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /** 被选中（放大）的成员 uuid */
        private val selectedUuids = mutableSetOf<Int>()

        /**
         * Lives in the companion, so the set is shared by every tile in the process.
         */
        fun removeSelect(uuid: Int) {
            selectedUuids.remove(uuid)
        }
    }

    private val videoView: TXCloudVideoView
    private val ivAvatar: ImageView
    private val tvName: TextView
    private val tvRole: TextView
    private val ivAudio: ImageView
    private val ivWhiteboard: ImageView
    private var rtcEngine: TRTCCloud? = null
    /**
     * Stays -1 until setRemoteInfo or setupRemoteVideo gives it a uid.
     */
    private var uuid = -1
    private var teacher = false
    private var guest = false
    private var teacherPublish = false

    init {
        LayoutInflater.from(context).inflate(R.layout.tcc_view_remote_video, this, true)
        videoView = findViewById(R.id.video_view)
        ivAvatar = findViewById(R.id.iv_avatar)
        tvName = findViewById(R.id.tv_name)
        tvRole = findViewById(R.id.tv_role)
        ivAudio = findViewById(R.id.iv_audio)
        ivWhiteboard = findViewById(R.id.iv_whiteboard)
    }

    fun setRemoteInfo(name: String?, portrait: String?, userId: Int?) {
        // A null userId is stored as -1.
        uuid = userId ?: -1
        tvName.text = name
        ViewUtils.intoUserIv(portrait, ivAvatar)
    }

    fun setGuestFlag(guest: Boolean) {
        this.guest = guest
        updateRole()
    }

    fun setTeacherFlag(teacher: Boolean) {
        this.teacher = teacher
        updateRole()
    }

    fun setTeacherPublishRoleFlag(teacherPublish: Boolean) {
        this.teacherPublish = teacherPublish
        updateRole()
    }

    private fun updateRole() {
        // The publish role wins over teacher, and teacher wins over guest, so a tile flagged both
        // teacher and guest shows 老师.
        tvRole.text = when {
            teacherPublish -> "主讲"
            teacher -> "老师"
            guest -> "嘉宾"
            else -> ""
        }
        // With no role set the text is empty, and the tag takes no space.
        tvRole.visibility = if (tvRole.text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setRtcEngine(rtcEngine: TRTCCloud?) {
        this.rtcEngine = rtcEngine
    }

    /** 本地或远端用户的画面渲染到本格；视频关闭时显示头像 */
    fun setupRemoteVideo(uuid: Int, videoActive: Boolean) {
        this.uuid = uuid
        // The local user is drawn through the local view, and passing null detaches it when video
        // is off.
        if (uuid == TrtcUidUtil.localUid) {
            rtcEngine?.updateLocalView(if (videoActive) videoView else null)
        } else if (videoActive) {
            rtcEngine?.startRemoteView(uuid.toString(), TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView)
        }
        setVideoStatus(videoActive)
    }

    fun setVideoStatus(active: Boolean) {
        // INVISIBLE keeps the video view laid out, while the avatar uses GONE when hidden.
        videoView.visibility = if (active) View.VISIBLE else View.INVISIBLE
        ivAvatar.visibility = if (active) View.GONE else View.VISIBLE
    }

    fun setAudioStatus(active: Boolean) {
        // Audio state shows only through the icon's selected state.
        ivAudio.isSelected = active
    }

    fun setWhiteboardStatus(active: Boolean) {
        ivWhiteboard.visibility = if (active) View.VISIBLE else View.GONE
    }
}
