package com.dordenex.zscloudclass

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordenex.applib.util.ToastUtils
import com.dordenex.zscloudclass.adapter.ChatMessageAdapter
import com.dordenex.zscloudclass.listener.AbsRoomEventListener
import com.dordenex.zscloudclass.listener.OnChatLoaderListener
import com.dordenex.zscloudclass.listener.OnMessageListChangeListener
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.ui.WhiteBoardShowView
import com.dordenex.zscloudclass.viewmodel.CcActivityViewModel
import com.dordenex.zscloudclass.widget.CCPlayerViewGroup
import com.dordenex.zscloudclass.widget.UserGroupVideoView
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject

/**
 * 互动小班直播间（学生和知识教练）：老师和同学的视频、白板、互动视频播放和聊天室。
 * CloudClassManager has loaded the room and started the chat loader and dispatcher before this
 * starts; the intent carries the room's RTC and whiteboard credentials.
 */
open class CloudClassroomActivity : AppCompatActivity() {

    /** The teacher publish screen sends its own camera; students and coaches only receive. */
    protected open val publishLocalVideo = false

    protected var rtcEngine: RtcEngine? = null
    protected lateinit var userGroupVideoView: UserGroupVideoView
    private lateinit var whiteBoardView: WhiteBoardShowView
    private lateinit var ccPlayerView: CCPlayerViewGroup
    private val chatAdapter = ChatMessageAdapter()
    private var isCoach = false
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
        override fun onNotifyMessageListChange(size: Int) {
            chatAdapter.setNewData(CloudClassManager.chatLoader.loadMessage().toMutableList())
        }
    }

    private val roomEventListener = object : AbsRoomEventListener() {
        override fun onPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
            ccPlayerView.visibility = android.view.View.VISIBLE
            ccPlayerView.onPlayerChangeEvent(msgType, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cloud_classroom)
        isCoach = intent.getBooleanExtra("isCoach", false)
        localUid = intent.getIntExtra("currentUserId", 0)
        appId = intent.getStringExtra("appId") ?: ""
        uToken = intent.getStringExtra("uToken") ?: ""
        channelName = intent.getStringExtra("channelName") ?: ""
        whiteBoardAppId = intent.getStringExtra("whiteBoardAppId") ?: ""
        roomUuid = intent.getStringExtra("roomUuid") ?: ""
        roomToken = intent.getStringExtra("roomToken") ?: ""
        findViewById<TextView>(R.id.tv_room_name).text = intent.getStringExtra("name") ?: ""

        CloudClassManager.ccActivityViewModel = ViewModelProvider(this).get(CcActivityViewModel::class.java)
        userGroupVideoView = findViewById(R.id.user_group_video)
        whiteBoardView = findViewById(R.id.layout_whiteboard)
        ccPlayerView = findViewById(R.id.cc_player)

        initWhiteBoard()
        initChat()
        joinChannel()
        CloudClassManager.getMainMessageDispatch().registerRoomEventListener(roomEventListener)
        CloudClassManager.cmdDispatch.startHeartbeat()
        CloudClassManager.cmdDispatch.startRecordTime(this)

        findViewById<TextView>(R.id.tv_leave).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_float).setOnClickListener {
            CloudClassManager.showAppWindowCloudClass(this, TAG, roomUuid.isNotEmpty(), whiteBoardAppId, roomUuid,
                roomToken, CloudClassManager.teacherUid.firstOrNull() ?: "0", localUid.toString(), appId, uToken, channelName)
            toFloatWindow = true
            finish()
        }
    }

    private fun initWhiteBoard() {
        whiteBoardView.setWhiteBoardAppId(whiteBoardAppId)
        whiteBoardView.disableDeviceInputs(!publishLocalVideo)
        whiteBoardView.initBoardWithRoomToken(roomUuid, roomToken, localUid.toString())
    }

    private fun initChat() {
        val rvChat = findViewById<RecyclerView>(R.id.rv_chat)
        rvChat.layoutManager = LinearLayoutManager(this)
        rvChat.adapter = chatAdapter
        chatAdapter.setNewData(CloudClassManager.chatLoader.loadMessage().toMutableList())
        CloudClassManager.chatLoader.registerOnMessageListChangeListener(messageListChangeListener)
        val etChat = findViewById<EditText>(R.id.et_chat)
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val text = etChat.text.toString().trim()
            if (text.isEmpty()) return@setOnClickListener
            CloudClassManager.chatLoader.sendTextMessage(text, object : OnChatLoaderListener {
                override fun onMessageSendSuccess() {
                    etChat.setText("")
                }
            })
        }
    }

    private fun joinChannel() {
        try {
            rtcEngine = RtcEngine.create(applicationContext, appId, object : IRtcEngineEventHandler() {
                override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
                    runOnUiThread { userGroupVideoView.renderUserStream(uid, true) }
                }
            })
        } catch (e: Exception) {
            ToastUtils.showShort("直播间初始化失败")
            finish()
            return
        }
        val engine = rtcEngine!!
        CloudClassManager.globalRtcEngine = engine
        userGroupVideoView.rtcEngine = engine
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        engine.setClientRole(
            if (publishLocalVideo) IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
            else IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE
        )
        engine.enableVideo()
        if (publishLocalVideo) {
            userGroupVideoView.renderUserStream(localUid, true)
        }
        engine.joinChannel(uToken, channelName, "", localUid)
    }

    override fun onDestroy() {
        CloudClassManager.cmdDispatch.postRecordTime(this)
        CloudClassManager.cmdDispatch.stopHeartbeat()
        CloudClassManager.getMainMessageDispatch().removeRoomEventListener(roomEventListener)
        CloudClassManager.chatLoader.removeOnMessageListChangeListener(messageListChangeListener)
        ccPlayerView.destroy()
        userGroupVideoView.destroy()
        whiteBoardView.releaseBoard()
        rtcEngine?.leaveChannel()
        RtcEngine.destroy()
        if (!toFloatWindow) {
            CloudClassManager.leave()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CloudClassroomActivity"
    }
}
