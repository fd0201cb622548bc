/*
 * Wraps the live-classroom and discussion-group endpoints of LiveClassroomApi as one-call methods,
 * each of which builds a request and hands it, with the caller's listener, to the base presenter's
 * execute or executeObservable. Requests go either through mApiService from the base class or
 * through a client made on the spot by AbleClient for LIVE_HOST or ORG_HOST with the same
 * interface. Most methods take the user id from UserManager instead of from the caller.
 * groupChannelHeart also reads group and classroom ids from CloudClassManager, so those must be
 * set before it is called. getIntLiveRoomInfo is the only method that merges two requests into one
 * result.
 */
package com.dordenex.tcc.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aries.common.bean.GroupLeaderListBean
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.dordenex.tcc.bean.CCVideoInfo
import com.dordenex.tcc.bean.CcCoachList
import com.dordenex.tcc.bean.CcDiscussionList
import com.dordenex.tcc.bean.CcDiscussionWorkList
import com.dordenex.tcc.bean.IntLiveInfoDataBean
import com.dordenex.tcc.bean.IntLiveOnlionConfigBean
import com.dordenex.tcc.bean.IntLiveUserConfigBean
import com.dordenex.tcc.bean.LiveClassroomInfoBean
import com.dordenex.tcc.manager.CloudClassManager
import com.lantalio.net.netr.AbleClient

class LiveClassroomPresenter : BaseLifecyclePresenter<LiveClassroomApi> {

    /**
     * Either constructor forwards the hosting screen to the base presenter; the activity variant
     * accepts null.
     */
    constructor(context: Fragment) : super(context)
    constructor(context: FragmentActivity?) : super(context)

    fun getIntLiveRoomInfo(uid: String, businessType: String, businessId: String, tokenRole: String, listener: OnResult3Listener<LiveClassroomInfoBean>) {
        // Room info is fetched from LIVE_HOST through a client built here, while the token comes
        // from mApiService; the two requests are combined by zipObservable below.
        val getIntLiveRoomInfo = AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi())
            .getIntLiveRoomInfo(uid, businessType, businessId, tokenRole)
        val generateInteractiveLiveRoomToken = mApiService.generateInteractiveLiveRoomToken(uid, businessId, businessType)
        zipObservable(
            getIntLiveRoomInfo,
            generateInteractiveLiveRoomToken,
            {
                    // The combiner receives both results and copies the map's
                    // interactiveLiveRoomToken entry into roomInfo.result, using an empty string
                    // when the key is absent. It then returns roomInfo itself, so the listener
                    // receives the LiveClassroomInfoBean and never the token map.
                    roomInfo: LiveClassroomInfoBean, tokenMap: Map<String, String> ->
                roomInfo.result.interactiveLiveRoomToken = tokenMap["interactiveLiveRoomToken"] ?: ""
                roomInfo
            },
            mustSuccess = false,listener = listener)
    }

    /**
     * Sends the same room-info request as getIntLiveRoomInfo but without the token request, so
     * interactiveLiveRoomToken keeps whatever the response itself carried.
     */
    fun getIntLiveRoomInfo2(uid: String, businessType: String, businessId: String, tokenRole: String, listener: OnResult3Listener<LiveClassroomInfoBean>) {
        executeObservable(listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi())
                .getIntLiveRoomInfo(uid, businessType, businessId, tokenRole))
    }

    fun getIntLiveAuthorInfo(uid: String, businessType: String, businessId: String, listener: OnResult3Listener<IntLiveInfoDataBean.IntLiveAuthorInfoBean>) {
        executeObservable(listener, mApiService.getIntLiveAuthorInfo(uid, businessType, businessId))
    }

    /**
     * Uses execute with an OnResultListener, unlike most methods here, which use executeObservable
     * with an OnResult3Listener.
     */
    fun getClassGroupMemberList(uid: String?, classRoomId: String, listener: OnResultListener<GroupLeaderListBean>) {
        execute(listener, mApiService.getClassGroupMemberList(uid, classRoomId))
    }

    fun msgInform(classRoomId: String, liveBusinessType: String, classId: String, refModule: String, msgType: Int,
                  receiverUids: String, targetUids: String, data: String, type: Int, callback: OnResult3Listener<Map<String, Int>>?) {
        // Arguments are reordered for the API: targetUids moves after type, and the current user's
        // uid is prepended while a fixed string constant is appended.
        executeObservable(
            callback, mApiService.msgInform(UserManager.getInstance().uid, classRoomId, liveBusinessType, classId, refModule, msgType, receiverUids, data, type, targetUids, "20210421")
        )
    }

    fun msgInform2(userId: String, businessId: String, businessType: String, groupId: String,
                   module: String, msgType: Int, receiverUids: String, targetUids: String,
                   dataJson: String, userRole: Int, listener: OnResult3Listener<Map<String, Int>>?) {
        // Sends both the current user's uid and the caller's userId. As in msgInform, targetUids
        // is moved after userRole and the same fixed string is appended.
        executeObservable(
            listener, mApiService.msgInform2(UserManager.getInstance().uid, userId, businessId,
                businessType, groupId, module, msgType, receiverUids, dataJson, userRole, targetUids,
                "20210421")
        )
    }

    fun intLiveOnlineMember(groupId: String, businessId: String, businessType: String, listener: OnResult3Listener<Any>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.intLiveOnlineMember(uid, groupId, businessId, businessType))
    }
    /**
     * Differs from intLiveOnlineMember only by also sending the caller's userId next to the
     * current user's uid.
     */
    fun intLiveOnlineMember2(userId: String, groupId: String, businessId: String, businessType: String, listener: OnResult3Listener<Any>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.intLiveOnlineMember2(uid, userId, groupId, businessId, businessType))
    }
    fun groupChannelHeart(discussId: String, listener: OnResult3Listener<Any>?) {
        val api = AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi())
        val uid = UserManager.getInstance().uid
        // groupId and classRoomId come from CloudClassManager's shared state, so this sends
        // whichever classroom was stored there last, not one chosen by the caller.
        executeObservable(listener, api
            .groupChannelHeart(uid, CloudClassManager.groupId, CloudClassManager.classRoomId, discussId))
    }

    fun getIntLiveOnlineConf(groupId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.getIntLiveOnlineConf(uid, groupId))
    }

    fun getUToken(userId: String, businessId: String, listener: OnResult3Listener<Map<String, String>>?) {
        val api = AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi())
        val uid = UserManager.getInstance().uid
        executeObservable(listener, api.getUToken(uid, userId, businessId))
    }

    fun getIntLiveUserConf(groupId: String, searchUserId: Int, listener: OnResult3Listener<IntLiveUserConfigBean>?) {
        val uid = UserManager.getInstance().uid
        // The API takes searchUserId before groupId, the reverse of this method's parameter order.
        executeObservable(listener, mApiService.getIntLiveUserConf(uid, searchUserId, groupId))
    }

    /**
     * 获取直播状态
     */
    fun getIntLiveStatus(businessId: String, businessType: String, listener: OnResult3Listener<IntLiveInfoDataBean>?) {
        val uid = UserManager.getInstance().uid
        // A fixed string is sent as the last argument, the same one that joinRoomPower sends.
        executeObservable(listener, mApiService.getIntLiveStatus(uid, businessId, businessType, "20240124"))
    }

    /**
     * 获取直播回看列表
     */
    fun getIntLivePlaybackList(businessId: String, businessType: String, listener: OnResult3Listener<CCVideoInfo>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.getIntLivePlaybackList(uid, businessId, businessType))
    }

    /**
     * 直播权限
     */
    fun joinRoomPower(businessId: String, businessType: String, roomType: String, listener: OnResult3Listener<Map<String, String>>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.joinRoomPower(uid, businessId, businessType, roomType, "20240124"))
    }

    /**
     * 更新入班状态
     */
    fun userJoinGroup(type: Int, groupId: Int) {
        // A null listener is passed, so no caller is told the outcome; saveStudyTimeForClassRoom
        // below does the same.
        execute(null, mApiService.userJoinGroup(UserManager.getInstance().uid, type, groupId))
    }

    /**
     * 统计用户入班时长
     */
    fun saveStudyTimeForClassRoom(classRoomId: Int, learnTime: Int) {
        execute(null, mApiService.saveStudyTimeForClassRoom(UserManager.getInstance().uid, classRoomId, learnTime))
    }

    // 打卡
    fun commitAttendUser(businessId: String, businessType: String, userRole: Int, listener: OnResult3Listener<Map<String, Int>>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.commitAttendUser(uid, businessId, businessType, userRole))
    }
    // 直播间史未读消息
    fun liveRMsgNum(businessId: String, businessType: String, listener: OnResult3Listener<Any>?) {
        val uid = UserManager.getInstance().uid
        executeObservable(listener, mApiService.liveRMsgNum(uid, businessId, businessType))
    }

    // 获取讨论组列表
    fun getClassroomDiscussionList(uid: String, classRoomId: String, listener: OnResult3Listener<CcDiscussionList>?) {
        // The discussion list is the only request here built for ORG_HOST; the discussion token,
        // config and role requests below use LIVE_HOST.
        executeObservable(listener, AbleClient.getInstance(IPHost.ORG_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi()).getClassroomDiscussionList(uid, classRoomId))
    }

    // 获取讨论组token
    fun getClassroomDiscussionToken(uid: String, squadId: String, listener: OnResult3Listener<Map<String, String>>?) {
        val api = AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE).create(createApi())
        executeObservable(listener, api.getClassroomDiscussionToken(uid, squadId))
    }

    // 获取讨论组配置
    fun getClassroomDiscussionConf(uid: String, squadId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>?) {
        executeObservable(listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE).create(createApi())
            .getClassroomDiscussionConf(uid, squadId))
    }

    // 获取讨论组身份
    fun getDiscussionRole(squadId: String, listener: OnResult3Listener<Map<String, String>>?) {
        val api = AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE).create(createApi())
        // Unlike the other discussion calls, only squadId is sent, with no user id.
        executeObservable(listener, api.getDiscussionRole(squadId))
    }

    // 获得讨论组作品列表
    fun getClassroomDiscussionWorkList(uid: String, classId: String, interactiveLiveRoomDiscussId: String, listener: OnResult3Listener<CcDiscussionWorkList>?) {
        // The uid sent is the logged-in user's uid from UserManager.
        executeObservable(listener, mApiService.getClassroomDiscussionWorkList(UserManager.getInstance().uid, classId, interactiveLiveRoomDiscussId))
    }


    // 获得讨论组作品列表
    fun getClassroomDiscussionHistoryList(uid: String, classId: String, interactiveLiveRoomDiscussId: String, listener: OnResult3Listener<CcDiscussionWorkList>?) {
        executeObservable(listener, mApiService.getClassroomDiscussionWorkList(UserManager.getInstance().uid, classId, interactiveLiveRoomDiscussId))
    }


    // send liwu
    fun postLiveGift(uid: String?, groupId: String, classRoomId: String, interactiveLiveBusinessType: String, flowerType: Int, listener: OnResult3Listener<Map<String, String>>) {
        // uid is forwarded as given and may be null; flowerType is passed through unchanged.
        executeObservable(listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi()).postLiveGift(uid, groupId, classRoomId, interactiveLiveBusinessType, flowerType))
    }


    fun liveRoomAnchorList(classRoomId: String, listener: OnResult3Listener<CcCoachList>) {
        executeObservable(listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi()).liveRoomAnchorList(UserManager.getInstance().uid, classRoomId))
    }

    fun addStuOperLog(classRoomId: String, logStr: String, classId: String, odRoomId: String, classIdx: String, callback: OnResult3Listener<Any>?) {
        // The literal "1" is sent twice, in the third and in the last argument position, alongside
        // the current user's uid, the caller's log text and the caller's ids.
        executeObservable(callback, mApiService.addStuOperLog(UserManager.getInstance().uid, classRoomId, "1", logStr, classId, odRoomId, classIdx, "1"))
    }

    /**
     * Names the interface that the base presenter and every AbleClient.create call in this class
     * build their API service from.
     */
    override fun createApi(): Class<LiveClassroomApi> {
        return LiveClassroomApi::class.java
    }
}
