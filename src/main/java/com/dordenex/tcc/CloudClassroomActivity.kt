package com.dordenex.tcc

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.manager.UserManager
import com.dordenex.tcc.adapter.CcUserGroupVideoAdapter
import com.dordenex.tcc.bean.CloudClassMessageBean
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.util.TrtcUidUtil
import com.dordenex.tcc.viewmodel.CcActivityViewModel
import com.dordenex.tcc.widget.CloudClassCoverView
import com.tencent.teduboard.TEduBoardController
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * 互动直播课堂（学员）：进入 TRTC 房间，成员视频宫格 + 白板区域 + 操作层；
 * 由 CloudClassManager.lunch 启动，房间与白板连接信息由 intent 传入
 */
open class CloudClassroomActivity : AppCompatActivity() {

    protected val isCoach: Boolean by lazy { intent.getBooleanExtra("isCoach", false) }
    protected lateinit var rtcEngine: TRTCCloud
    protected lateinit var videoAdapter: CcUserGroupVideoAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tcc_activity_cloud_classroom)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("name")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        rtcEngine = TRTCCloud.sharedInstance(this)
        CloudClassManager.globalRtcEngine = rtcEngine
        CloudClassManager.tBoardController = TEduBoardController(this)
        CloudClassManager.ccActivityViewModel = ViewModelProvider(this).get(CcActivityViewModel::class.java)
            .also { it.requestAdImageList() }

        val localUid = TrtcUidUtil.localUid
        videoAdapter = CcUserGroupVideoAdapter().apply {
            rtcEngine = this@CloudClassroomActivity.rtcEngine
            mTotalClassroomMembers = mapOf(localUid to CloudClassMessageBean.User(
                localUid.toString(), UserManager.getInstance().userName, UserManager.getInstance().userAvatar,
                localUid, if (isCoach) 1 else 0, "", false))
        }
        findViewById<RecyclerView>(R.id.rv_video).apply {
            layoutManager = GridLayoutManager(context, 1).apply { spanSizeLookup = videoAdapter.spanSizeLookup }
            adapter = videoAdapter
        }
        findViewById<FrameLayout>(R.id.fl_cover).addView(createCoverView())

        rtcEngine.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                if (result > 0) onRoomEntered()
            }
        })
        rtcEngine.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = intent.getStringExtra("appId")?.toIntOrNull() ?: 0
            userId = localUid.toString()
            userSig = intent.getStringExtra("uToken")
            roomId = intent.getStringExtra("channelName")?.toIntOrNull() ?: 0
        }, 0)

        CloudClassManager.getMainMessageDispatch().startDispatch()
    }

    /** 课堂画面上的操作层 */
    protected open fun createCoverView(): View = CloudClassCoverView(this)

    /** 进房成功：按本地设置开关音视频，开始心跳与停留时长统计 */
    protected open fun onRoomEntered() {
        val videoEnable = CloudClassManager.videoEnable
        val audioEnable = CloudClassManager.audioEnable
        rtcEngine.muteLocalVideo(0, !videoEnable)
        rtcEngine.muteLocalAudio(!audioEnable)
        videoAdapter.setVAWActiveState(TrtcUidUtil.localUid, videoEnable, audioEnable, false)
        CloudClassManager.cmdDispatch.startHeartbeat()
        CloudClassManager.cmdDispatch.startRecordTime(this)
    }

    override fun onResume() {
        super.onResume()
        CloudClassManager.cmdDispatch.sendDeviceStatus(true)
    }

    override fun onPause() {
        CloudClassManager.cmdDispatch.sendDeviceStatus(false)
        super.onPause()
    }

    override fun onDestroy() {
        CloudClassManager.cmdDispatch.postRecordTime(this)
        rtcEngine.exitRoom()
        CloudClassManager.leave()
        super.onDestroy()
    }
}
