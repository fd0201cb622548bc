/*
 * Runs the full teacher room-entry setup and then overrides its video choice.
 */
package com.dordenex.tcc

import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.util.TrtcUidUtil

/**
 * 老师语音直播发布（publishType "2"）：只发布音频，本地视频保持关闭
 */
class CcAudioPublishActivity : CcTeacherPublishActivity() {

    override fun onRoomEntered() {
        super.onRoomEntered()
        // Runs after super, so local video stays muted whatever videoEnable said, and the local
        // tile shows no video.
        rtcEngine.muteLocalVideo(0, true)
        videoAdapter.setVAWActiveState(TrtcUidUtil.localUid, false, CloudClassManager.audioEnable, null)
    }
}
