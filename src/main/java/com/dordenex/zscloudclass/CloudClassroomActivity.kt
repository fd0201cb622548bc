/*
 * Runs one live class screen. onCreate reads the room's credentials from the intent, finds both
 * layouts, and sets up votes, whiteboard and chat. It then joins the RTC channel, registers on
 * CloudClassManager's dispatcher, and starts dispatch, heartbeat and time recording. Two sources
 * feed the member tiles: engine callbacks add and remove uids in streams, and room commands add
 * and remove names in members and memberMap. A name that arrives after its stream redraws that
 * tile. onDestroy undoes all of this and leaves CloudClassManager unless the floating window took
 * over. Subclasses change only publishLocalVideo.
 */
package com.dordenex.zscloudclass

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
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
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.adapter.ChatMessageAdapter
import com.dordenex.zscloudclass.adapter.CcVoteListAdapter
import com.dordenex.zscloudclass.bean.CcDiscussionList
import com.dordenex.zscloudclass.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.zscloudclass.bean.CloudClassMessageBean
import com.dordenex.zscloudclass.bean.IntLiveOnlionConfigBean
import com.dordenex.zscloudclass.listener.AbsRoomEventListener
import com.dordenex.zscloudclass.listener.OnChatLoaderListener
import com.dordenex.zscloudclass.listener.OnMessageListChangeListener
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.ui.WhiteBoardShowView
import com.dordenex.zscloudclass.viewmodel.CcActivityViewModel
import com.dordenex.zscloudclass.widget.CCPlayerViewGroup
import com.dordenex.zscloudclass.widget.CcDiscussionEnterDialog
import com.dordenex.zscloudclass.widget.CcDiscussionWorkDialog
import com.dordenex.zscloudclass.widget.CcScreenShareViewGroup
import com.dordenex.zscloudclass.widget.CcTimerView
import com.dordenex.zscloudclass.widget.CcTimerViewCircle
import com.dordenex.zscloudclass.widget.UserGroupVideoView
import com.dordenex.zscloudclass.widget.UserGroupVideoViewPro
import com.dordenex.zscloudclass.widget.discussion.CcInviteState
import com.dordenex.zscloudclass.widget.discussion.CcInviteStateManager
import com.lantalio.net.netr.GsonFactory
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject

/**
 * 互动小班直播间（学生和知识教练）：老师和同学的视频、白板、互动视频播放和聊天室。
 * CloudClassManager has loaded the room and started the chat loader and dispatcher before this
 * starts; the intent carries the room's RTC and whiteboard credentials.
 * Members' names come with the room command UserJoinOrLeave (msgType 1 joins, others leave; a
 * userRole 1 member is the teacher the floating window follows); tiles follow the engine's
 * broadcasters. TimerShow msgType 1 starts the focus timer, others end it. GroupDiscussStatus msgType 1
 * opens the invitation to the class's open discussion, others end it. PlayerWarmVideo msgType 3 plays
 * the room's warm-up videos from the server's position, others end them.
 * The room's model "2" lays the class out as the video grid (any number of users, UserGroupVideoViewPro)
 * with the ring timer; other models use the four-tile group and the bar timer.
 * A broadcaster with a uid from SCREEN_SHARE_UID on is a shared screen (a client of its own); it shows
 * in CcScreenShareViewGroup while the engine reports it.
 */
open class CloudClassroomActivity : AppCompatActivity() {

    /** The teacher publish screen sends its own camera; students and coaches only receive. */
    protected open val publishLocalVideo = false

    /**
     * Created in joinChannel. It stays null if creation threw, which onDestroy handles with ?.
     */
    protected var rtcEngine: RtcEngine? = null
    /**
     * The four-tile view, which is only hidden, not dropped, in grid model.
     */
    protected lateinit var userGroupVideoView: UserGroupVideoView
    private lateinit var userGroupVideoViewPro: UserGroupVideoViewPro
    private lateinit var screenShareView: CcScreenShareViewGroup
    private lateinit var timerViewCircle: CcTimerViewCircle
    /**
     * True when the intent's model is "2". It picks the view used by showStream and removeStream
     * and the timer that is shown.
     */
    private var gridModel = false
    /**
     * Keyed by userId for the grid view, while members is the list for the four-tile view. Both
     * are updated together on every join or leave.
     */
    private val memberMap = mutableMapOf<Int, CloudClassMessageBean.User?>()
    /** The uids whose video the engine reports. */
    private val streams = mutableSetOf<Int>()
    private val voteAdapter = CcVoteListAdapter()
    private lateinit var whiteBoardView: WhiteBoardShowView
    private lateinit var ccPlayerView: CCPlayerViewGroup
    private lateinit var timerView: CcTimerView
    private val members = mutableListOf<CloudClassMessageBean.User>()
    private val inviteStateManager = CcInviteStateManager()
    private val chatAdapter = ChatMessageAdapter()
    private var isCoach = false
    /**
     * Comes from the "currentUserId" extra, and is 0 when absent. It is used as the RTC uid, the
     * whiteboard user id and the floating window's uid.
     */
    private var localUid = 0
    private var appId = ""
    private var uToken = ""
    private var channelName = ""
    private var whiteBoardAppId = ""
    private var roomUuid = ""
    private var roomToken = ""
    /** Set when the room moves to the floating window, which then owns the session until it closes. */
    private var toFloatWindow = false

    private val messageListChangeListener = object : OnMessageListChangeListener {
        // The size is ignored: the whole list is reloaded from chatLoader and copied to a mutable
        // list for the adapter.
        override fun onNotifyMessageListChange(size: Int) {
            chatAdapter.setNewData(CloudClassManager.chatLoader.loadMessage().toMutableList())
        }
    }

    private val roomEventListener = object : AbsRoomEventListener() {
        override fun onPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
            // The player is made visible on every player event and is never hidden in this file.
            ccPlayerView.visibility = android.view.View.VISIBLE
            ccPlayerView.onPlayerChangeEvent(msgType, data)
        }

        override fun onUserJoinOrLeave(msgType: Int, userInfo: CloudClassMessageBean.User, targetUIds: String, data: JSONObject) {
            // Removing first makes a repeated join replace the member rather than duplicate it.
            members.removeAll { it.userId == userInfo.userId }
            memberMap.remove(userInfo.userId)
            // For a leave the tile stays until the engine reports the uid offline.
            if (msgType != 1) return
            members.add(userInfo)
            memberMap[userInfo.userId] = userInfo
            // The teacher uid is replaced by this member's id as a one-element array, which the
            // float button reads later.
            if (userInfo.userRole == 1) CloudClassManager.teacherUid = arrayOf(userInfo.userId.toString())
            // A tile the engine showed before the name was known is made again with it.
            if (streams.contains(userInfo.userId)) {
                removeStream(userInfo.userId)
                showStream(userInfo.userId)
            }
        }

        override fun onTimerShowReceived(msgType: Int, data: JSONObject) {
            // In grid model the ring timer stays in place and only starts or stops. Otherwise the
            // bar timer is also shown or hidden. A missing longTime or progress reads as 0.
            if (gridModel) {
                if (msgType == 1) timerViewCircle.start(data.optInt("longTime"), data.optInt("progress")) else timerViewCircle.stop()
            } else if (msgType == 1) {
                timerView.visibility = View.VISIBLE
                timerView.start(data.optInt("longTime"), data.optInt("progress"))
            } else {
                timerView.stop()
                timerView.visibility = View.GONE
            }
        }

        override fun onWarmPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
            if (msgType != 3) {
                ccPlayerView.stopWarmPlayer()
                return
            }
            // Fetches the list and pushes it to the player, and a null response pushes nothing.
            CloudClassManager.cmdDispatch.getClassroomWarmVideoList(object : OnResult3Listener<ClassroomWarmVideoPlayPointList>() {
                override fun onSuccess(t: ClassroomWarmVideoPlayPointList?) {
                    t?.let { ccPlayerView.pushPlayList(it) }
                }
            })
        }

        /** A vote sent to the class (type 3, its details) joins the vote list. */
        override fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?) {
            // Other tool types and a missing bean are ignored.
            if (type != 3 || bean == null) return
            findViewById<View>(R.id.rv_vote).visibility = View.VISIBLE
            // The list is made visible and the vote is inserted at position 0, so the newest is on
            // top. A non-numeric group id becomes 0, the time comes from the local clock, and the
            // bean is stored as a Gson JSON tree.
            voteAdapter.addData(0, ClassroomTools.ClassroomToolBean().apply {
                groupId = CloudClassManager.groupId.toIntOrNull() ?: 0
                createTime = System.currentTimeMillis()
                dataObject = GsonFactory.DEFAULT.toJsonTree(bean)
            })
        }

        // Roll calls only show a toast, and the bean's contents are not read.
        override fun onRollCallReceived(bean: RollCallBean?) {
            if (bean != null) ToastUtils.showShort("随机点名")
        }

        override fun onRollCallGroupReceived(bean: RollCallBean?) {
            if (bean != null) ToastUtils.showShort("小组点名")
        }

        override fun onDiscussionStateChange(type: Int, data: JSONObject) {
            // An end command reaches leaveDiscussion, which does nothing unless a discussion was
            // entered.
            if (type == 1) inviteToDiscussion() else leaveDiscussion()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_classroom)
        // String extras default to empty rather than null.
        isCoach = intent.getBooleanExtra("isCoach", false)
        localUid = intent.getIntExtra("currentUserId", 0)
        appId = intent.getStringExtra("appId") ?: ""
        uToken = intent.getStringExtra("uToken") ?: ""
        channelName = intent.getStringExtra("channelName") ?: ""
        whiteBoardAppId = intent.getStringExtra("whiteBoardAppId") ?: ""
        roomUuid = intent.getStringExtra("roomUuid") ?: ""
        roomToken = intent.getStringExtra("roomToken") ?: ""
        findViewById<TextView>(R.id.tv_room_name).text = intent.getStringExtra("name") ?: ""

        // Stored on CloudClassManager and tied to this activity's lifecycle.
        CloudClassManager.ccActivityViewModel = ViewModelProvider(this).get(CcActivityViewModel::class.java)
        userGroupVideoView = findViewById(R.id.user_group_video)
        whiteBoardView = findViewById(R.id.layout_whiteboard)
        ccPlayerView = findViewById(R.id.cc_player)
        timerView = findViewById(R.id.cc_timer)
        // Both member containers are handed over before any room event or stream can arrive.
        userGroupVideoView.setClassMembersList(members)
        // Must be set before joinChannel, which may call showStream for the local tile.
        gridModel = intent.getStringExtra("model") == "2"
        userGroupVideoViewPro = findViewById(R.id.user_group_video_pro)
        screenShareView = findViewById(R.id.cc_screen_share)
        timerViewCircle = findViewById(R.id.cc_timer_circle)
        userGroupVideoViewPro.setClassMembersList(memberMap)
        // In grid model the four-tile view is hidden.
        if (gridModel) userGroupVideoView.visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_vote).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = voteAdapter
        }
        // A vote action posts the chosen options for this user and group with version "1". Only on
        // success is the item at that position refreshed.
        voteAdapter.registerVoteActionListener { _, voteId, optionIds, position ->
            HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<VoteResultBean?>() {
                override fun onSuccess(t: VoteResultBean?) {
                    voteAdapter.refreshPendingVoteItem(position)
                }
            }).requestDoVote(hashMapOf("uid" to UserManager.getInstance().uid, "groupId" to CloudClassManager.groupId,
                "voteId" to voteId, "optionIds" to optionIds, "version" to "1"))
            true
        }

        initWhiteBoard()
        initChat()
        joinChannel()
        // The room listener is registered only after the views, chat and engine are set up, and
        // before dispatch starts.
        CloudClassManager.getMainMessageDispatch().registerRoomEventListener(roomEventListener)
        CloudClassManager.getMainMessageDispatch().startDispatch()
        // Heartbeat and time recording are paired with stopHeartbeat and postRecordTime in
        // onDestroy.
        CloudClassManager.cmdDispatch.startHeartbeat()
        CloudClassManager.cmdDispatch.startRecordTime(this)

        // Leaving finishes the screen, and onDestroy then leaves CloudClassManager because
        // toFloatWindow is false.
        findViewById<TextView>(R.id.tv_leave).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_float).setOnClickListener {
            // The whiteboard counts as opened when roomUuid is non-empty, and the teacher uid is
            // the first known one or "0".
            CloudClassManager.showAppWindowCloudClass(this, TAG, roomUuid.isNotEmpty(), whiteBoardAppId, roomUuid,
                roomToken, CloudClassManager.teacherUid.firstOrNull() ?: "0", localUid.toString(), appId, uToken, channelName)
            // Set before finish so that onDestroy skips CloudClassManager.leave, since the
            // floating service leaves when it is destroyed.
            toFloatWindow = true
            finish()
        }
        findViewById<TextView>(R.id.tv_discussion_work).setOnClickListener { CcDiscussionWorkDialog(this).show() }
        findViewById<TextView>(R.id.tv_discussion_leave).setOnClickListener { leaveDiscussion() }
        findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            // The button state changes first, then the invite is sent for
            // CloudClassManager.discussId.
            inviteStateManager.click()
            CloudClassManager.cmdDispatch.inviteTeacherJoinInDiscussion(CloudClassManager.discussId, null)
        }
    }

    /** Asks the user to enter the class's open discussion (status 1). */
    private fun inviteToDiscussion() {
        CloudClassManager.cmdDispatch.getClassroomDiscussionList(object : OnResult3Listener<CcDiscussionList>() {
            override fun onSuccess(t: CcDiscussionList?) {
                // Takes the first discussion with status 1. If there is none, no dialog appears.
                val discussion = t?.result?.firstOrNull { it.status == 1 } ?: return
                CcDiscussionEnterDialog(this@CloudClassroomActivity).apply {
                    discussionName = discussion.discussTitle ?: ""
                    setItemViewOnClickListener(object : CcDiscussionEnterDialog.IccDiscussionDialogAction {
                        // Delay does nothing here; only enter joins.
                        override fun onDelay() {}
                        override fun onEnter() = enterDiscussion(discussion.interactiveLiveRoomDiscussId ?: "")
                    })
                }.show()
            }
        })
    }

    /** Enters the user's squad of the discussion: its room configuration and join message. */
    private fun enterDiscussion(discussId: String) {
        CloudClassManager.cmdDispatch.getClassroomDiscussionConf(object : OnResult3Listener<IntLiveOnlionConfigBean>() {
            // All of this runs only after the configuration request succeeds. The id and started
            // flag are saved, join action 1 is sent, the invite button goes back to not-joined,
            // and the work and leave buttons appear.
            override fun onSuccess(t: IntLiveOnlionConfigBean?) {
                CloudClassManager.discussId = discussId
                CloudClassManager.discussionStarted = true
                CloudClassManager.cmdDispatch.joinOrLeaveDiscussionRoomAction(1, discussId)
                inviteStateManager.setState(CcInviteState.CcInviteNotJoinState(inviteStateManager, findViewById(R.id.tv_invite)))
                findViewById<View>(R.id.tv_discussion_work).visibility = View.VISIBLE
                findViewById<View>(R.id.tv_discussion_leave).visibility = View.VISIBLE
            }
        })
    }

    private fun leaveDiscussion() {
        // Because of the flag, onDestroy or a repeated end command sends no second leave.
        if (!CloudClassManager.discussionStarted) return
        // Action 2 leaves, using the discussId saved on entry.
        CloudClassManager.cmdDispatch.joinOrLeaveDiscussionRoomAction(2, CloudClassManager.discussId)
        inviteStateManager.release()
        CloudClassManager.discussionStarted = false
        // The button ends in the closed state, unlike the not-joined state set on entry.
        inviteStateManager.setState(CcInviteState.CcInviteCloseState(inviteStateManager, findViewById(R.id.tv_invite)))
        findViewById<View>(R.id.tv_discussion_work).visibility = View.GONE
        findViewById<View>(R.id.tv_discussion_leave).visibility = View.GONE
    }

    private fun initWhiteBoard() {
        whiteBoardView.setWhiteBoardAppId(whiteBoardAppId)
        // Only the publishing screen can draw on the board, and everyone else gets it with input
        // off.
        whiteBoardView.disableDeviceInputs(!publishLocalVideo)
        // The board user id is the RTC uid as text.
        whiteBoardView.initBoardWithRoomToken(roomUuid, roomToken, localUid.toString())
    }

    private fun initChat() {
        val rvChat = findViewById<RecyclerView>(R.id.rv_chat)
        rvChat.layoutManager = LinearLayoutManager(this)
        rvChat.adapter = chatAdapter
        // Messages already loaded are shown before the listener is registered, so the list isn't
        // empty until the next change.
        chatAdapter.setNewData(CloudClassManager.chatLoader.loadMessage().toMutableList())
        CloudClassManager.chatLoader.registerOnMessageListChangeListener(messageListChangeListener)
        val etChat = findViewById<EditText>(R.id.et_chat)
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val text = etChat.text.toString().trim()
            // Blank or whitespace-only input sends nothing.
            if (text.isEmpty()) return@setOnClickListener
            CloudClassManager.chatLoader.sendTextMessage(text, object : OnChatLoaderListener {
                override fun onMessageSendSuccess() {
                    // The box clears only on success, so unsent text stays for another try.
                    etChat.setText("")
                }
            })
        }
    }

    private fun joinChannel() {
        try {
            rtcEngine = RtcEngine.create(applicationContext, appId, object : IRtcEngineEventHandler() {
                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                    // Engine callbacks are moved to the UI thread before they touch views or
                    // streams.
                    runOnUiThread {
                        // Uids at or above SCREEN_SHARE_UID are screens. For example, 1000000005
                        // goes to the share view, while 42 becomes a member tile.
                        if (uid >= SCREEN_SHARE_UID) {
                            screenShareView.bindRtcEngineAndPushUserId(rtcEngine, uid)
                            screenShareView.startScreenShare()
                        } else {
                            streams += uid
                            showStream(uid)
                        }
                    }
                }

                override fun onUserOffline(uid: Int, reason: Int) {
                    runOnUiThread {
                        // An offline screen share only ends the share view, while a member's uid
                        // leaves streams and loses its tile.
                        if (uid >= SCREEN_SHARE_UID) screenShareView.endScreenShare() else {
                            streams -= uid
                            removeStream(uid)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // If the engine can't be created, the screen shows a toast and closes, and rtcEngine
            // stays null.
            ToastUtils.showShort("直播间初始化失败")
            finish()
            return
        }
        // Reached only when create returned without throwing.
        val engine = rtcEngine!!
        // Shared through CloudClassManager and given to both tile views before any stream is
        // shown.
        CloudClassManager.globalRtcEngine = engine
        userGroupVideoView.rtcEngine = engine
        userGroupVideoViewPro.rtcEngine = engine
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        // A publishing screen joins as broadcaster, and everyone else joins as audience and only
        // receives.
        engine.setClientRole(
            if (publishLocalVideo) IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
            else IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE
        )
        engine.enableVideo()
        if (publishLocalVideo) {
            // The screen's own tile is added by hand before joining, since
            // onFirstRemoteVideoDecoded reports only remote users.
            streams += localUid
            showStream(localUid)
        }
        // Joins with the user token, the channel name, no extra info, and localUid as the uid.
        engine.joinChannel(uToken, channelName, "", localUid)
    }

    private fun showStream(uid: Int) {
        // In grid model the uid is marked active in the grid view; otherwise the four-tile view
        // renders it.
        if (gridModel) userGroupVideoViewPro.setVAWActiveState(uid, true, true, false) else userGroupVideoView.renderUserStream(uid, true)
    }

    private fun removeStream(uid: Int) {
        if (gridModel) userGroupVideoViewPro.removeUserStream(uid) else userGroupVideoView.removeUserStream(uid)
    }

    override fun onDestroy() {
        // Leaves the discussion first, before the dispatcher listener is removed and the manager
        // is left.
        leaveDiscussion()
        timerView.stop()
        timerViewCircle.stop()
        CloudClassManager.cmdDispatch.postRecordTime(this)
        CloudClassManager.cmdDispatch.stopHeartbeat()
        // Listeners are removed before the views they update are destroyed.
        CloudClassManager.getMainMessageDispatch().removeRoomEventListener(roomEventListener)
        CloudClassManager.chatLoader.removeOnMessageListChangeListener(messageListChangeListener)
        ccPlayerView.destroy()
        userGroupVideoView.destroy()
        userGroupVideoViewPro.destroy()
        screenShareView.destroy()
        whiteBoardView.releaseBoard()
        // The channel is left before the engine is destroyed.
        rtcEngine?.leaveChannel()
        RtcEngine.destroy()
        // When the floating window took over, it keeps the manager's session and leaves it itself.
        if (!toFloatWindow) {
            CloudClassManager.leave()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CloudClassroomActivity"
        /**
         * The lowest uid that joinChannel's callbacks treat as a shared screen.
         */
        const val SCREEN_SHARE_UID = 1_000_000_000
    }
}
