/*
 * Gives every callback of RoomEventListener a body that does nothing, so a listener can extend it
 * and override only the room events it needs. Callbacks that already have an empty default in the
 * interface are passed on to it through super. Callbacks the interface leaves abstract get their
 * own empty bodies here. onRoomStateChange and onTimerShowReceived have interface defaults but are
 * emptied here instead, which behaves the same.
 */
package com.dordenex.zscloudclass.listener

import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VotesDetailsBean
import com.dordenex.zscloudclass.bean.CloudClassMessageBean

import org.json.JSONObject

/**
 * Has no abstract member, but being abstract it can only be used through a subclass or an
 * anonymous object : AbsRoomEventListener() { ... }.
 */
abstract class AbsRoomEventListener:RoomEventListener {
    /**
     * 获取信息
     */
    override fun onChannelMsgReceived() {
        // Forwards to the interface default, which is empty, so an overriding subclass loses
        // nothing by leaving out the super call.
        super.onChannelMsgReceived()
    }

    /**
     * 房间属性变化
     */
    override fun onRoomPropertyChanged() {
        super.onRoomPropertyChanged()
    }

    /**
     * 用户加入或退出
     */
    override fun onUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject,
    ) {
        super.onUserJoinOrLeave(msgType, userInfo, targetUIds, data)
    }

    /**
     * 讨论组用户加入或退出
     */
    override fun onDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject,
    ) {
        super.onDiscussionUserJoinOrLeave(msgType, userInfo, targetUIds, data)
    }

    /**
     * 用户状态变化
     */
    override fun onUserStateChange() {
        super.onUserStateChange()
    }

    /**
     * 收到白板状态变化
     */
    override fun onWhiteBoardStateChange(msgType: Int) {
        super.onWhiteBoardStateChange(msgType)
    }

    /**
     * 收到peer属性更新，包括举手更新属性
     */
    override fun onUserPropertyChanged() {
        super.onUserPropertyChanged()
    }

    /**
     * 收到peer消息
     */
    override fun onPeerMsgReceived() {
        super.onPeerMsgReceived()
    }

    /**
     * 收到action消息
     */
    override fun onActionMsgReceived(flag: Boolean) {
        super.onActionMsgReceived(flag)
    }

    /**
     * 收到peer自定义消息
     */
    override fun onPeerCustomMsgReceived(msgType: Int, data: JSONObject, targetId: String) {
        super.onPeerCustomMsgReceived(msgType, data, targetId)
    }

    /**
     * 话单老师主讲视频切换
     */
    override fun onPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
        super.onPlayerChangeEvent(msgType, data, targetId)
    }

    /**
     * 话单老师预热视频切换
     */
    override fun onWarmPlayerChangeEvent(msgType: Int, data: JSONObject, targetId: String) {
        super.onWarmPlayerChangeEvent(msgType, data, targetId)
    }

    /**
     * Needed because the interface declares this without a body; the empty body lets subclasses
     * ignore discussion-group state events.
     */
    override fun onDiscussionStateChange(type: Int, data: JSONObject) {

    }

    override fun onDiscussionTimeChange(type: Int, data: JSONObject) {

    }

    override fun onDiscussionWorkChange(type: Int, targetId: Int) {

    }




    override fun onGiftTypeStateChange(type: Int, data: JSONObject) {

    }

    override fun onInviteTeacherChange(type: Int, data: JSONObject) {

    }

    override fun onLiveRoomChangeTeacher(msgType: Int) {

    }

    override fun onQuestionChange(type: Int) {

    }

    override fun onRollCallGroupReceived(bean: RollCallBean?) {

    }

    override fun onRollCallReceived(bean: RollCallBean?) {

    }

    override fun onTimerShowReceived(msgType: Int, data: JSONObject) {

    }

    /**
     * Abstract in the interface, like the discussion, roll-call, question, gift, invite,
     * teacher-change, mute and score callbacks, so empty bodies such as this one are what free
     * subclasses from implementing them.
     */
    override fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?) {

    }

    override fun onRoomMuteStateChange() {

    }

    /**
     * Empty without a super call; the interface default is also empty, so subclasses see the same
     * result either way.
     */
    override fun onRoomStateChange(msgType: Int, user: CloudClassMessageBean.User) {

    }

    override fun onPerambulateReceived(msgType: Int, targetUIds: String) {
        super.onPerambulateReceived(msgType, targetUIds)
    }

    override fun onUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo) {

    }
}
