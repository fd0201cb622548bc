/*
 * Runs a student live classroom on a TRTC engine: onCreate builds the views and adapters, sets the
 * engine listener, enters the room and starts classroom message dispatch. The video grid is fed
 * from two sides: engine callbacks record each remote uid's video state in remoteVideo, while join
 * messages add profiles to members and reuse a state that is already recorded. onRoomEntered and
 * createCoverView are the hooks subclasses extend, and onDestroy undoes the setup in order.
 */
package com.dordenex.tcc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VoteResultBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.tcc.adapter.CcUserGroupVideoAdapter
import com.dordenex.tcc.adapter.CcVoteListAdapter
import com.dordenex.tcc.bean.CloudClassMessageBean
import com.dordenex.tcc.listener.AbsRoomEventListener
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.util.TrtcUidUtil
import com.dordenex.tcc.viewmodel.CcActivityViewModel
import com.dordenex.tcc.widget.CCPlayerViewGroup
import com.dordenex.tcc.widget.CcTimerView
import com.dordenex.tcc.widget.CloudClassCoverView
import com.dordenex.tcc.widget.CloudTeacherClassCoverView
import com.dordenex.applib.util.ToastUtils
import com.lantalio.net.netr.GsonFactory
import com.zhihu.matisse.Matisse
import org.json.JSONObject
import com.tencent.teduboard.TEduBoardController
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

/**
 * 互动直播课堂（学员）：进入 TRTC 房间，成员视频宫格 + 白板区域 + 操作层；
 * 由 CloudClassManager.lunch 启动，房间与白板连接信息由 intent 传入。
 * 成员的名字和头像来自课堂指令 UserJoinOrLeave（msgType 1 进入，其他为离开），宫格按引擎报告的远端成员显示；
 * 计时器（TimerShow msgType 1 开始，其他结束）、老师播放的视频（Player）和投票（课堂工具消息）随指令改变课堂，点名（随机、小组）以提示显示；
 * 投票卡片上的投票提交后，卡片显示所选项与计票。
 */
open class CloudClassroomActivity : AppCompatActivity() {

    /**
     * Read from the intent on first use; it sets the role value, 1 or 0, stored for the local
     * member.
     */
    protected val isCoach: Boolean by lazy { intent.getBooleanExtra("isCoach", false) }
    protected lateinit var rtcEngine: TRTCCloud
    protected lateinit var videoAdapter: CcUserGroupVideoAdapter
    /**
     * Maps uid to profile. It is seeded with the local user in onCreate and given to videoAdapter
     * as mTotalClassroomMembers; leave messages do not remove its entries.
     */
    private val members = mutableMapOf<Int, CloudClassMessageBean.User>()
    /** 引擎报告的远端成员 uid -> 是否有视频 */
    private val remoteVideo = mutableMapOf<Int, Boolean>()
    /**
     * Held so onActivityResult can pass picked images to the overlay when it is the teacher one.
     */
    private lateinit var coverView: View
    private lateinit var timerView: CcTimerView
    private lateinit var playerView: CCPlayerViewGroup
    private val voteAdapter = CcVoteListAdapter()

    private val roomEventListener = object : AbsRoomEventListener() {
        override fun onUserJoinOrLeave(msgType: Int, user: CloudClassMessageBean.User?, targetUIds: String?, data: JSONObject?) {
            // Messages with no user, or about the local uid, are skipped; the local tile is set in
            // onRoomEntered.
            if (user == null || user.userId == TrtcUidUtil.localUid) return
            if (msgType == 1) {
                members[user.userId] = user
                // The tile is refreshed only if the engine has already reported this uid; if it
                // has not, onRemoteUserEnterRoom adds the tile later with video off.
                remoteVideo[user.userId]?.let { videoAdapter.setVAWActiveState(user.userId, it, true, false) }
            } else {
                // Only the grid stream is removed; remoteVideo keeps the uid until the engine
                // reports that the user left.
                videoAdapter.removeUserStream(user.userId)
            }
        }

        override fun onTimerShowReceived(msgType: Int, data: JSONObject?) {
            if (msgType == 1) {
                timerView.visibility = View.VISIBLE
                // Null data or missing keys fall back to 0 for both duration and progress.
                timerView.start(data?.optInt("longTime") ?: 0, data?.optInt("progress") ?: 0)
            } else {
                timerView.stop()
                timerView.visibility = View.GONE
            }
        }

        override fun onPlayerChangeEvent(msgType: Int, data: JSONObject?, targetId: String?) {
            // The player becomes visible even when data is null; the return inside the argument
            // then skips forwarding the event.
            playerView.visibility = View.VISIBLE
            playerView.onPlayerChangeEvent(msgType, data ?: return)
        }

        override fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?) {
            // Only tool type 3 with a body adds a vote card; any other type is ignored here.
            if (type != 3 || bean == null) return
            findViewById<View>(R.id.rv_vote).visibility = View.VISIBLE
            // Inserted at index 0, so the newest card is on top; a non-numeric groupId becomes 0,
            // and the bean is stored as a Gson JSON tree.
            voteAdapter.addData(0, ClassroomTools.ClassroomToolBean().apply {
                groupId = CloudClassManager.groupId.toIntOrNull() ?: 0
                createTime = System.currentTimeMillis()
                dataObject = GsonFactory.DEFAULT.toJsonTree(bean)
            })
        }

        override fun onRollCallReceived(bean: RollCallBean?) {
            // Roll calls only show a fixed toast; the bean's contents are not used.
            if (bean != null) ToastUtils.showShort("随机点名")
        }

        override fun onRollCallGroupReceived(bean: RollCallBean?) {
            if (bean != null) ToastUtils.showShort("小组点名")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tcc_activity_cloud_classroom)
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("name")
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }

        // sharedInstance returns the process-wide engine, which is also stored on
        // CloudClassManager together with a new whiteboard controller and this activity's view
        // model.
        rtcEngine = TRTCCloud.sharedInstance(this)
        CloudClassManager.globalRtcEngine = rtcEngine
        CloudClassManager.tBoardController = TEduBoardController(this)
        CloudClassManager.ccActivityViewModel = ViewModelProvider(this).get(CcActivityViewModel::class.java)
            .also { it.requestAdImageList() }

        val localUid = TrtcUidUtil.localUid
        // The local member is added before any message arrives, with role 1 for a coach and 0
        // otherwise.
        members[localUid] = CloudClassMessageBean.User(
            localUid.toString(), UserManager.getInstance().userName, UserManager.getInstance().userAvatar,
            localUid, if (isCoach) 1 else 0, "", false)
        videoAdapter = CcUserGroupVideoAdapter().apply {
            rtcEngine = this@CloudClassroomActivity.rtcEngine
            mTotalClassroomMembers = members
        }
        findViewById<RecyclerView>(R.id.rv_video).apply {
            layoutManager = GridLayoutManager(context, 1).apply { spanSizeLookup = videoAdapter.spanSizeLookup }
            adapter = videoAdapter
        }
        timerView = findViewById(R.id.cc_timer)
        playerView = findViewById(R.id.cc_player)
        findViewById<RecyclerView>(R.id.rv_vote).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = voteAdapter
        }
        // Submits the vote with the current uid and group; only a successful reply refreshes the
        // card at the submitted position.
        voteAdapter.registerVoteActionListener { _, voteId, optionIds, position ->
            HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<VoteResultBean?>() {
                override fun onSuccess(t: VoteResultBean?) {
                    voteAdapter.refreshPendingVoteItem(position)
                }
            }).requestDoVote(hashMapOf("uid" to UserManager.getInstance().uid, "groupId" to CloudClassManager.groupId,
                "voteId" to voteId, "optionIds" to optionIds, "version" to "1"))
            true
        }
        // Built after the adapters are ready; subclasses choose the overlay through
        // createCoverView.
        coverView = createCoverView()
        findViewById<FrameLayout>(R.id.fl_cover).addView(coverView)

        rtcEngine.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                // TRTC reports a positive elapsed time on success and a negative error code on
                // failure, so only success runs onRoomEntered.
                if (result > 0) onRoomEntered()
            }

            override fun onRemoteUserEnterRoom(userId: String) {
                // Engine ids are strings; ids that do not parse as Int are ignored, because
                // members and remoteVideo use Int keys.
                val uid = userId.toIntOrNull() ?: return
                remoteVideo[uid] = false
                videoAdapter.setVAWActiveState(uid, false, true, false)
            }

            override fun onUserVideoAvailable(userId: String, available: Boolean) {
                val uid = userId.toIntOrNull() ?: return
                remoteVideo[uid] = available
                videoAdapter.setVAWActiveState(uid, available, null, null)
            }

            override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
                val uid = userId.toIntOrNull() ?: return
                // After this, a later join message for the uid refreshes no tile until the engine
                // reports the user again.
                remoteVideo.remove(uid)
                videoAdapter.removeUserStream(uid)
            }
        })
        rtcEngine.enterRoom(TRTCCloudDef.TRTCParams().apply {
            // A missing or non-numeric appId or channelName becomes 0; for example, channelName
            // "abc" gives room 0.
            sdkAppId = intent.getStringExtra("appId")?.toIntOrNull() ?: 0
            userId = localUid.toString()
            userSig = intent.getStringExtra("uToken")
            roomId = intent.getStringExtra("channelName")?.toIntOrNull() ?: 0
        }, 0)

        // The listener is registered before dispatch starts, so it is in place for the first
        // messages.
        CloudClassManager.getMainMessageDispatch().registerRoomEventListener(roomEventListener)
        CloudClassManager.getMainMessageDispatch().startDispatch()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and empty results return early; only the first picked path is used, and
        // only the teacher overlay receives it, along with the requestCode.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val path = Matisse.obtainPathResult(data)?.firstOrNull() ?: return
        (coverView as? CloudTeacherClassCoverView)?.onImagePicked(requestCode, path)
    }

    /** 课堂画面上的操作层 */
    protected open fun createCoverView(): View = CloudClassCoverView(this)

    /** 进房成功：按本地设置开关音视频，开始心跳与停留时长统计 */
    protected open fun onRoomEntered() {
        val videoEnable = CloudClassManager.videoEnable
        val audioEnable = CloudClassManager.audioEnable
        // The mute flags are the inverse of the enable flags: with videoEnable false, local video
        // is muted.
        rtcEngine.muteLocalVideo(0, !videoEnable)
        rtcEngine.muteLocalAudio(!audioEnable)
        videoAdapter.setVAWActiveState(TrtcUidUtil.localUid, videoEnable, audioEnable, false)
        // The heartbeat and time recording start only after a successful room entry.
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
        // The listener is removed first, so later messages no longer reach the views torn down
        // below; the recorded time is posted before the room is exited and CloudClassManager.leave
        // runs.
        CloudClassManager.getMainMessageDispatch().removeRoomEventListener(roomEventListener)
        playerView.destroy()
        timerView.stop()
        CloudClassManager.cmdDispatch.postRecordTime(this)
        rtcEngine.exitRoom()
        CloudClassManager.leave()
        super.onDestroy()
    }
}
