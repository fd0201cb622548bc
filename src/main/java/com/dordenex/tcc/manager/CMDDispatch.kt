/*
 * Sends live-classroom signalling messages and runs the related HTTP queries, heartbeats and
 * stay-time reports, reading room, group and user ids from CloudClassManager. Most signalling goes
 * through LiveClassroomPresenter.msgInform with "*" as receivers and a sender type of 1 for a
 * coach or 2 otherwise. Results are either adapted to OnOptionStateListener or handed on as
 * OnResult3Listener. Several queries chain two requests, loading classroom detail or the squad
 * list first and then the dependent call, and some store the classId they learn back into
 * CloudClassManager. Timers are tagged with this instance or a caller object, and release cancels
 * the ones tagged with this.
 */
package com.dordenex.tcc.manager

import androidx.fragment.app.FragmentActivity
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.model.QuestionnareListData
import com.aries.chat.model.SquadListData
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.config.AppConfig
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.GsonUtil
import com.aries.common.util.RxTimerProUtil
import com.dordenex.applib.util.JsonUtils
import com.dordenex.applib.util.NetworkUtils
import com.dordenex.applib.util.ToastUtils
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.api.LiveClassroomPresenter
import com.dordenex.tcc.bean.CcDiscussionList
import com.dordenex.tcc.bean.CcDiscussionWorkList
import com.dordenex.tcc.bean.CcWarmVideoPlayPoint
import com.dordenex.tcc.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.tcc.bean.IntLiveOnlionConfigBean
import com.lantalio.common.util.utils.AppUtils
import com.lantalio.common.util.utils.GlobalContext
import io.rong.imlib.RongIMClient

class CMDDispatch {
    /**
     * Keyed by the caller's object and holding the millisecond timestamp from which unreported
     * stay time is counted. startRecordTime sets it, postRecordTime reads and advances it, and
     * release clears it.
     */
    private val startTimeMap = HashMap<Any, Long>()

    /**
     * Created on first use with a null activity and shared by nearly every signalling and query
     * method below.
     */
    internal val liveClassroomPresenter by lazy { LiveClassroomPresenter(null as FragmentActivity?) }
    /**
     * Used for direct API calls, with this instance passed as the owner of each request.
     */
    private val httpExplorer by lazy { HttpExplorer() }

    /**
     * Chooses the sender type passed to every msgInform and to commitAttendUser: 1 when true, 2
     * when false.
     */
    var isCoach = false

    /**
     * 操作信令
     */
    fun handOptionAction(dataJson: String, msgType: Int, onOptionStateListener: OnOptionStateListener?) =
        liveClassroomPresenter.msgInform(
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId,
            "ActionMsgReceived",
            msgType, "*", CloudClassManager.localUid.toString(),
            dataJson, if (isCoach) 1 else 2, object : OnResult3Listener<Map<String, Int>>() {
                // Adapts the presenter's callback to OnOptionStateListener; the returned map is
                // discarded, and with a null listener both outcomes go unreported.
                override fun onSuccess(t: Map<String, Int>?) {
                    onOptionStateListener?.onSuccess()
                }

                override fun onError() {
                    onOptionStateListener?.onError()
                }
            }
        )

    /**
     * 操作信令 -> 用户在线状态
     */
    fun joinOrLeaveRoomOptionAction(msgType: Int, onOptionStateListener: OnOptionStateListener?) =
        liveClassroomPresenter.msgInform(
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId,
            "UserJoinOrLeave", msgType, "*",
            "", "", if (isCoach) 1 else 2, object : OnResult3Listener<Map<String, Int>>() {
                // Same adaptation as handOptionAction, for the UserJoinOrLeave module, which sends
                // empty target uids and empty data.
                override fun onSuccess(t: Map<String, Int>?) {
                    onOptionStateListener?.onSuccess()
                }

                override fun onError() {
                    onOptionStateListener?.onError()
                }
            }
        )

    /**
     * 设备状态
     */
    fun sendDeviceStatus(onFront: Boolean) {
        // Video and audio status both follow onFront (true gives 1, false gives 0), networkStatus
        // is always 0, and with a null callback a failed send is not reported.
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            liveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            classId = CloudClassManager.groupId,
            refModule = "DeviceStatus",
            msgType = 1,
            receiverUids = "*",
            targetUids = "",
            data = JsonUtils.formatJson("{\"videoStatus\":${if (onFront) 1 else 0}, \"audioStatus\": ${if (onFront) 1 else 0}, \"networkStatus\":0, \"deviceType\":\"Android\"}"),
            type = if (isCoach) 1 else 2,
            callback = null
        )
    }

    /**
     * 操作信令 -> 分组讨论房间 用户在线状态
     */
    fun joinOrLeaveDiscussionRoomAction(msgType: Int, squadId: String) {
        // The local user is the target and the data carries the classroom and squad ids; the
        // caller's msgType tells receivers whether this is a join or a leave.
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            liveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            classId = CloudClassManager.groupId,
            refModule = "GroupDiscussJoin",
            msgType = msgType,
            receiverUids = "*",
            targetUids = CloudClassManager.localUid.toString(),
            data = JsonUtils.formatJson("{\"classRoomId\":\"${CloudClassManager.classRoomId}\", \"squadId\":\"$squadId\"}"),
            type = if (isCoach) 1 else 2,
            callback = null
        )
    }

    /**
     * 操作信令回调
     */
    fun consumeRoomActionCallback(module: String, msgType: Int, code: Int, refuse: Boolean = false) {
        // Code goes out quoted and refuse as a bare boolean, so code 200 with refuse false becomes
        // {"code":"200", "refuse": false}. No callback is given.
        liveClassroomPresenter.msgInform(
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId,
            module, msgType, "*", CloudClassManager.localUid.toString(),
            "{\"code\":\"${code}\", \"refuse\": $refuse}", if (isCoach) 1 else 2, null
        )
        // Each callback is also written to the study log. Every value is converted to a string
        // because the log map is String to String.
        addStuOperLog(
            map = mutableMapOf(
                "operation" to "$module-consumeRoomActionCallback",
                "msgType" to msgType.toString(),
                "code" to code.toString(),
                "refuse" to refuse.toString()
            )
        )
    }

    /**
     * 问卷未答数
     */
    fun queryUnVoteCount(groupId: String, listener: OnResult3Listener<VotesDetailsBean.VoteIdList>) = httpExplorer
        .getApiService(this, ChatApi::class.java, listener)
        .queryUnVoteIds(UserManager.getInstance().uid, groupId)

    /**
     * 是否存在未提交的问卷
     */
    fun queryQuestionCount(listener: (Boolean) -> Unit) {
        // Needs two requests in order: classroom detail first, to learn the classId that the
        // questionnaire query needs, then the questionnaire list. A failure at either step reports
        // false.
        httpExplorer.getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
            override fun onSuccess(classroomDetail: ClassroomDetail) {
                // Caches the classId in CloudClassManager so that the inner request, and later
                // callers, read the fresh value.
                CloudClassManager.classId = classroomDetail.tblClassRoomOpenDto!!.classId
                httpExplorer
                    .getApiService(this@CMDDispatch, LiveClassroomApi::class.java, object : OnResult3Listener<QuestionnareListData>() {
                        // True when any entry has haveCommit false. For flags [true, false],
                        // indexOfFirst gives 1, so the result is true; an empty list gives -1, so
                        // the result is false.
                        override fun onSuccess(rt: QuestionnareListData) = listener((rt.result.indexOfFirst { !it.haveCommit }) > -1)

                        override fun onError() = listener(false)
                    })
                    .getClassroomQuestionnareList(
                        UserManager.getInstance().uid, CloudClassManager.classId,
                        CloudClassManager.classRoomId, 26, 1
                    )
            }

            override fun onError() = listener(false)
        }).classRoomDetail(UserManager.getInstance().uid, CloudClassManager.classRoomId)
    }

    /**
     * 直播间配置
     @param groupId 聊天室群Id
     */
    fun getIntLiveOnlineConf(groupId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>) =
        liveClassroomPresenter.getIntLiveOnlineConf(groupId, listener)

    /**
     * 获取讨论室配置信息
     @param squadId 分组id或联调直播频道Id
     */
    fun getClassroomDiscussionConf(squadId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>) =
        liveClassroomPresenter.getClassroomDiscussionConf(UserManager.getInstance().uid, squadId, listener)

    /**
     * 获取讨论室配置信息
     */
    fun getClassroomDiscussionConf(listener: OnResult3Listener<IntLiveOnlionConfigBean>) {
        // Two-step lookup: the classroom's squad list is queried first, and the caller's listener
        // is then passed straight to the presenter, so the final success or error comes from the
        // config request.
        httpExplorer.getApiService(this, ChatApi::class.java, object : OnResult3Listener<SquadListData>() {
            override fun onSuccess(t: SquadListData?) {
                // A missing or empty group list is reported as an error. Otherwise the first group's id
                // is used to fetch the discussion config.
                if (t?.groupList.isNullOrEmpty()) {
                    listener.onError()
                    return
                }
                liveClassroomPresenter.getClassroomDiscussionConf(UserManager.getInstance().uid,
                    t?.groupList?.get(0)?.groupId!!, listener)
            }

            override fun onError() = listener.onError()
        }).queryClassroomSquadId(UserManager.getInstance().uid, CloudClassManager.classRoomId)
    }

    /**
     * 展示后台分组列表
     */
    fun getClassroomDiscussionList(listener: OnResult3Listener<CcDiscussionList>) =
        liveClassroomPresenter.getClassroomDiscussionList(UserManager.getInstance().uid, CloudClassManager.classRoomId,
            listener)

    /**
     * 获取讨论房间用户信息和token信息
     */
    fun getClassroomDiscussionToken(squadId: String, listener: OnResult3Listener<Map<String, String>>) =
        liveClassroomPresenter.getClassroomDiscussionToken(UserManager.getInstance().uid, squadId, listener)

    /**
     * 获取讨论房间角色
     */
    fun getDiscussionRole(squadId: String, listener: OnResult3Listener<Map<String, String>>) =
        liveClassroomPresenter.getDiscussionRole(squadId, listener)

    /**
     * 获取温课视频列表
     */
    fun getClassroomWarmVideoList(listener: OnResult3Listener<ClassroomWarmVideoPlayPointList>) =
        httpExplorer
            .getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<ClassroomWarmVideoPlayPointList>() {
                // Chains the warm-video list and then the play progress for the same classroom,
                // attaching the progress to the list object before one success call. An error in
                // either request reaches the listener.
                override fun onSuccess(classroomWarmVideoList: ClassroomWarmVideoPlayPointList?) { httpExplorer
                    .getApiService(
                        this@CMDDispatch,
                        LiveClassroomApi::class.java,
                        object : OnResult3Listener<CcWarmVideoPlayPoint>() {
                            override fun onSuccess(ccWarmVideoPlayPoint: CcWarmVideoPlayPoint?) {
                                // If the list came back null, the progress request still runs, and
                                // the listener then receives null.
                                classroomWarmVideoList?.ccWarmVideoPlayPoint = ccWarmVideoPlayPoint
                                listener.onSuccess(classroomWarmVideoList)
                            }

                            override fun onError() = listener.onError()
                        }
                    )
                    .getWarmVideoProgress(CloudClassManager.classRoomId) }

                override fun onError() = listener.onError()
            })
            .getWarmVideoListData(CloudClassManager.classRoomId)

    /**
     * 获取分组讨论信息
     */
    fun getClassroomDiscussionWorkList(discussId: String, listener: OnResult3Listener<CcDiscussionWorkList>) =
        httpExplorer
            .getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
                // Same two-step pattern as queryQuestionCount, but a missing or empty classId ends
                // with an error without sending the second request.
                override fun onSuccess(t: ClassroomDetail?) {
                    val classId = t?.tblClassRoomOpenDto?.classId
                    if (classId.isNullOrEmpty()) {
                        listener.onError()
                        return
                    }
                    // Cached in CloudClassManager, as queryQuestionCount does.
                    CloudClassManager.classId = classId!!
                    liveClassroomPresenter.getClassroomDiscussionWorkList(UserManager.getInstance().uid,
                        classId, discussId, listener)
                }

                override fun onError() = listener.onError()
            })
            .classRoomDetail(UserManager.getInstance().uid, CloudClassManager.classRoomId)

    /**
     * 送鲜花
     */
    fun postLiveGift(flowerType: Int, listener: OnResult3Listener<Map<String, String>>) =
        liveClassroomPresenter.postLiveGift(UserManager.getInstance().uid, CloudClassManager.groupId,
            CloudClassManager.classRoomId, CloudClassManager.interactiveLiveBusinessType, flowerType, listener)

    /**
     * 开启学员心跳
     */
    fun startHeartbeat() {
        // Tagged with this, the same tag stopHeartbeat and release cancel. The first tick waits
        // one interval of 6 in the timer's units, and later ticks repeat at the same interval.
        RxTimerProUtil.interval(this, 6, 6) {
            // With a null callback, failed heartbeats are not reported.
            liveClassroomPresenter.intLiveOnlineMember(CloudClassManager.groupId, CloudClassManager.classRoomId,
                CloudClassManager.interactiveLiveBusinessType, null)
        }
    }

    /**
     * 停止学员心跳
     */
    fun stopHeartbeat() = RxTimerProUtil.cancel(this)

    /**
     * 开启分组讨论心跳
     */
    fun startDiscussionHeartbeat(obj: Any, discussId: String) {
        // Tagged with the caller's object, so several discussion heartbeats can run side by side,
        // each stopped by passing the same object to stopDiscussionHeartbeat. The initial delay is
        // 0.
        RxTimerProUtil.interval(obj, 0, 6) {
            liveClassroomPresenter.groupChannelHeart(discussId, null)
        }
    }

    /**
     * 停止分组讨论心跳
     */
    fun stopDiscussionHeartbeat(obj: Any) = RxTimerProUtil.cancel(obj)

    /**
     * 释放所有异步任务
     */
    fun release() {
        // Cancels only timers tagged with this; discussion heartbeats started with another object
        // are not passed here.
        RxTimerProUtil.cancel(this)
        // Clears the stay-time map, so a later postRecordTime with no new start counts a duration
        // of 0.
        startTimeMap.clear()
        RxTimerProUtil.cancel(this)
    }

    /**
     * 记录停留时间
     */
    fun startRecordTime(obj: Any) {
        // Sets the start point for this object, reports attendance once, and then schedules
        // periodic stay-time reports.
        startTimeMap[obj] = System.currentTimeMillis()
        liveClassroomPresenter.commitAttendUser(CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType, if (isCoach) 1 else 2, null)
        // The timer is tagged with this rather than obj, the same tag that stopHeartbeat and
        // release pass to cancel.
        RxTimerProUtil.interval(this, 300, 300) {
            postRecordTime(obj)
        }
    }

    /**
     * 上报自上次记录以来的停留时长（秒）
     */
    fun postRecordTime(obj: Any) {
        val currentTimeMillis = System.currentTimeMillis()
        // With no recorded start, the start defaults to now, which gives 0; a clock that moved
        // backwards also gives 0.
        val duration = if (currentTimeMillis - (startTimeMap[obj] ?: currentTimeMillis) > 0) {
            currentTimeMillis - (startTimeMap[obj] ?: currentTimeMillis)
        } else {
            0L
        }
        val seconds = duration / 1000
        // Only whole seconds above 1 are sent. With a start at 1000 ms and now at 4500 ms, the
        // duration is 3500 ms, so 3 seconds are sent and the start moves to 4500. With 1999 ms the
        // result is 1 second, nothing is sent, and the start is kept, so the time carries into the
        // next report.
        if (seconds > 1) {
            startTimeMap[obj] = currentTimeMillis
            liveClassroomPresenter.saveStudyTimeForClassRoom(CloudClassManager.classRoomId.toInt(), seconds.toInt())
        }
    }

    /**
     * 记录直播间消息总数
     */
    fun liveMessageCountRecord() {
        liveClassroomPresenter.liveRMsgNum(CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType, null)
    }

    /**
     * 添加学习日志
     */
    fun addStuOperLog(map: MutableMap<String, String>) {
        // Adds the user agent, network type and IM connection state to the caller's own map, which
        // is changed in place.
        map["UA"] = AppUtils.getUserAgent(GlobalContext.getAppContext()) + " app/" + AppConfig.scheme
        map["NetWorkType"] = NetworkUtils.getNetworkType().toString()
        map["ImState"] = RongIMClient.getInstance().currentConnectionStatus.toString()

        // The whole map is sent as one JSON string; the class-related ids are passed empty and no
        // callback is given.
        liveClassroomPresenter.addStuOperLog(
            classRoomId = CloudClassManager.classRoomId,
            logStr = GsonUtil.parseMapToJson(map),
            classId = "",
            odRoomId = "",
            classIdx = "",
            callback = null
        )
    }

    /**
     * 学员邀请老师加入指定的小组
     */
    fun inviteTeacherJoinInDiscussion(discussId: String, listener: OnResult3Listener<Map<String, Int>>?) =
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            liveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            classId = CloudClassManager.groupId,
            refModule = "InviteTeachersJoinGroupV2",
            msgType = 1,
            receiverUids = "*",
            targetUids = "*",
            data = "{\"squadId\":\"$discussId\", \"classRoomId\":\"${CloudClassManager.classRoomId}\"}",
            type = if (isCoach) 1 else 2,
            callback = listener
        )

    /**
     * 老师进入学生分组
     */
    fun sendTeacherJoinInAndPublish(targetUIds: String, listener: OnResult3Listener<Map<String, Int>>?) =
        liveClassroomPresenter.msgInform(CloudClassManager.classRoomId, CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId, "PeerCustomMsgReceived", 9,
            "*", targetUIds, "", if (isCoach) 1 else 2, listener
        )

    /**
     * 教师退出房间
     */
    fun sendTeacherLogout(targetUIds: String, listener: OnResult3Listener<Map<String, Int>>?) =
        liveClassroomPresenter.msgInform(CloudClassManager.classRoomId, CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId, "PeerCustomMsgReceived", 10,
            "*", targetUIds, "", if (isCoach) 1 else 2, listener
        )

    /**
     * 业务外信令
     * @param module PeerCustomMsgReceived ActionMsgReceived
     * @param msgType 信令类型
     */
    fun msgInformForExternal(
        module: String, msgType: Int, receiverUids: String, targetUIds: String, dataJson: String,
        onOptionStateListener: OnOptionStateListener?
    ) {
        // Bringing one more user on stage (PeerCustomMsgReceived type 9) is refused once
        // mandateMemSet holds 9 or more members. A toast is shown instead and the listener is
        // never called. sendTeacherJoinInAndPublish sends the same module and type directly, so
        // this check does not apply to it.
        if (msgType == 9 && module == "PeerCustomMsgReceived" && CloudClassManager.mandateMemSet.size >= 9) {
            ToastUtils.showLong("最多9人实时互动，请您先下麦一位学员")
            return
        }
        // Unlike the fixed-module methods above, the caller chooses both receivers and targets
        // here.
        liveClassroomPresenter.msgInform(CloudClassManager.classRoomId, CloudClassManager.interactiveLiveBusinessType,
            CloudClassManager.groupId, module, msgType, receiverUids, targetUIds, dataJson,
            if (isCoach) 1 else 2, object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(t: Map<String, Int>?) {
                    onOptionStateListener?.onSuccess()
                }

                override fun onError() {
                    onOptionStateListener?.onError()
                }
            }
        )
    }

    /**
     * 发布直播
     */
    fun publishClassRoom() =
        httpExplorer.getApiService<LiveClassroomApi, Any>(this, LiveClassroomApi::class.java, null).publishClassRoom(CloudClassManager.classRoomId)

    /**
     * 发布直播录制
     */
    fun recordTask() =
        httpExplorer.getApiService<LiveClassroomApi, Any>(this, LiveClassroomApi::class.java, null).recordTask(CloudClassManager.classRoomId)

    /**
     * 回放管理->停止录制
     */
    fun stopRecordTask(onOptionStateListener: OnOptionStateListener?) =
        httpExplorer.getApiService(this, LiveClassroomApi::class.java, object : OnResult3Listener<Any>() {
            // Adapts the stop-recording response to OnOptionStateListener, ignoring its body.
            override fun onSuccess(t: Any?) {
                onOptionStateListener?.onSuccess()
            }

            override fun onError() {
                onOptionStateListener?.onError()
            }
        })
            .recordTask(CloudClassManager.classRoomId, null, "2")

    /**
     * 全体上麦
     */
    fun stageUpAll() {
        // Fetches the room config and then sends type 7 to each collected uid through
        // msgInformForExternal. The type-9 limit there does not apply to type 7.
        getIntLiveOnlineConf(CloudClassManager.groupId, object : OnResult3Listener<IntLiveOnlionConfigBean>() {
            override fun onSuccess(t: IntLiveOnlionConfigBean?) {
                val mandateMemList = t?.result?.mandateMem?.split(",")
                // This mutable list collects every target. When onlineTeacher is null, the list is
                // null, so the additions below are skipped and nothing is sent.
                val onlineTeacherList = t?.result?.onlineTeacher?.split(",")?.toMutableList()
                val showVideotapeList = t?.result?.showVideotapeUserId?.split(",")?.toMutableList()
                val onlineMemList = t?.result?.onlineMem
                mandateMemList?.let { onlineTeacherList?.addAll(it) }
                // A recorded-video user is added only if onlineMem contains it, so offline users
                // are skipped.
                showVideotapeList?.forEach { video ->
                    if (onlineMemList?.contains(video) == true && onlineTeacherList != null) {
                        onlineTeacherList.add(video)
                    }
                }
                // A uid found in several sources gets one message per appearance. Example:
                // onlineTeacher "t1", mandateMem "s1,s2", showVideotapeUserId "s3,s9" and
                // onlineMem containing only s3 send type 7 to t1, s1, s2 and s3. An empty field
                // splits into one empty string, which is dropped here.
                onlineTeacherList?.forEach { uid ->
                    if (uid.isNotEmpty()) {
                        msgInformForExternal(
                            "PeerCustomMsgReceived",
                            7,
                            "*",
                            uid, "", null
                        )
                    }
                }
            }
        })
    }

    /**
     * 全体下麦
     */
    fun stageDownAll() {
        getIntLiveOnlineConf(CloudClassManager.groupId, object : OnResult3Listener<IntLiveOnlionConfigBean>() {
            override fun onSuccess(t: IntLiveOnlionConfigBean?) {
                // An empty magnifyMem ends early; a null one sends nothing through the safe calls
                // below.
                if (t?.result?.magnifyMem?.length == 0) {
                    return
                }
                t?.result?.magnifyMem?.split(",")?.forEach { uid ->
                    if (uid.isEmpty()) {
                        return
                    }
                    // Sends type 8 to each uid in magnifyMem; the type-9 limit in
                    // msgInformForExternal does not apply.
                    msgInformForExternal(
                        module = "PeerCustomMsgReceived",
                        msgType = 8,
                        receiverUids = "*",
                        targetUIds = uid,
                        dataJson = "",
                        null
                    )
                }
            }
        })
    }

    /**
     * Callback with two outcomes and no payload, used where callers only need to know whether a
     * signal or request succeeded.
     */
    interface OnOptionStateListener {
        fun onSuccess()
        fun onError()
    }
}
