/*
 * Filters classroom chat messages by group and by recipient, then passes them on to the registered
 * RoomEventListener objects. dispatchMsg accepts only messages for the group set by init. It holds
 * them in a FIFO queue until startDispatch is called, and after that hands them straight to
 * dispatchMsgInner. Content that is a CloudClassGroupMessage is turned into a
 * CloudClassMessageBean, checked against the current user's uid and routed by module. Other
 * content goes to the compat path, which may fetch vote or roll-call details over HTTP before
 * notifying. release clears the listeners and the queue and stops dispatching until init and
 * startDispatch run again.
 */
package com.dordenex.zscloudclass.manager

import android.text.TextUtils
import android.util.Pair
import com.aries.chat.message.ClassroomRefreshMessage
import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.message.RollCallGroupMessage
import com.aries.chat.message.RollCallMessage
import com.aries.chat.message.VoteMessage
import com.aries.chat.model.RollCallBean
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.applib.util.MapUtils
import com.dordenex.zscloudclass.bean.CloudClassMessageBean
import com.dordenex.zscloudclass.listener.RoomEventListener
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import org.json.JSONObject
import java.util.LinkedList

class CcMessageDispatch {
    private val TAG = CcMessageDispatch::class.java.simpleName

    /**
     * Every notify method iterates this HashSet, so a callback must not register or remove
     * listeners while being notified, or the iterator throws ConcurrentModificationException.
     * Callback order across listeners is unspecified.
     */
    private val listenerSet = HashSet<RoomEventListener>() //监听器集合

    /**
     * Holds messages accepted between init and startDispatch. It is drained in arrival order and
     * emptied by release.
     */
    private val handleQueue = LinkedList<Message>() //消息处理队列

    /**
     * dispatchMsg only passes messages whose targetId equals this value; init sets it.
     */
    var groupId = "-1"
    /**
     * False until init and again after release; while false, incoming messages are dropped rather
     * than queued.
     */
    private var active = false
    /**
     * 指示是否需要真实的消息派发
     */
    private var dispatch_realy = false

    fun init(groupId: String) {
        this.groupId = groupId
        active = true
    }

    /**
     * Must follow init. Messages that arrive before init are lost, while those that arrive after
     * init but before this call are replayed here in their original order.
     */
    fun startDispatch(){
        dispatch_realy = true
        while (handleQueue.isNotEmpty()){
            // poll cannot return null here because the loop only runs while the queue is
            // non-empty, and the !! in dispatchMsgInner relies on that.
            dispatchMsgInner(handleQueue.poll())
        }
    }

    fun dispatchMsg(message: Message?) {
        if (!active){
            return
        }
        // Messages for another group are discarded even while queuing, so the queue only ever
        // holds this group's messages.
        if (message == null ||  message.targetId != groupId) return
        if (!dispatch_realy){
            handleQueue.addLast(message)
            return
        }
        dispatchMsgInner(message)
    }

    /**
     * 消息派发的真正入口
     */
    private fun dispatchMsgInner(message: Message?){
        // Both callers guarantee non-null: dispatchMsg rejects null, and startDispatch only polls
        // a non-empty queue.
        val content = message!!.content
        val cloudClassMessage: CloudClassMessageBean? = convertCloudClassMessage(content)
        // Null means the content was not a CloudClassGroupMessage. Such messages skip the
        // recipient check below and take the older class-tools path.
        if (cloudClassMessage == null) {
            LogCatUtil.DLog(TAG, "dispatchMsg: $message")
            CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
                Pair.create("operation", "收到课堂工具消息 dispatchClassToolsMsgCompat：$message")
            ))
            dispatchClassToolsMsgCompat(message)
            return
        }
        LogCatUtil.DLog(TAG, "dispatchMsg: $cloudClassMessage")
        // This is receiverUids and is used only for the filter; the listeners below receive the
        // separate targetUIds field.
        val targetUIds = cloudClassMessage.receiverUids

        // 广播给所有人的常规模块消息直接处理，其余消息需要接收者中包含当前用户
        if (!hitMessageModule(cloudClassMessage.module)
            || TextUtils.equals(UserManager.getInstance().uid, cloudClassMessage.user.id)
            || "*" != targetUIds
        ) {
            // Only a message with a known module, sent by someone else, whose receiverUids is
            // exactly "*" skips this check. A "*" message sent by the current user must pass it
            // too. The lookarounds match the uid only as a whole token not touching letters,
            // digits, underscores or hyphens. For uid 12, "5,12" matches, but "112" and "12-3" do
            // not, so that message is ignored.
            if (!Regex("(?<![\\w-])" + Regex.escape(UserManager.getInstance().uid) + "(?![\\w-])").containsMatchIn(targetUIds)) {
                LogCatUtil.DLog(TAG, "Message 无需处理，忽略")
                return
            }
        }
        CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(
            Pair.create("operation", "收到消息，dispatchMsg：$cloudClassMessage")
        ))
        // The branches cover the same module names as messageModules; any other module falls
        // through without notifying anyone.
        when (cloudClassMessage.module) {
            "WhiteBoard" -> notifyWhiteBoard(cloudClassMessage.msgType)
            "Player"-> notifyPlayerChangeEvent(
                cloudClassMessage.msgType,
                cloudClassMessage.data,
                cloudClassMessage.targetUIds
            )
            "PeerCustomMsgReceived"-> notifyPeerCustomMsgReceived(
                cloudClassMessage.msgType,
                cloudClassMessage.data,
                cloudClassMessage.targetUIds
            )
            "GroupDiscussStatus"-> notifyDiscussionRoomState(
                cloudClassMessage.msgType,
                cloudClassMessage.data,
            )
            "ActionMsgReceived" -> {
                // msgType 2 allows actions and 3 forbids them; any other msgType notifies nobody.
                if (cloudClassMessage.msgType == 2) notifyActionMsgReceived(true)
                else if (cloudClassMessage.msgType == 3) notifyActionMsgReceived(false)
            }
            "PlayerWarmVideo" -> notifyWarmPlayerChangeEvent(
                cloudClassMessage.msgType,
                cloudClassMessage.data,
                cloudClassMessage.targetUIds
            )
            "RoomStateChange" -> notifyRoomStateChange(
                cloudClassMessage.msgType,
                cloudClassMessage.user
            )
            "Gift" -> notifyGiftTypeState(
                cloudClassMessage.msgType,
                cloudClassMessage.data
            )
            "UserJoinOrLeave" -> notifyUserJoinOrLeave(
                cloudClassMessage.msgType,
                cloudClassMessage.user,
                cloudClassMessage.targetUIds,
                cloudClassMessage.data
            )
            "GroupDiscussJoin" -> notifyDiscussionUserJoinOrLeave(
                cloudClassMessage.msgType,
                cloudClassMessage.user,
                cloudClassMessage.targetUIds,
                cloudClassMessage.data
            )
            "GroupDiscussTime" -> notifyDiscussionTimeChange(
                cloudClassMessage.msgType,
                cloudClassMessage.data
            )
            "InviteTeachersJoinGroupV2" -> notifyInviteTeacherReceived(
                cloudClassMessage.msgType,
                cloudClassMessage.data
            )
            "TimerShow" -> notifyTimerShowReceived(
                cloudClassMessage.msgType,
                cloudClassMessage.data
            )
            "LiveRoomChangeTeacher" -> notifyLiveRoomTeacherChange(cloudClassMessage.msgType)
            "Perambulate" -> notifyPerambulate(cloudClassMessage.msgType,cloudClassMessage.targetUIds)
        }
    }

    /**
     * Modules that may reach everyone through receiverUids "*". A module outside this set is
     * delivered only when the current uid is listed.
     */
    private val messageModules = hashSetOf(
        "LiveRoomChangeTeacher",
        "RoomStateChange",
        "UserJoinOrLeave",
        "ActionMsgReceived",
        "PeerCustomMsgReceived",
        "Player",
        "PlayerWarmVideo",
        "WhiteBoard",
        "PlayerWarmVideo",
        "Perambulate",
        "Gift",
        "GroupDiscussStatus",
        "GroupDiscussTime",
        "GroupDiscussJoin",
        "TimerShow",
        "InviteTeachersJoinGroupV2",
    )
    private fun hitMessageModule(module: String): Boolean {
        return messageModules.contains(module)
    }

    /**
     * 兼容老版本课堂工具消息，不加字段
     */
    private fun dispatchClassToolsMsgCompat(message: Message) {
        val content = message.content
        if (content is ClassroomRefreshMessage) {
            // businessType picks the tool (101 votes, 1 discussion, 105 questions) and refreshType
            // the action; combinations not handled here are ignored.
            if (content.businessType == 101) {
                if (content.refreshType == 2) {
                    // refreshType 2 needs no request: listeners get a fresh bean carrying only the
                    // vote id.
                    notifyVoteReceived(content.refreshType, VotesDetailsBean().apply {
                        voteId = content.businessId.toString()
                    })
                } else {
                    // Both vote requests below send the current uid, the message's targetId as
                    // groupId and businessId as voteId.
                    val params = HashMap<String, String>()
                    params["uid"] = UserManager.getInstance().uid
                    params["groupId"] = message.targetId
                    params["voteId"] = content.businessId.toString()
                    if (content.refreshType == 1) { //统计结果
                        // Listeners are notified only from onSuccess, so a failed request notifies
                        // nobody.
                        val creator = HttpExplorer().getApiService(this, ChatApi::class.java,
                            object : OnResult3Listener<VotesDetailsBean?>() {
                                override fun onSuccess(bean: VotesDetailsBean?) {
                                    // The message's businessId is written onto the returned bean
                                    // before notifying; a null bean is passed on as null.
                                    bean?.voteId = content.businessId.toString()
                                    notifyVoteReceived(content.refreshType,bean)
                                }
                            })
                        creator.voteStatisticsData(params)
                    } else if (content.refreshType == 3) { //查看结果
                        val creator = HttpExplorer().getApiService(this, ChatApi::class.java,
                            object : OnResult3Listener<VotesDetailsBean?>() {
                                override fun onSuccess(bean: VotesDetailsBean?) {
                                    // Unlike the statistics path, this bean is passed on exactly
                                    // as returned.
                                    notifyVoteReceived(content.refreshType,bean)
                                }
                            })
                        creator.requestVoteDetails(params)
                    }
                }
            } else if (content.businessType == 1) {
                if (content.refreshType == 1) { //讨论
                    // businessId is passed as the discussion work id.
                    notifyDiscussionWorkState(content.refreshType,content.businessId)
                }
            } else if (content.businessType == 105) { //刷新提问相关操作的页面
                if (content.refreshType == 3) {
                    notifyQuestionChange(3)
                }
            }
        } else if (content is VoteMessage) { //发送 投票，抢答
            val params = HashMap<String, String>()
            params["uid"] = UserManager.getInstance().uid
            params["groupId"] = message.targetId
            params["voteId"] = content.voteId.toString()
            // A VoteMessage is reported with type 3, the same type used for viewing results.
            val creator = HttpExplorer().getApiService(this, ChatApi::class.java,
                object : OnResult3Listener<VotesDetailsBean?>() {
                    override fun onSuccess(bean: VotesDetailsBean?) {
                        notifyVoteReceived(3,bean)
                    }
                })
            creator.requestVoteDetails(params)
        } else if (content is RollCallMessage) { //甩炮
            val creator = HttpExplorer().getApiService(this, ChatApi::class.java,
                object : OnResult3Listener<RollCallBean?>() {
                    override fun onSuccess(bean: RollCallBean?) {
                        notifyRollCallReceived(bean)
                    }
                })
            creator.queryRollCallDetail(content.randomRollCallId)
        } else if (content is RollCallGroupMessage) { //点射
            val creator = HttpExplorer().getApiService(this, ChatApi::class.java,
                object : OnResult3Listener<RollCallBean?>() {
                    override fun onSuccess(bean: RollCallBean?) {
                        notifyRollCallGroupReceived(bean)
                    }
                })
            // The group variant also sends CloudClassManager.classRoomId along with the roll-call
            // id.
            creator.queryRollCallGroupDetail(
                content.randomRollCallId,
                CloudClassManager.classRoomId
            )
        } else if (message.objectName == "aries:scoreboardSend") { //计分板更新
            // This branch is matched by objectName rather than by content type, and then the
            // content is cast. Each refresh info in the message becomes its own listener call.
            val scoreMessage = content as ClassroomScoreBoardMessage
            val refreshInfos = scoreMessage.refreshInfos
            for (refreshInfo in refreshInfos) {
                notifyUserScoreChange(refreshInfo)
            }
        }
    }

    /**
     * Each notify method calls one RoomEventListener callback on every registered listener,
     * passing its arguments unchanged.
     */
    private fun notifyRoomStateChange(msgType: Int, user: CloudClassMessageBean.User) {
        for (listener in listenerSet) {
            listener.onRoomStateChange(msgType, user)
        }
    }

    private fun notifyLiveRoomTeacherChange(msgType: Int) {
        for (listener in listenerSet) {
            listener.onLiveRoomChangeTeacher(msgType)
        }
    }

    private fun notifyActionMsgReceived(allowAction: Boolean) {
        for (listener in listenerSet) {
            listener.onActionMsgReceived(allowAction)
        }
    }

    private fun notifyTimerShowReceived(msgType: Int, data: JSONObject) {
        for (listener in listenerSet) {
            listener.onTimerShowReceived(msgType, data)
        }
    }

    private fun notifyInviteTeacherReceived(msgType: Int, data: JSONObject) {
        for (listener in listenerSet) {
            listener.onInviteTeacherChange(msgType, data)
        }
    }

    private fun notifyPeerCustomMsgReceived(msgType: Int, data: JSONObject, targetUIds: String) {
        for (listener in listenerSet) {
            listener.onPeerCustomMsgReceived(msgType, data, targetUIds)
        }
    }

    private fun notifyPlayerChangeEvent(msgType: Int, data: JSONObject, targetUIds: String) {
        for (listener in listenerSet) {
            listener.onPlayerChangeEvent(msgType, data, targetUIds)
        }
    }

    private fun notifyWarmPlayerChangeEvent(msgType: Int, data: JSONObject, targetUIds: String) {
        for (listener in listenerSet) {
            listener.onWarmPlayerChangeEvent(msgType, data, targetUIds)
        }
    }

    private fun notifyUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject
    ) {
        for (listener in listenerSet) {
            listener.onUserJoinOrLeave(msgType, userInfo, targetUIds, data)
        }
    }

    private fun notifyDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User,
        targetUIds: String,
        data: JSONObject
    ) {
        for (listener in listenerSet) {
            listener.onDiscussionUserJoinOrLeave(msgType, userInfo, targetUIds, data)
        }
    }

    private fun notifyPerambulate(msgType: Int, targetUIds: String) {
        for (listener in listenerSet) {
            listener.onPerambulateReceived(msgType, targetUIds)
        }
    }

    private fun notifyWhiteBoard(msgType: Int) {
        for (listener in listenerSet) {
            listener.onWhiteBoardStateChange(msgType)
        }
    }

    //刷新课堂投票，type 1统计结果 3查看结果
    private fun notifyVoteReceived(type: Int, bean: VotesDetailsBean?) {
        for (listener in listenerSet) {
            listener.onVoteToolsReceived(type, bean)
        }
    }

    private fun notifyRollCallReceived(bean: RollCallBean?) {
        for (listener in listenerSet) {
            listener.onRollCallReceived(bean)
        }
    }

    private fun notifyRollCallGroupReceived(bean: RollCallBean?) {
        for (listener in listenerSet) {
            listener.onRollCallGroupReceived(bean)
        }
    }

    //刷新讨论状态
    private fun notifyDiscussionWorkState(type: Int, workId: Int) {
        for (listener in listenerSet) {
            listener.onDiscussionWorkChange(type, workId)
        }
    }

    //收到课堂提问的状态
    private fun notifyQuestionChange(type: Int) {
        for (listener in listenerSet) {
            listener.onQuestionChange(type)
        }
    }

    private fun notifyDiscussionRoomState(msgType: Int, data: JSONObject) {
        for (listener in listenerSet) {
            listener.onDiscussionStateChange(msgType, data)
        }
    }


    private fun notifyGiftTypeState(msgType: Int, data: JSONObject) {
        for (listener in listenerSet) {
            listener.onGiftTypeStateChange(msgType, data)
        }
    }

    private fun notifyDiscussionTimeChange(msgType: Int, data: JSONObject) {
        for (listener in listenerSet) {
            listener.onDiscussionTimeChange(msgType, data)
        }
    }

    /**
     * 收到用户分数变化 加、减积分时调用
     *
     * @param data 积分变化内容
     */
    private fun notifyUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo) {
        for (listener in listenerSet) {
            listener.onUserScoreChange(data)
        }
    }

    /**
     * Backed by a HashSet, so registering the same listener twice still yields one callback per
     * event.
     */
    fun registerRoomEventListener(listener: RoomEventListener) {
        listenerSet.add(listener)
    }

    fun removeRoomEventListener(listener: RoomEventListener) {
        listenerSet.remove(listener)
    }

    /**
     * Afterwards dispatchMsg drops everything until init runs again, and messages queue again
     * until startDispatch. Messages still in the queue are discarded without delivery.
     */
    fun release() {
        listenerSet.clear()
        handleQueue.clear()
        active = false
        dispatch_realy = false
    }

    /**
     * Only CloudClassGroupMessage content yields a bean; any other type returns null, which sends
     * the message down the compat path.
     */
    private fun convertCloudClassMessage(content: MessageContent): CloudClassMessageBean? {
        var cloudClassMessageBean: CloudClassMessageBean? = null
        if (content is CloudClassGroupMessage) {
                val cloudClassMessage = content
                var cloudClassUser = cloudClassMessage.user
                // A missing user is replaced by an empty User, so the bean and the sender check in
                // dispatchMsgInner always have a user object.
                if(cloudClassUser == null) {
                    cloudClassUser = CloudClassGroupMessage.User()
                }
                // The sixth and seventh User arguments are fixed to an empty string and false
                // rather than taken from the message.
                cloudClassMessageBean = CloudClassMessageBean(
                    cloudClassMessage.module, cloudClassMessage.msgType,
                    CloudClassMessageBean.User(
                        cloudClassUser.id,
                        cloudClassUser.name,
                        cloudClassUser.portrait,
                        cloudClassUser.userId,
                        cloudClassUser.userRole,
                        "",
                        false
                    ),
                    cloudClassMessage.data, cloudClassMessage.receiverUids,
                    cloudClassMessage.targetUIds
                )
        }
        return cloudClassMessageBean
    }
}
