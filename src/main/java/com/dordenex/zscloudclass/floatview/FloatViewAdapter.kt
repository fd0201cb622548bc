/*
 * Supplies the floating class window's content: it inflates the layout, binds the teacher video
 * view, whiteboard and player group, then builds and joins the RTC channel as an audience member.
 * Engine setup runs on a worker thread, and remote video callbacks are posted back to the main
 * thread through a Handler on the main looper. `updateCCVideo` and `closeCCVideo` switch the
 * screen between the player group and the teacher surface. `exitCloudClass` removes the window,
 * releases the board, leaves the channel and stops the service. `onBindView` must run before the
 * engine thread starts, because engine creation dereferences the bound teacher view.
 */
package com.dordenex.zscloudclass.floatview

import android.app.Service
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.ui.WhiteBoardShowView
import com.dordenex.zscloudclass.widget.CCPlayerViewGroup
import com.dordenex.zscloudclass.widget.CloudClassTeacherVideoView
import com.lantalio.common.util.utils.LogCatUtil
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration
import org.json.JSONObject

/**
 * `mService` must be non-null by the time the engine is created, since `initializeEngine` uses
 * `!!` on its base context.
 */
class FloatViewAdapter(val mService: Service?,
                       val hasWhiteBoardOpened : Boolean,
                       val whiteBoardAppId: String,
                       val roomUuid: String,
                       val roomToken : String,
                       val mTeacherUid: Int,
                       val mLocalUid: Int,
                       val mAppId : String,
                       val mUToken : String,
                       val mChannelName : String)
    : FloatView.FloatViewAdapter{

    private var teacherVideoView: CloudClassTeacherVideoView?=null
    private var whiteBoardView: WhiteBoardShowView?= null
    private var ccPlayerViewGroup: CCPlayerViewGroup?=null
    /**
     * Assigned on the worker thread and read on the main thread by `exitCloudClass`, so it may
     * still be null if the window closes early; hence the null-safe calls.
     */
    private var mRtcEngine: RtcEngine? = null
    /**
     * Bound to the main looper in `initializeEngine` so engine callbacks, which arrive off the UI
     * thread, can touch views.
     */
    private var mHandler: Handler?=null

    val TAG = "SimpleAdapter"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(com.dordenex.zscloudclass.R.layout.layout_float_cloudclass, container)
    }

    override fun onBindView(itemView: View) {
        teacherVideoView = itemView.findViewById(com.dordenex.zscloudclass.R.id.remote_video_view_container)
        whiteBoardView = itemView.findViewById(R.id.layout_whiteboard)
        ccPlayerViewGroup = itemView.findViewById(com.dordenex.zscloudclass.R.id.ccPlayerView)
        ccPlayerViewGroup?.fullScreen();

        // Runs before the engine starts, so in whiteboard mode the teacher view is already GONE
        // before any video can arrive.
        initWhiteBoardFragment(whiteBoardView)
        // The engine work happens off the main thread; the views above must already be bound.
        initEngineAndJoinChannel()

        val ivClose: ImageView = itemView.findViewById(com.dordenex.zscloudclass.R.id.iv_close)
        ivClose.setOnClickListener{
            exitCloudClass()
        }
    }

    private fun initEngineAndJoinChannel(){
        // The order matters: create the engine, set the profile, set the role and video, and only
        // then join, so the channel is entered with its settings in place. An exception from
        // `initializeEngine` ends this thread before any later step runs.
        object : Thread() {
            override fun run() {
                initializeEngine()
                setChannelProfile()
                setupVideoConfig()
                joinChannel()
            }
        }.start()
    }

    // Join agora channel.
    private fun joinChannel() {
        // Relies on `initializeEngine` having assigned the engine; if creation failed, the thread
        // has already thrown.
        mRtcEngine!!.joinChannel(mUToken, mChannelName, "Extra Optional Data", mLocalUid)
    }

    // Set video configuration.
    private fun setupVideoConfig() {
        if (mRtcEngine != null) {
            // Join as audience.
            mRtcEngine!!.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE)
        }
        if (mRtcEngine != null) {
            // Enable video capturing and rendering once at initialization.
            mRtcEngine!!.enableVideo()
        }
        if (mRtcEngine != null) {
            mRtcEngine!!.setVideoEncoderConfiguration(VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE))
        }
    }

    private fun setChannelProfile() {
        if (mRtcEngine != null) {
            mRtcEngine!!.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        }
        if (mRtcEngine != null) {
            mRtcEngine!!.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, 8)
        }
    }

    private fun initializeEngine() {
        // Throws if `mService` is null, before the try block, so that failure is not wrapped.
        mHandler = Handler(mService?.baseContext!!.mainLooper)
        try {
            mRtcEngine = RtcEngine.create(mService?.baseContext, mAppId, object : IRtcEngineEventHandler(){
                override fun onJoinChannelSuccess(channel : String, uid : Int, elapsed : Int) {
                    LogCatUtil.ELog("===$TAG","onJoinChannelSuccess")
                }

                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                    // Only the teacher's uid triggers display; the first frames of other remote
                    // users are only ignored here.
                    if (uid == mTeacherUid) {
                        mHandler?.post { //接收老师视频
                            LogCatUtil.ELog("===$TAG", "onFirstRemoteVideoDecoded=${uid}")
                            // In whiteboard mode the teacher video stays hidden even though its
                            // stream is decoded.
                            if (!hasWhiteBoardOpened) {
                                teacherVideoView?.visibility = View.VISIBLE
                                teacherVideoView?.setTeacherVideoPublished(true)
                                teacherVideoView?.setupTeacherAudio(mTeacherUid, true)
                                teacherVideoView?.setupTeacherVideo(uid, true)
                            }
                        }
                    }
                }
            })
            mRtcEngine?.setParameters("{\"che.audio.live_for_comm\": true}")
            mRtcEngine?.enableDualStreamMode(true)
           // Throws if `onBindView` has not bound the view; the catch below turns that into a
           // RuntimeException.
           teacherVideoView!!.setRtcEngine(mRtcEngine)
        } catch (e : java.lang.Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            // Rethrown unchecked so a failed engine init crashes the worker thread instead of
            // joining with no engine.
            throw RuntimeException("NEED TO check rtc sdk init fatal error${Log.getStackTraceString(e)}".trimIndent())
        }
    }

    private fun initWhiteBoardFragment(whiteBoardView: WhiteBoardShowView?) {
        // Whiteboard mode hides the teacher video, joins the board with the room uuid, token and
        // local uid as text, and disables camera moves and device input.
        if (hasWhiteBoardOpened) {//直播
            teacherVideoView?.visibility=View.GONE
            whiteBoardView?.disableCameraTransform(true);
            whiteBoardView?.setWhiteBoardAppId(whiteBoardAppId)
            whiteBoardView?.setInputWhileFollow(true)
            whiteBoardView?.initBoardWithRoomToken(roomUuid, roomToken, mLocalUid.toString())
            whiteBoardView?.disableDeviceInputs(true);
        }
    }

    fun closeCCVideo(){
        // Restores the teacher surface only if the teacher view is showing, mirroring the hide in
        // `updateCCVideo`.
        if (teacherVideoView?.visibility == View.VISIBLE){
            teacherVideoView?.showSurfaceView();
        }
        ccPlayerViewGroup?.visibility = View.GONE
        ccPlayerViewGroup?.destroy()
    }

    fun updateCCVideo(msgType: Int, data:JSONObject){
        // Hides the teacher surface so the player group can show in its place.
        if (teacherVideoView?.visibility == View.VISIBLE){
            teacherVideoView?.hideSurfaceView();
        }
        ccPlayerViewGroup?.visibility = View.VISIBLE
        ccPlayerViewGroup?.onPlayerChangeEvent(msgType, data)
    }

    fun exitCloudClass(){
        // The window is removed first, then the board is released, then the channel is left before
        // the engine is destroyed, and the service is stopped last.
        mService?.let { FloatWindow.getInstance(it).removeView() }
        whiteBoardView?.releaseBoard()
        mRtcEngine?.leaveChannel()
        // A static call; `mRtcEngine` keeps its old reference afterwards.
        RtcEngine.destroy()
        mService?.stopSelf()
    }

    fun showTeacherVideo(){
    }
}
