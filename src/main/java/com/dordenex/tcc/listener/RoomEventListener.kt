/*
 * Declares the callbacks a classroom uses to report events such as membership changes, whiteboard
 * changes, discussions, votes, roll calls and score updates. Fifteen members have empty default
 * bodies and thirteen are abstract, so a class implementing the interface directly must override
 * the abstract ones, while AbsRoomEventListener gives all of them bodies. Event kinds arrive as an
 * Int msgType or type code, and every object parameter is nullable, so implementations must allow
 * for missing payloads.
 */
package com.dordenex.tcc.listener

import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VotesDetailsBean
import com.dordenex.tcc.bean.CloudClassMessageBean
import org.json.JSONObject

/**
 * 教室内各种事件的回调接口
 */
interface RoomEventListener {
    //收到房间消息通知
    fun onChannelMsgReceived() {}

    //收到房间属性通知，自定义房间属性通知
    fun onRoomPropertyChanged() {}

    //用户成员变化，用户进出教室，用户，角色变更
    fun onUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
    }

    //讨论组，用户成员变化，用户进出教室，用户，角色变更
    fun onDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
    }

    //用户状态变化，上麦下麦
    fun onUserStateChange() {}

    // 白板变化，翻页/上传/移除/批注等
    fun onWhiteBoardStateChange(msgType: Int) {}

    //用户自定义属性变化
    fun onUserPropertyChanged() {}

    //收到一对一消息
    fun onPeerMsgReceived() {}

    //收到action消息
    fun onActionMsgReceived(msgType: Int, user: CloudClassMessageBean.User?) {}

    //获取点名/答题卡/抢答自定义点对点消息,
    fun onPeerCustomMsgReceived(msgType: Int, data: JSONObject?, targetId: String?) {

    }

    /**
     * 老讲和助教转让，打开关闭摄像头，麦克风,和抬手,光效
     */
    fun onPlayerChangeEvent(msgType: Int, data: JSONObject?, targetId: String?) {
    }

    /**
     * 打开或关闭老讲助教也可以上麦
     */
    fun onWarmPlayerChangeEvent(msgType: Int, data: JSONObject?, targetId: String?) {

    }
    /**
     * 云课堂推送的老讲漫游变化（开始漫游/结束漫游）
     */
    fun onPerambulateReceived(msgType: Int, targetUIds: String?) {
    }

    /**
     * 收到讨论开始或结束
     */
    fun onDiscussionStateChange(type: Int, data: JSONObject?)

    /**
     * 收到讨论倒计时开始或停止
     */
    fun onDiscussionTimeChange(type: Int, data: JSONObject?)

    /**
     * Reports a change to discussion work as a type code plus an Int targetId, the only numeric
     * target among these callbacks, where others use a nullable String. It has no default body, so
     * every direct implementer must override it, even with an empty body.
     */
    fun onDiscussionWorkChange(type: Int, targetId: Int)

    /**
     * 收到老师授课开始| 结束
     */
    fun onTeachStateChange(type: Int)

    /**
     * 收到全体禁言变化
     */
    fun onRoomMuteStateChange()

    /**
     * 课堂状态，老师进出教室状态
     */
    fun onRoomStateChange(msgType: Int, user: CloudClassMessageBean.User?) {}

    /**
     * 问答
     * 1. 收到开始答题
     * 2. 收到结束答题
     * 3. 收到答题递交
     */
    fun onQuestionChange(type: Int)

    /**
     * 课堂计时器，老师点击开始计时,结束计时
     */
    fun onTimerShowReceived(msgType: Int, data: JSONObject?) {

    }

    /**
     * 1. 收到投票开始，可选老师|学生
     * 2. 收到投票停止，可选老师|学生
     * 3. 收到投票发布结果，可选老师|学生
     */
    fun onVoteToolsReceived(type: Int, bean: VotesDetailsBean?)

    /**
     * 收到礼物类型变化
     */
    fun onGiftTypeStateChange(type: Int, data: JSONObject?)

    /**
     * 收到邀请老师变化
     */
    fun onInviteTeacherChange(type: Int, data: JSONObject?)

    /**
     * 收到开始点名，停止点名
     */
    fun onRollCallReceived(bean: RollCallBean?)
    /**
     * 收到分组开始
     */
    fun onRollCallGroupReceived(bean: RollCallBean?)

    /**
     * 收到积分数据变动
     */
    fun onUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo?)

    /**
     * 收到某某接手老讲
     */
    fun onLiveRoomChangeTeacher(msgType: Int)
}
