/*
 * Gives every RoomEventListener callback a body that does nothing, so a subclass, or an anonymous
 * object extending this class, overrides only the room events it cares about. The first group of
 * overrides forwards to the interface's own default bodies, which are empty. The later group
 * supplies bodies for the callbacks the interface leaves abstract, plus two that already had
 * defaults. Because the class is abstract, it is always used through a subclass.
 */
package com.dordenex.tcc.listener

import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VotesDetailsBean
import com.dordenex.tcc.bean.CloudClassMessageBean
import org.json.JSONObject

/**
 * 教室事件回调的空实现，子类按需重写
 */
abstract class AbsRoomEventListener : RoomEventListener {
    /**
     * Calls the interface default, which is empty, so an override of any forwarding method here
     * loses nothing by skipping super.
     */
    override fun onChannelMsgReceived() {
        super.onChannelMsgReceived()
    }

    override fun onRoomPropertyChanged() {
        super.onRoomPropertyChanged()
    }

    /**
     * userInfo, targetUIds and data are all nullable, so an override must handle a join or leave
     * message that arrives without them.
     */
    override fun onUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
        super.onUserJoinOrLeave(msgType, userInfo, targetUIds, data)
    }

    override fun onDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
        super.onDiscussionUserJoinOrLeave(msgType, userInfo, targetUIds, data)
    }

    override fun onUserStateChange() {
        super.onUserStateChange()
    }

    override fun onWhiteBoardStateChange(msgType: Int) {
        super.onWhiteBoardStateChange(msgType)
    }

    override fun onUserPropertyChanged() {
        super.onUserPropertyChanged()
    }

    override fun onPeerMsgReceived() {
        super.onPeerMsgReceived()
    }

    override fun onActionMsgReceived(msgType: Int, user: CloudClassMessageBean.User?) {
        super.onActionMsgReceived(msgType, user)
    }

    override fun onPeerCustomMsgReceived(msgType: Int, data: JSONObject?, targetId: String?) {
        super.onPeerCustomMsgReceived(msgType, data, targetId)
    }

    override fun onPlayerChangeEvent(msgType: Int, data: JSONObject?, targetId: String?) {
        super.onPlayerChangeEvent(msgType, data, targetId)
    }

    override fun onWarmPlayerChangeEvent(msgType: Int, data: JSONObject?, targetId: String?) {
        super.onWarmPlayerChangeEvent(msgType, data, targetId)
    }

    override fun onPerambulateReceived(msgType: Int, targetUIds: String?) {
        super.onPerambulateReceived(msgType, targetUIds)
    }

    /**
     * From here on the bodies are empty instead of calling super, because the interface gives this
     * and most of the following callbacks no body to call.
     */
    override fun onTeachStateChange(type: Int) {
    }

    override fun onDiscussionStateChange(type: Int, data: JSONObject?) {
    }

    override fun onDiscussionTimeChange(
        type: Int,
        data: JSONObject?
    ) {
    }

    /**
     * targetId is a non-null Int here, unlike the nullable String targetId of the peer and player
     * callbacks above.
     */
    override fun onDiscussionWorkChange(type: Int, targetId: Int) {
    }

    override fun onRoomMuteStateChange() {
    }

    /**
     * This and onTimerShowReceived do have interface defaults, so their empty bodies here act the
     * same as a super call.
     */
    override fun onRoomStateChange(msgType: Int, user: CloudClassMessageBean.User?) {
    }

    override fun onQuestionChange(type: Int) {
    }

    override fun onTimerShowReceived(msgType: Int, data: JSONObject?) {
    }

    override fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?) {
    }

    override fun onGiftTypeStateChange(type: Int, data: JSONObject?) {
    }

    override fun onInviteTeacherChange(type: Int, data: JSONObject?) {
    }

    /**
     * Both roll-call callbacks take a RollCallBean, so the bean type alone cannot tell them apart;
     * only the method that is called does.
     */
    override fun onRollCallReceived(bean: RollCallBean?) {
    }

    override fun onRollCallGroupReceived(bean: RollCallBean?) {
    }

    override fun onUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo?) {
    }

    /**
     * With this last override, every member of RoomEventListener has a body here, so no subclass
     * is forced to implement anything.
     */
    override fun onLiveRoomChangeTeacher(msgType: Int) {
    }


}
