/*
 * Extends the student setup on room entry with publishClassRoom and then recordTask, and swaps the
 * overlay through createCoverView.
 */
package com.dordenex.tcc

import android.view.View
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.widget.CloudTeacherClassCoverView

/**
 * 互动直播课堂（老师）：同学员课堂，操作层换成老师工具；进房后发布直播并开始录制，离开时停止录制
 */
open class CloudTeacherClassroomActivity : CloudClassroomActivity() {

    override fun createCoverView(): View = CloudTeacherClassCoverView(this)

    override fun onRoomEntered() {
        super.onRoomEntered()
        CloudClassManager.cmdDispatch.publishClassRoom()
        CloudClassManager.cmdDispatch.recordTask()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, so recording is stopped while the room is still entered.
        CloudClassManager.cmdDispatch.stopRecordTask(null)
        super.onDestroy()
    }
}
