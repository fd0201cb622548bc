/*
 * Sends live-classroom signalling messages and runs HTTP queries for the current classroom. Each
 * call reads the classroom, group and user ids from CloudClassManager and UserManager at the
 * moment it runs. Most senders go through liveClassroomPresenter.msgInform with a module string, a
 * msgType, a target list and a small JSON payload, and uidType is 1 when isCoach is set and 2
 * otherwise. Several queries chain two requests: the first fetches classroom detail, a squad list
 * or a video list, and its result feeds the second. Timers and API services are registered with
 * this instance as host, and release cancels them and empties the start-time map.
 */
package com.dordenex.zscloudclass.manager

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
import com.dordenex.zscloudclass.api.LiveClassroomApi
import com.dordenex.zscloudclass.api.LiveClassroomPresenter
import com.dordenex.zscloudclass.bean.CcDiscussionList
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList
import com.dordenex.zscloudclass.bean.CcWarmVideoPlayPoint
import com.dordenex.zscloudclass.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.zscloudclass.bean.IntLiveOnlionConfigBean
import com.lantalio.common.util.utils.AppUtils
import com.lantalio.common.util.utils.GlobalContext
import io.rong.imlib.RongIMClient

class CMDDispatch {

    /**
     * Start time in epoch milliseconds for each caller-supplied tag. startRecordTime writes it,
     * postRecordTime reads it and may set it to Long.MAX_VALUE, and release clears it.
     */
    private val startTimeMap: MutableMap<Any, Long> = mutableMapOf()
    /**
     * Built on first use and then shared by every call on this instance, so all messages and
     * queries go through one presenter.
     */
    internal val liveClassroomPresenter by lazy { LiveClassroomPresenter(null) }
    private val httpExplorer by lazy { HttpExplorer() }
    /**
     * Read on every call rather than captured, so changing it affects the next message's uidType
     * and the next attendance commit.
     */
    var isCoach = false

    /**
     * Targets only the teachers: the teacherUid collection is joined with commas, so uids 11 and
     * 12 become "11,12". The server's result map is dropped, and the optional listener only learns
     * success or failure.
     */
    fun handOptionAction( dataJson : String, msgType : Int, listener: OnOptionStateListener?) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "ActionMsgReceived",
            msgType = msgType,
            targetIds = CloudClassManager.teacherUid.joinToString(","),
            inviteUid = CloudClassManager.localUid.toString(),
            dataJson = dataJson,
            uidType = if (isCoach) 1 else 2,
            listener = object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(result: Map<String, Int>?) {
                    listener?.onSuccess()
                }

                override fun onError() {
                    listener?.onError()
                }
            }
        )
    }

    /**
     * Broadcasts to "*" with no payload and no inviteUid. The caller's msgType is the only thing
     * that tells a join apart from a leave.
     */
    fun joinOrLeaveRoomOptionAction(msgType : Int, listener: OnOptionStateListener?) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "UserJoinOrLeave",
            msgType = msgType,
            targetIds = "*",
            inviteUid = "",
            dataJson = "",
            uidType = if (isCoach) 1 else 2,
            listener = object : OnResult3Listener<Map<String, Int>>() {
                override fun onSuccess(result: Map<String, Int>?) {
                    listener?.onSuccess()
                }

                override fun onError() {
                    listener?.onError()
                }
            }
        )
    }

    /**
     * One flag drives both video and audio status, so true gives 1 and 1, and false gives 0 and 0.
     * networkStatus is always 0, and the null listener leaves the send result unobserved.
     */
    fun sendDeviceStatus(openStatus : Boolean) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "DeviceStatus",
            msgType = 1,
            targetIds = "*",
            inviteUid = "",
            dataJson = JsonUtils.formatJson(
                "{" +
                        "\"videoStatus\":${if (openStatus) 1 else 0}, " +
                        "\"audioStatus\": ${if (openStatus) 1 else 0}, " +
                        "\"networkStatus\":0, " +
                        "\"deviceType\":\"Android\"" +
                        "}"
            ),
            uidType = if (isCoach) 1 else 2,
            listener = null
        )
    }

    /**
     * operateType is forwarded unchanged as msgType. The payload carries classRoomId and squadId,
     * both as quoted JSON strings.
     */
    fun joinOrLeaveDiscussionRoomAction(operateType: Int, squadId : String) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "GroupDiscussJoin",
            msgType = operateType,
            targetIds = "*",
            inviteUid = CloudClassManager.localUid.toString(),
            dataJson = JsonUtils.formatJson("{\"classRoomId\":\"${CloudClassManager.classRoomId}\", \"squadId\":\"${squadId}\"}"),
            uidType = if (isCoach) 1 else 2,
            listener = null
        )
    }

    /**
     * Sends a reply to another module's action. Here code is quoted but refuse is a raw boolean,
     * so result 1 with refuse true gives {"code":"1", "refuse": true}. The same fields are then
     * logged.
     */
    fun consumeRoomActionCallback(module: String, msgType: Int, result:Int, refuse:Boolean = false){
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = module,
            msgType = msgType,
            targetIds = "*",
            inviteUid = CloudClassManager.localUid.toString(),
            dataJson = "{\"code\":\"${result}\", \"refuse\": ${refuse}}",
            uidType = if (isCoach) 1 else 2,
            listener = null
        )
        // The log is sent right after msgInform is issued and does not wait for it, because no
        // listener is attached to the message.
        addStuOperLog(
            mutableMapOf<String, String>().apply {
                // For example, module "Foo" gives the operation value
                // "Foo-consumeRoomActionCallback".
                this["operation"] = "$module-consumeRoomActionCallback"
                this["msgType"] = msgType.toString()
                this["code"] = result.toString()
                this["refuse"] = refuse.toString()
            }
        )
    }

    /**
     * Uses UserManager's uid rather than CloudClassManager.localUid. The listener receives the
     * ChatApi response directly.
     */
    fun queryUnVoteCount(groupId : String, listener : OnResult3Listener<VotesDetailsBean.VoteIdList >) {
        httpExplorer.getApiService(this, ChatApi::class.java, listener).run {
            queryUnVoteIds(UserManager.getInstance().uid, groupId)
        }
    }

    /**
     * Reports true when at least one questionnaire has haveCommit false; an empty result or a
     * failed request reports false.
     */
    fun queryQuestionCount (listener : (Boolean) -> Unit) {
        httpExplorer.getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
            override fun onSuccess(classroomDetail: ClassroomDetail) {
                // The questionnaire request reads CloudClassManager.classId, so it has to be
                // assigned here before that request starts.
                CloudClassManager.classId = classroomDetail.tblClassRoomOpenDto!!.classId
                httpExplorer.getApiService(this@CMDDispatch, LiveClassroomApi::class.java,
                    object : OnResult3Listener<QuestionnareListData>(){
                        override fun onSuccess(rt: QuestionnareListData) {
                            // Stops at the first entry that is not committed, so haveCommit values
                            // [true, false, true] leave count at 1 and report true. If all are
                            // committed, count stays -1 and false is reported.
                            var count = -1
                            for ((index, data) in rt.result.withIndex()) {
                                if (!data.haveCommit) {
                                    count = index
                                    break
                                }
                            }
                            listener.invoke(count > -1)
                        }

                        override fun onError() = listener.invoke(false)
                    }).getClassroomQuestionnareList(
                    UserManager.getInstance().uid,
                    CloudClassManager.classId,
                    CloudClassManager.classRoomId,
                    26,
                    1
                )
            }

            override fun onError() = listener.invoke(false)
        }).run {
            classRoomDetail(UserManager.getInstance().uid, CloudClassManager.classRoomId)
        }
    }

    /**
     * Plain delegation to the presenter with the caller's groupId.
     */
    fun getIntLiveOnlineConf(groupId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>) {
        liveClassroomPresenter.getIntLiveOnlineConf(groupId, listener)
    }

    /**
     * Takes an explicit squad. The overload below works out the squad from the classroom instead.
     */
    fun getClassroomDiscussionConf(squadId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>) {
        liveClassroomPresenter.getClassroomDiscussionConf(UserManager.getInstance().uid, squadId, listener)
    }

    /**
     * Asks for the classroom's squads and loads the config of the first one only. A failed
     * request or a null or empty groupList reaches onError.
     */
    fun getClassroomDiscussionConf(listener: OnResult3Listener<IntLiveOnlionConfigBean>) {
        httpExplorer.getApiService(this, ChatApi::class.java,
            object : OnResult3Listener<SquadListData>() {
                override fun onSuccess(data: SquadListData?) {
                    if (data?.groupList.isNullOrEmpty()){
                        listener.onError()
                    }else{
                        // Only groupList[0] is used, and any further squads are ignored.
                        liveClassroomPresenter.getClassroomDiscussionConf(UserManager.getInstance().uid, data?.groupList?.get(0)?.groupId!!, listener)
                    }
                }

                override fun onError() = listener.onError()
            }
        ).queryClassroomSquadId(UserManager.getInstance().uid, CloudClassManager.classRoomId)
    }

    fun getClassroomDiscussionList(listener: OnResult3Listener<CcDiscussionList>) {
        liveClassroomPresenter.getClassroomDiscussionList(UserManager.getInstance().uid, CloudClassManager.classRoomId, listener)
    }

    fun getClassroomDiscussionToken(squadId: String, listener: OnResult3Listener<Map<String, String>>) {
        liveClassroomPresenter.getClassroomDiscussionToken(UserManager.getInstance().uid, squadId, listener)
    }

    fun getDiscussionRole(squadId: String, listener: OnResult3Listener<Map<String, String>>) {
        liveClassroomPresenter.getDiscussionRole(squadId, listener)
    }

    /**
     * Runs two requests in order, the warm-video list and then its play progress, and delivers
     * them as one object. If either request fails, only onError is called, and the list alone is
     * never delivered.
     */
    fun getClassroomWarmVideoList(listener : OnResult3Listener<ClassroomWarmVideoPlayPointList>) {
        httpExplorer.getApiService(this, LiveClassroomApi::class.java,
            object : OnResult3Listener<ClassroomWarmVideoPlayPointList>() {
                override fun onSuccess(classroomWarmVideoList: ClassroomWarmVideoPlayPointList?) {
                    httpExplorer.getApiService(this@CMDDispatch, LiveClassroomApi::class.java,
                        object : OnResult3Listener<CcWarmVideoPlayPoint>() {
                            override fun onSuccess(ccWarmVideoPlayPoint: CcWarmVideoPlayPoint?) {
                                // If the first response is null, nothing is attached and the
                                // listener receives null, even though the progress request
                                // succeeded.
                                classroomWarmVideoList?.ccWarmVideoPlayPoint = ccWarmVideoPlayPoint
                                listener.onSuccess(classroomWarmVideoList)
                            }

                            override fun onError() {
                                listener.onError()
                            }
                        }
                    ).getWarmVideoProgress(CloudClassManager.classRoomId)
                }

                override fun onError() {
                    listener.onError()
                }
            }
        ).run {
            getWarmVideoListData(CloudClassManager.classRoomId)
        }
    }

    /**
     * Resolves classId from the classroom detail before asking for the work list. A null or empty
     * classId ends at onError, and the second request is not made.
     */
    fun getClassroomDiscussionWorkList(discussId: String, listener: OnResult3Listener<CcDiscussionWorkList>) {
        httpExplorer.getApiService(this, ChatApi::class.java,
            object : OnResult3Listener<ClassroomDetail>(){
                override fun onSuccess(classroomDetail: ClassroomDetail?) {
                    if (classroomDetail?.tblClassRoomOpenDto?.classId == null || classroomDetail?.tblClassRoomOpenDto?.classId!!.isEmpty()) {
                        listener.onError()
                    }else{
                        // Has a side effect: the resolved classId replaces
                        // CloudClassManager.classId for other callers.
                        CloudClassManager.classId = classroomDetail?.tblClassRoomOpenDto?.classId!!
                        liveClassroomPresenter.getClassroomDiscussionWorkList(UserManager.getInstance().uid, classroomDetail?.tblClassRoomOpenDto?.classId!!, discussId, listener)
                    }
                }

                override fun onError() = listener.onError()
            }).run {
                classRoomDetail(UserManager.getInstance().uid, CloudClassManager.classRoomId)
            }
    }

    /**
     * Passes the user, group, classroom and business type along with giftId to the presenter. The
     * listener gets its result unchanged.
     */
    fun postLiveGift(giftId: Int, listener: OnResult3Listener<Map<String, String>>) {
        liveClassroomPresenter.postLiveGift(UserManager.getInstance().uid,
            CloudClassManager.groupId,
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            giftId,
            listener)
    }

    /**
     * Starts with zero initial delay, so the first online-member report goes out at once and then
     * repeats every 60 units of RxTimerProUtil's period. The timer is keyed by this instance,
     * which is what stopHeartbeat and release cancel.
     */
    fun startHeartbeat() {
        RxTimerProUtil.interval(this, 0L, 60L) {
            liveClassroomPresenter.intLiveOnlineMember(
                CloudClassManager.groupId,
                CloudClassManager.classRoomId,
                CloudClassManager.interactiveLiveBusinessType,
                null
            )
        }
    }

    /**
     * Cancels by host, so it stops every timer that this instance registered through
     * RxTimerProUtil.
     */
    fun stopHeartbeat() {
        RxTimerProUtil.cancel(this)
    }

    /**
     * Also drops the API services registered under this instance, so callbacks from requests still
     * in flight may never arrive. The recorded start times are lost as well.
     */
    fun release() {
        RxTimerProUtil.cancel(this)
        httpExplorer.clearHostApiService(this)
        startTimeMap.clear()
    }

    /**
     * Calling it again with the same tag overwrites the earlier start. Each call also commits
     * attendance, with uidType chosen by isCoach.
     */
    fun startRecordTime(tag: Any) {
        startTimeMap[tag] = System.currentTimeMillis()
        liveClassroomPresenter.commitAttendUser(
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            if (isCoach) 1 else 2,
            null
        )
    }

    /**
     * A tag that was never started falls back to stopTime, so diff is 0 and nothing is sent.
     */
    fun postRecordTime(tag: Any) {
        val stopTime = System.currentTimeMillis()
        val diff = stopTime - (startTimeMap[tag] ?: stopTime)
        // Whole seconds, truncated. For example, a start at 10_000 ms and a stop at 15_500 ms give
        // 5, and 5 is sent. Elapsed times under 2000 ms give 0 or 1 and are not sent.
        val time = (if(diff > 0) stopTime - (startTimeMap[tag] ?: stopTime) else 0L)/1000
        if(time > 1) {
            // a start time in the future makes later calls report nothing until restarted
            startTimeMap[tag] = Long.MAX_VALUE
            liveClassroomPresenter.saveStudyTimeForClassRoom(
                Integer.parseInt(CloudClassManager.classRoomId),
                time.toInt()
            )
        }
    }

    /**
     * Records a message count for the current classroom and business type. With no listener, its
     * result is not observed.
     */
    fun liveMessageCountRecord() {
        liveClassroomPresenter.liveRMsgNum(
            CloudClassManager.classRoomId,
            CloudClassManager.interactiveLiveBusinessType,
            null
        )
    }

    /**
     * Mutates the caller's map: UA, NetWorkType and ImState are added, or overwritten if already
     * present, before the whole map is serialized to JSON with Gson.
     */
    fun addStuOperLog(map: MutableMap<String, String>) {
        map.apply {
            this["UA"] = "${AppUtils.getUserAgent(GlobalContext.getAppContext())} app/${AppConfig.scheme}"
            this["NetWorkType"] = "${NetworkUtils.getNetworkType()}"
            this["ImState"] = "${RongIMClient.getInstance().currentConnectionStatus}"
        }
        liveClassroomPresenter.addStuOperLog(
            CloudClassManager.classRoomId,
            GsonUtil.parseMapToJson(map),
            "",
            "",
            "",
            null
        )
    }

    /**
     * Unlike the other senders, both targetIds and inviteUid are "*". The listener is handed to
     * the presenter as is, so the caller sees the raw result map.
     */
    fun inviteTeacherJoinInDiscussion(squadId: String, listener: OnResult3Listener<Map<String, Int>>?) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "InviteTeachersJoinGroupV2",
            msgType = 1,
            targetIds = "*",
            inviteUid = "*",
            dataJson = "{\"squadId\":\"${squadId}\", \"classRoomId\":\"${CloudClassManager.classRoomId}\"}",
            uidType = if (isCoach) 1 else 2,
            listener = listener
        )
    }

    /**
     * Shares the module name with sendTeacherLogout. The two differ only in msgType, 9 here and 10
     * there, and targetUid goes in inviteUid while targetIds stays "*".
     */
    fun sendTeacherJoinInAndPublish(targetUid: String, listener: OnResult3Listener<Map<String, Int>>?) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "PeerCustomMsgReceived",
            msgType = 9,
            targetIds = "*",
            inviteUid = targetUid,
            dataJson = "",
            uidType = if (isCoach) 1 else 2,
            listener = listener
        )
    }

    /**
     * Same message shape as sendTeacherJoinInAndPublish, but with msgType 10.
     */
    fun sendTeacherLogout(targetUid: String, listener: OnResult3Listener<Map<String, Int>>?) {
        liveClassroomPresenter.msgInform(
            classRoomId = CloudClassManager.classRoomId,
            interactiveLiveBusinessType = CloudClassManager.interactiveLiveBusinessType,
            groupId = CloudClassManager.groupId,
            module = "PeerCustomMsgReceived",
            msgType = 10,
            targetIds = "*",
            inviteUid = targetUid,
            dataJson = "",
            uidType = if (isCoach) 1 else 2,
            listener = listener
        )
    }

    /**
     * Used by handOptionAction and joinOrLeaveRoomOptionAction. It reports only success or failure
     * and carries no data.
     */
    interface OnOptionStateListener {
        fun onSuccess()
        fun onError()
    }
}
