/*
 * Keeps the class playing in a floating window after the room screen hands over. onStartCommand
 * builds one FloatViewAdapter from the extras, binds its FloatView into the FloatWindow singleton,
 * and subscribes the room listener, which forwards player events to the adapter. onDestroy undoes
 * these steps and leaves CloudClassManager.
 */
package com.dordenex.zscloudclass

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dordenex.zscloudclass.floatview.FloatView
import com.dordenex.zscloudclass.floatview.FloatViewAdapter
import com.dordenex.zscloudclass.floatview.FloatWindow
import com.dordenex.zscloudclass.listener.AbsRoomEventListener
import com.dordenex.zscloudclass.manager.CloudClassManager
import org.json.JSONObject

/**
 * 离开直播间后以悬浮小窗继续观看：老师画面或白板，以及老师推送的互动视频。
 * The extras are the ones CloudClassManager.showAppWindowCloudClass puts; the window closes with
 * its own close button, which stops this service.
 */
class CCFloatingPlayService : Service() {

    private var adapter: FloatViewAdapter? = null

    private val roomEventListener = object : AbsRoomEventListener() {
        override fun onPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
            adapter?.updateCCVideo(msgType, data)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an adapter that is already set ends the start, so a second start never
        // builds a second window.
        if (intent == null || adapter != null) return START_NOT_STICKY
        val floatAdapter = FloatViewAdapter(
            this,
            intent.getBooleanExtra("hasWhiteBoardOpened", false),
            intent.getStringExtra("whiteBoardAppId") ?: "",
            intent.getStringExtra("roomUuid") ?: "",
            intent.getStringExtra("roomToken") ?: "",
            intent.getStringExtra("teacherUid")?.toIntOrNull() ?: 0,
            intent.getStringExtra("mLocalUid")?.toIntOrNull() ?: 0,
            intent.getStringExtra("appId") ?: "",
            intent.getStringExtra("uToken") ?: "",
            intent.getStringExtra("channelName") ?: ""
        )
        adapter = floatAdapter
        FloatWindow.getInstance(this).bindView(FloatView(this, floatAdapter))
        CloudClassManager.getMainMessageDispatch().registerRoomEventListener(roomEventListener)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        CloudClassManager.getMainMessageDispatch().removeRoomEventListener(roomEventListener)
        FloatWindow.getInstance(this).removeView()
        adapter = null
        // Leaving happens here because the room screen skips it when it hands over to this window.
        CloudClassManager.leave()
        super.onDestroy()
    }
}
