/*
 * Declares the callbacks that deliver room events to a listener. These cover room and
 * discussion-group joins and leaves, whiteboard, peer and custom messages, player switches, and
 * class tools such as votes, roll calls, questions, gifts, timers and scores. Most callbacks have
 * an empty default body, but twelve are abstract and must be implemented; AbsRoomEventListener
 * gives empty versions of all of them. Payloads come as Int type codes, JSONObject data, user
 * beans, or nullable beans such as RollCallBean? and VotesDetailsBean?, whose null case the
 * implementer handles.
 */
package com.dordenex.zscloudclass.listener

import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VotesDetailsBean
import com.dordenex.zscloudclass.bean.CloudClassMessageBean

import org.json.JSONObject

/**
 * The members with braces are Kotlin interface defaults. Adding one more with a body leaves
 * implementers unchanged. Adding one without a body forces every concrete implementer to define
 * it, including subclasses of AbsRoomEventListener unless that class gains an empty version too.
 */
interface RoomEventListener {
    /**
     * 获取信息
     */
    fun onChannelMsgReceived() {

    }

    /**
     * 房间属性变化
     */
    fun onRoomPropertyChanged() {

    }

    /**
     * 用户加入或退出
     */
    fun onUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject,
    ) {

    }

    /**
     * 讨论组用户加入或退出
     */
    fun onDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject,
    ) {

    }

    /**
     * 用户状态变化
     */
    fun onUserStateChange() {

    }

    /**
     * 收到白板状态变化
     */
    fun onWhiteBoardStateChange(msgType: Int) {

    }

    /**
     * 收到peer属性更新，包括举手更新属性
     */
    fun onUserPropertyChanged() {

    }

    /**
     * 收到peer消息
     */
    fun onPeerMsgReceived() {

    }

    /**
     * 收到action消息
     */
    fun onActionMsgReceived(flag: Boolean) {

    }

    /**
     * 收到peer自定义消息
     */
    fun onPeerCustomMsgReceived(msgType: Int, data: JSONObject, targetId: String) {

    }

    /**
     * 投票
     */
    fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?)

    /**
     * 话单老师主讲视频切换
     */
    fun onPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {

    }

    /**
     * 话单老师预热视频切换
     */
    fun onWarmPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {

    }

    /**
     * 讨论组分组状态变化
     */
    fun onDiscussionStateChange(type: Int, data: JSONObject)

    /**
     * 讨论组讨论时间变化
     */
    fun onDiscussionTimeChange(type: Int, data: JSONObject)

    /**
     * 讨论组作品上传（修改）
     */
    fun onDiscussionWorkChange(type: Int, targetId: Int)


    /**
     * 点名或全员点名
     */
    fun onRollCallGroupReceived(bean: RollCallBean?)

    /**
     * 点名或全员点名
     */
    fun onRollCallReceived(bean: RollCallBean?)

    /**
     * 问答编辑（开启问答、暂停、结束等）
     */
    fun onQuestionChange(type: Int)

    /**
     * 礼物
     */
    fun onGiftTypeStateChange(type: Int, data: JSONObject)

    /**
     * 邀请老师
     */
    fun onInviteTeacherChange(type: Int, data: JSONObject)

    /**
     * 话单换老师
     */
    fun onLiveRoomChangeTeacher(msgType: Int)

    /**
     * 师生全体静音
     */
    fun onRoomMuteStateChange()

    /**
     * 话单初始化
     */
    fun onRoomStateChange(msgType: Int, user: CloudClassMessageBean.User) {

    }

    /**
     * 计时器
     */
    fun onTimerShowReceived(msgType: Int, data: JSONObject) {

    }

    /**
     * 巡场
     */
    fun onPerambulateReceived(msgType: Int, targetUIds: String) {

    }

    /**
     * 积分
     */
    fun onUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo)

}
