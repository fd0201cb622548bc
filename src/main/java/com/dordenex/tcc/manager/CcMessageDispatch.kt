/*
 * Filters incoming chat messages for one classroom group and passes them to every registered
 * RoomEventListener. dispatchMsg drops everything until init has set the group id and turned the
 * dispatcher on, and it drops messages addressed to any other target. Matching messages are queued
 * until startDispatch drains the queue in arrival order; after that they are handled at once.
 * dispatchMsgInner turns a CloudClassGroupMessage into a CloudClassMessageBean, checks the module
 * whitelist and the receiver list, and calls one notify method per module. Other content goes down
 * a compatibility path for classroom tools, some of which first fetch details through ChatApi.
 * release clears the listeners and the queue and resets both flags, so init and startDispatch must
 * be called again.
 */
package com.dordenex.tcc.manager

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
import com.dordenex.tcc.bean.CloudClassMessageBean
import com.dordenex.tcc.listener.RoomEventListener
import com.lantalio.common.util.utils.LogCatUtil
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import java.util.LinkedList
import org.json.JSONObject

/**
 * discription： 消息分发
 */
class CcMessageDispatch {

    /**
     * Used as the prefix of the debug log tag in every log call here.
     */
    private val TAG = CcMessageDispatch::class.java.simpleName
    /**
     * Being a HashSet, a listener registered twice is called only once per event, and the order in
     * which listeners are called is not defined.
     */
    private val listenerSet = HashSet<RoomEventListener>()

    /**
     * Holds messages that arrive after init but before startDispatch. The element type is
     * nullable, but a null message never gets in: null?.targetId is null, and groupId can't be
     * null, so dispatchMsg returns first.
     */
    private val handleQueue = LinkedList<Message?>()
    private var active = false//是否激活,默认不激活； init() 激活
    private var dispatch_realy = false //是否进行消息分发，默认不分发， startDispatch() 开启分发

    /**
     * Compared with each message's targetId. It is set by init and left unchanged by release.
     */
    var groupId = "-1"
    /**
     * Modules accepted when another user sent the message. Each one has a branch in the when of
     * dispatchMsgInner. A module added here without a branch there is logged and then reaches no
     * listener.
     */
    private val messageModules = hashSetOf<String>(//消息类型白名单
        "LiveRoomChangeTeacher", "RoomStateChange", "UserJoinOrLeave", "ActionMsgReceived",
        "PeerCustomMsgReceived", "Player", "PlayerWarmVideo", "WhiteBoard",
        "Perambulate", //跟随移动
        "Gift",
        "GroupDiscussStatus", "GroupDiscussTime", "GroupDiscussJoin", "TimerShow",
        "InviteTeachersJoinGroupV2" //多老师
        , "TeachStateChange"//上课、下课
    )
    /**
     * Modules accepted when the current user sent the message. It is a subset of messageModules,
     * so ActionMsgReceived, WhiteBoard, Perambulate, Gift, the GroupDiscuss modules and
     * InviteTeachersJoinGroupV2 are dropped when they come from oneself.
     */
    private val selfPassMessageModules = hashSetOf<String>(//自己发出时仍需处理的消息
        "Player", "TimerShow", "PeerCustomMsgReceived", "RoomStateChange", "PlayerWarmVideo", "UserJoinOrLeave",
        "LiveRoomChangeTeacher", "TeachStateChange"
    )

    /**
     * Only activates. Messages that arrive next are queued until startDispatch. The queue is not
     * cleared here.
     */
    fun init(groupId: String) {
        this.groupId = groupId
        this.active = true
    }

    /**
     * The flag is set before the drain, so messages are handled in FIFO order and dispatchMsg
     * sends new ones straight through. Draining runs on the caller's thread, one message at a
     * time.
     */
    fun startDispatch() {
        this.dispatch_realy = true
        while (!handleQueue.isEmpty()) {
            dispatchMsgInner(handleQueue.poll())
        }
    }

    /**
     * The checks run in this order: inactive, then wrong target, then not yet dispatching, which
     * leads to the queue.
     */
    fun dispatchMsg(message: Message?) {
        if (!active) return
        if (message?.targetId != groupId) {
            return
        }
        if (!dispatch_realy) {//未作好分发准备，则缓存消息
            handleQueue.addLast(message)
            return
        }
        dispatchMsgInner(message)
    }

    /**
     * Requires a non-null message; the !! throws otherwise. Both callers pass only messages that
     * matched groupId.
     */
    private fun dispatchMsgInner(message: Message?) {
        val content: MessageContent = message!!.content
        // Null for any content that is not a CloudClassGroupMessage, which sends the message down
        // the compatibility path below.
        val bean = convertCloudClassMessage(content)
        if (bean == null) {//兼容旧消息
            LogCatUtil.DLog("$TAG-tcc", "dispatchMsg: $message")
            // The student operation log records the raw message before the compatibility handling.
            CloudClassManager.cmdDispatch.addStuOperLog(
                MapUtils.newHashMap(
                    Pair.create(
                        "operation", "收到课堂工具消息 dispatchClassToolsMsgCompat：$message"
                    )
                )
            )
            dispatchClassToolsMsgCompat(message)
        } else {
            LogCatUtil.DLog("$TAG-tcc", "dispatchMsg: $bean")

            val receiverUids = bean.receiverUids
            // bean.user.id is the sender's id. It chooses which whitelist applies, as
            // hitMessageModule shows.
            val isHitModule = hitMessageModule(bean.module, bean.user.id)
            if (isHitModule) {//指令命中
                // An empty receiver string or "*" means every member. Otherwise the current uid is
                // looked up in the receiver string as a whole id, not as part of a longer id.
                if ("" == receiverUids || "*" == receiverUids) {//群发
                } else {
                    val uid = UserManager.getInstance().uid
                    // Regex.escape treats the uid as literal text, and the lookarounds reject a
                    // neighbouring word character or hyphen. With uid "12", receivers "5,12,7"
                    // match. "112,12-3" doesn't match: "112" has a digit before it and "12-3" a
                    // hyphen after it, so the message is ignored.
                    if (!Regex("(?<![\\w-])" + Regex.escape(uid) + "(?![\\w-])").containsMatchIn(receiverUids)) {
                        LogCatUtil.DLog("$TAG-tcc", "Message 无需处理，忽略")
                        return
                    }
                }
                // This operation log entry is written only once the module and receiver checks
                // have both passed.
                CloudClassManager.cmdDispatch.addStuOperLog(MapUtils.newHashMap(Pair.create("operation", "收到消息，dispatchMsg：$bean")))
                // No else branch is needed while every whitelisted module has a case. targetUIds
                // goes to listeners unfiltered, so they decide what it means.
                when (bean.module) {
                    "RoomStateChange" -> notifyRoomStateChange(bean.msgType, bean.user)
                    "LiveRoomChangeTeacher" -> notifyLiveRoomTeacherChange(bean.msgType)
                    "ActionMsgReceived" -> notifyActionMsgReceived(bean.msgType, bean.user)
                    "TimerShow" -> notifyTimerShowReceived(bean.msgType, bean.data)//定时器
                    "InviteTeachersJoinGroupV2" -> notifyInviteTeacherReceived(
                        bean.msgType,
                        bean.data
                    )//多老师

                    "PeerCustomMsgReceived" -> notifyPeerCustomMsgReceived(
                        bean.msgType,
                        bean.data,
                        bean.targetUIds
                    )
                    //播放器状态
                    "Player" -> notifyPlayerChangeEvent(
                        bean.msgType,
                        bean.data,
                        bean.targetUIds
                    )
                    "PlayerWarmVideo" -> notifyWarmPlayerChangeEvent(
                        bean.msgType,
                        bean.data,
                        bean.targetUIds
                    )//暖场视频
                    "UserJoinOrLeave" -> notifyUserJoinOrLeave(
                        bean.msgType,
                        bean.user,
                        bean.targetUIds,
                        bean.data
                    )//用户进出


                    //移动
                    "Perambulate" -> notifyPerambulate(bean.msgType, bean.targetUIds)//跟随移动

                    //分组讨论
                    "GroupDiscussStatus" -> notifyDiscussionRoomState(bean.msgType, bean.data)
                    "GroupDiscussJoin" -> notifyDiscussionUserJoinOrLeave(
                        bean.msgType,
                        bean.user,
                        bean.targetUIds,
                        bean.data
                    )//进出分组
                    "GroupDiscussTime" -> notifyDiscussionTimeChange(
                        bean.msgType,
                        bean.data
                    )//讨论时间变化

                    //礼物
                    "Gift" -> notifyGiftTypeState(bean.msgType, bean.data)//礼物等状态改变

                    //白板
                    "WhiteBoard" -> notifyWhiteBoard(bean.msgType)//白板状态

                    //课堂状态
                    "TeachStateChange" ->  notifyTeachStateChange(bean.msgType)
                }
            } else {
                LogCatUtil.DLog("$TAG-tcc", "Message 无需处理，忽略")
            }
        }
    }

    /**
     * A sender equal to the current uid is checked against selfPassMessageModules and any other
     * sender against messageModules. For example, "Gift" from oneself gives false and from anyone
     * else gives true.
     */
    private fun hitMessageModule(module: String, id: String): Boolean {
        return if (TextUtils.equals(UserManager.getInstance().uid, id)) {
            selfPassMessageModules.contains(module)
        } else {
            messageModules.contains(module)
        }
    }

    /**
     * Handles content without the module envelope, chosen by content class and, for the
     * scoreboard, by object name. Results fetched through ChatApi reach listeners only in the
     * onSuccess callbacks, later than this method's return.
     */
    private fun dispatchClassToolsMsgCompat(message: Message?) {
        if (message?.content is ClassroomRefreshMessage) {
            val content = message.content as ClassroomRefreshMessage
            // Vote refreshType 2 sends listeners a bean holding only the voteId, with no request.
            // Type 1 fetches statistics and type 3 fetches details. Any other value does nothing.
            if (content.businessType == 101) {//投票
                if (content.refreshType == 2) {
                    notifyVoteReceived(content.refreshType, VotesDetailsBean().also {
                        it.voteId = content.businessId.toString()
                    })
                } else {
                    val param = HashMap<String, String>()
                    param["uid"] = UserManager.getInstance().uid
                    param["groupId"] = message.targetId
                    param["voteId"] = content.businessId.toString()
                    if (content.refreshType == 1) {//重新拉取统计数据
                        HttpExplorer().getApiService(
                            this,
                            ChatApi::class.java,
                            object : OnResult3Listener<VotesDetailsBean?>() {
                                override fun onSuccess(bean: VotesDetailsBean?) {
                                    // Whatever the statistics response carried, listeners see the
                                    // voteId from the message.
                                    bean?.voteId = content.businessId.toString()
                                    notifyVoteReceived(content.refreshType, bean)
                                }
                            }).voteStatisticsData(param)
                    } else if (content.refreshType == 3) {//投票详情
                        HttpExplorer().getApiService(
                            this,
                            ChatApi::class.java,
                            object : OnResult3Listener<VotesDetailsBean?>() {
                                override fun onSuccess(bean: VotesDetailsBean?) {
                                    notifyVoteReceived(
                                        content.refreshType,
                                        bean
                                    )
                                }
                            }).requestVoteDetails(param)
                    }
                }
            } else if (content.businessType == 1) {//讨论
                // Only refreshType 1 is handled. businessId reaches listeners as the work id.
                if (content.refreshType == 1) {
                    notifyDiscussionWorkState(content.refreshType, content.businessId)
                }
            } else if (content.businessType == 105) {//答疑
                // Only refreshType 3 is handled, and listeners get the constant 3.
                if (content.refreshType == 3) {
                    notifyQuestionChange(3)
                }
            }
        } else if (message?.content is VoteMessage) {
            val content = message.content as VoteMessage
            val param = HashMap<String, String>()
            param["uid"] = UserManager.getInstance().uid
            param["groupId"] = message.targetId
            // A VoteMessage always fetches vote details and reports type 3, like a
            // ClassroomRefreshMessage with refreshType 3.
            param["voteId"] = content.voteId.toString()
            //投票详情
            HttpExplorer().getApiService(
                this, ChatApi::class.java,
                object : OnResult3Listener<VotesDetailsBean?>() {
                    override fun onSuccess(bean: VotesDetailsBean?) {
                        notifyVoteReceived(3, bean)
                    }
                }).requestVoteDetails(param)
        } else if (message?.content is RollCallMessage) {//点名工具
            val content = message.content as RollCallMessage
            // Looks up the roll call by the id carried in the message and sends the result to
            // onRollCallReceived.
            HttpExplorer().getApiService(
                this, ChatApi::class.java,
                object : OnResult3Listener<RollCallBean?>() {
                    override fun onSuccess(bean: RollCallBean?) {
                        notifyRollCallReceived(bean)
                    }
                }).queryRollCallDetail(content.randomRollCallId)
        } else if (message?.content is RollCallGroupMessage) {//点名工具——小组
            val content = message.content as RollCallGroupMessage

            // The group variant also passes CloudClassManager.classRoomId with the roll call id.
            HttpExplorer().getApiService(
                this, ChatApi::class.java,
                object : OnResult3Listener<RollCallBean?>() {
                    override fun onSuccess(bean: RollCallBean?) {
                        notifyRollCallGroupReceived(bean)
                    }
                }).queryRollCallGroupDetail(
                content.randomRollCallId,
                CloudClassManager.classRoomId
            )
        } else if (message != null && message.objectName == "aries:scoreboardSend") {//积分榜变动

            // The cast relies on content with this object name being a ClassroomScoreBoardMessage.
            val content = message.content as ClassroomScoreBoardMessage
            val refreshInfos = content.refreshInfos
            // One notification per refresh entry, in list order. An empty list notifies nobody.
            for (i in refreshInfos.indices) {
                val info = refreshInfos[i]
                notifyUserScoreChange(info)
            }
        }
    }

    /**
     * Each notify method calls one RoomEventListener callback on every registered listener, on the
     * thread that is dispatching.
     */
    private fun notifyRoomStateChange(msgType: Int, user: CloudClassMessageBean.User?) {
        for (listener in listenerSet) {
            listener.onRoomStateChange(msgType, user)
        }
    }

    private fun notifyLiveRoomTeacherChange(msgType: Int) {
        for (listener in listenerSet) {
            listener.onLiveRoomChangeTeacher(msgType)
        }
    }

    private fun notifyActionMsgReceived(msgType: Int, user: CloudClassMessageBean.User?) {
        for (listener in listenerSet) {
            listener.onActionMsgReceived(msgType, user)
        }
    }

    private fun notifyTimerShowReceived(msgType: Int, data: JSONObject?) {
        for (listener in listenerSet) {
            listener.onTimerShowReceived(msgType, data)
        }
    }

    private fun notifyInviteTeacherReceived(msgType: Int, data: JSONObject?) {
        for (listener in listenerSet) {
            listener.onInviteTeacherChange(msgType, data)
        }
    }

    private fun notifyPeerCustomMsgReceived(msgType: Int, data: JSONObject?, targetUids: String?) {
        for (listener in listenerSet) {
            listener.onPeerCustomMsgReceived(msgType, data, targetUids)
        }
    }

    private fun notifyPlayerChangeEvent(msgType: Int, data: JSONObject?, targetUids: String?) {
        for (listener in listenerSet) {
            listener.onPlayerChangeEvent(msgType, data, targetUids)
        }
    }

    private fun notifyWarmPlayerChangeEvent(msgType: Int, data: JSONObject?, targetUids: String?) {
        for (listener in listenerSet) {
            listener.onWarmPlayerChangeEvent(msgType, data, targetUids)
        }
    }

    private fun notifyUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
        for (listener in listenerSet) {
            listener.onUserJoinOrLeave(msgType, userInfo, targetUIds, data)
        }
    }

    private fun notifyDiscussionUserJoinOrLeave(
        msgType: Int,
        userInfo: CloudClassMessageBean.User?,
        targetUIds: String?,
        data: JSONObject?
    ) {
        for (listener in listenerSet) {
            listener.onDiscussionUserJoinOrLeave(msgType, userInfo, targetUIds, data)
        }
    }

    /*跟随移动*/
    private fun notifyPerambulate(msgType: Int, targetUIds: String?) {
        for (listener in listenerSet) {
            listener.onPerambulateReceived(msgType, targetUIds)
        }
    }

    /*白板状态*/
    private fun notifyWhiteBoard(msgType: Int) {
        for (listener in listenerSet) {
            listener.onWhiteBoardStateChange(msgType)
        }
    }

    /**
     * The type is refreshType from the message, or 3 for a VoteMessage. The bean may be null if
     * the service returned none.
     */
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

    /**
     * workId is the businessId of a discussion refresh message.
     */
    private fun notifyDiscussionWorkState(type: Int, workId: Int) {
        for (listener in listenerSet) {
            listener.onDiscussionWorkChange(type, workId)
        }
    }

    private fun notifyQuestionChange(type: Int) {
        for (listener in listenerSet) {
            listener.onQuestionChange(type)
        }
    }

    private fun notifyDiscussionRoomState(msgType: Int, data: JSONObject?) {
        for (listener in listenerSet) {
            listener.onDiscussionStateChange(msgType, data)
        }
    }

    /*礼物状态变化*/
    private fun notifyGiftTypeState(msgType: Int, data: JSONObject?) {
        for (listener in listenerSet) {
            listener.onGiftTypeStateChange(msgType, data)
        }
    }

    /*分组讨论的时候时间变化*/
    private fun notifyDiscussionTimeChange(msgType: Int, data: JSONObject?) {
        for (listener in listenerSet) {
            listener.onDiscussionTimeChange(msgType, data)
        }
    }

    private fun notifyUserScoreChange(data: ClassroomScoreBoardMessage.ScoreRefreshInfo?) {
        for (listener in listenerSet) {
            listener.onUserScoreChange(data)
        }
    }

    private fun notifyTeachStateChange(msgType: Int) {
        for (listener in listenerSet) {
            listener.onTeachStateChange(msgType)
        }
    }

    /**
     * Registration takes effect for the next dispatched message, including queued ones drained
     * later.
     */
    fun registerRoomEventListener(listener: RoomEventListener) {
        listenerSet.add(listener)
    }

    fun removeRoomEventListener(listener: RoomEventListener) {
        listenerSet.remove(listener)
    }

    /**
     * After this, dispatchMsg drops everything until init. Queued messages are discarded, not
     * dispatched.
     */
    fun release() {
        listenerSet.clear()
        handleQueue.clear()
        active = false
        dispatch_realy = false
    }

    /**
     * Returns null for every other content type. That null selects the compatibility path.
     */
    private fun convertCloudClassMessage(content: MessageContent): CloudClassMessageBean? {
        var cloudClassMessageBean: CloudClassMessageBean? = null
        if (content is CloudClassGroupMessage) {
            val cloudRoomContent = content

            // A missing user becomes a default User, so bean.user is never null for these messages
            // and hitMessageModule can read its id.
            val cUser: CloudClassGroupMessage.User =
                cloudRoomContent.user ?: CloudClassGroupMessage.User()

            // The last two fields are always "" and false for converted messages.
            val user = CloudClassMessageBean.User(
                cUser.id, cUser.name, cUser.portrait, cUser.userId, cUser.userRole, "", false
            )

            cloudClassMessageBean = CloudClassMessageBean(
                cloudRoomContent.module, cloudRoomContent.msgType, user,
                cloudRoomContent.data, cloudRoomContent.receiverUids, cloudRoomContent.targetUIds
            )
        }
        return cloudClassMessageBean
    }
}
