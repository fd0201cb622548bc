/*
 * Presenter that sends the live classroom's network requests and hands each result to a caller's
 * listener. Most methods build one request from mApiService, usually adding the logged-in uid read
 * from UserManager at call time, and pass it to executeObservable, or to execute where there is no
 * listener or an OnResultListener is given. The discussion, gift and anchor-list calls instead
 * create the same API interface through AbleClient for a chosen host. getIntLiveRoomInfo is the
 * only method that runs two requests and merges them before the listener sees a result. The class
 * keeps no fields of its own, so calls may be made in any order.
 */
package com.dordenex.zscloudclass.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.aries.common.bean.GroupLeaderListBean
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseLifecyclePresenter
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.OnResultListener
import com.dordenex.zscloudclass.bean.CCVideoInfo
import com.dordenex.zscloudclass.bean.CcCoachList
import com.dordenex.zscloudclass.bean.CcDiscussionList
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList
import com.dordenex.zscloudclass.bean.IntLiveInfoDataBean
import com.dordenex.zscloudclass.bean.IntLiveOnlionConfigBean
import com.dordenex.zscloudclass.bean.IntLiveUserConfigBean
import com.dordenex.zscloudclass.bean.LiveClassroomInfoBean
import com.lantalio.net.netr.AbleClient

/**
 * Tied to an activity or fragment lifecycle through BaseLifecyclePresenter, typed on
 * LiveClassroomApi.
 */
class LiveClassroomPresenter : BaseLifecyclePresenter<LiveClassroomApi> {

    /**
     * Also passed to AbleClient.create below, so host-specific clients expose the same endpoints
     * as mApiService.
     */
    override fun createApi(): Class<LiveClassroomApi> = LiveClassroomApi::class.java

    /**
     * The activity may be null, but the fragment constructor takes a non-null Fragment.
     */
    constructor(activity: FragmentActivity?) : super(activity)
    constructor(fragment: Fragment) : super(fragment)

    /**
     * 获取互动小班直播间信息，并合并互动直播间token
     */
    fun getIntLiveRoomInfo(uid: String, businessType: String, businessId: String, tokenRole: String, listener: OnResult3Listener<LiveClassroomInfoBean>) {
        // Zips the room-info and token requests and copies the map's "interactiveLiveRoomToken"
        // entry into roomInfo.result. For example, a map of {"interactiveLiveRoomToken": "abc"}
        // sets the field to "abc", and a map without that key sets it to "".
        zipObservable(
            mApiService.getIntLiveRoomInfo(uid, businessType, businessId, tokenRole),
            mApiService.generateInteractiveLiveRoomToken(uid, businessId, businessType),
            { roomInfo, tokenMap ->
                roomInfo.result.interactiveLiveRoomToken = tokenMap["interactiveLiveRoomToken"] ?: ""
                // The same roomInfo object, now carrying the token, is what the listener receives.
                roomInfo
            }, false, listener
        )
    }

    /**
     * 获取激活助教信息
     */
    fun getIntLiveAuthorInfo(uid: String, businessType: String, businessId: String, listener: OnResult3Listener<IntLiveInfoDataBean.IntLiveAuthorInfoBean>) {
        // The caller supplies uid here, unlike most methods below, which read it from UserManager.
        executeObservable(listener, mApiService.getIntLiveAuthorInfo(uid, businessType, businessId))
    }

    /**
     * 获取班级群成员列表
     */
    fun getClassGroupMemberList(uid: String?, classRoomId: String, listener: OnResultListener<GroupLeaderListBean?>) {
        // Uses execute with an OnResultListener rather than executeObservable, and uid may be
        // null.
        execute(
            listener, mApiService.getClassGroupMemberList(uid, classRoomId)
        )
    }

    /**
     * 消息通知
     */
    fun msgInform(classRoomId: String, interactiveLiveBusinessType: String, groupId: String,
                  module: String, msgType: Int, targetIds: String, inviteUid: String,
                  dataJson: String, uidType: Int, listener: OnResult3Listener<Map<String, Int>>?) {
        // The API's argument order differs from this method's: targetIds (receiverUids), dataJson and
        // uidType (userRole) come before inviteUid (targetUids). Keep that order when editing.
        executeObservable(listener, mApiService.msgInform(UserManager.getInstance().uid, classRoomId, interactiveLiveBusinessType,
            groupId, module, msgType, targetIds, dataJson, uidType, inviteUid, "20210421"))
    }

    /**
     * 互动小班在线人数
     * @param groupId 班级群ID
     */
    fun intLiveOnlineMember(groupId: String, businessId: String, businessType: String, listener: OnResult3Listener<Any>?) {
        // The listener is optional, so a null listener sends the request without reporting a
        // result.
        executeObservable(listener, mApiService.intLiveOnlineMember(UserManager.getInstance().uid, groupId, businessId, businessType))
    }

    /**
     * 群内禁言信息
     * @param groupId 班级群ID
     */
    fun getIntLiveOnlineConf(groupId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>?) {
        // The logged-in uid is sent with groupId, and the caller cannot override it.
        executeObservable(listener, mApiService.getIntLiveOnlineConf(UserManager.getInstance().uid, groupId))
    }

    /**
     * 获取云信token
     */
    fun getUToken(userId: String, businessId: String, listener: OnResult3Listener<Map<String, String>>?) {
        // Sends both the logged-in uid and the caller's userId, so the two may refer to different
        // users.
        executeObservable(listener, mApiService.getUToken(UserManager.getInstance().uid, userId, businessId))
    }

    /**
     * 互动小班查看学生禁言状态
     * @param groupId 班级群ID
     * @param searchUserId
     */
    fun getIntLiveUserConf(groupId: String, searchUserId: Int, listener: OnResult3Listener<IntLiveUserConfigBean>?) {
        // searchUserId goes before groupId in the API call, the reverse of this method's parameter
        // order.
        executeObservable(listener, mApiService.getIntLiveUserConf(UserManager.getInstance().uid, searchUserId, groupId))
    }

    /**
     * 获取直播间状态
     * @param businessId 业务id
     * @param businessType 直播业务
     * @param listener
     */
    fun getIntLiveStatus(businessId: String, businessType: String, listener: OnResult3Listener<IntLiveInfoDataBean>?) {
        executeObservable(listener, mApiService.getIntLiveStatus(UserManager.getInstance().uid, businessId, businessType))
    }

    /**
     * 获取课程回放地址
     * @param businessId 业务id
     * @param businessType 直播业务
     * @param listener
     */
    fun getIntLivePlaybackList(businessId: String, businessType: String, listener: OnResult3Listener<CCVideoInfo>?) {
        executeObservable(listener, mApiService.getIntLivePlaybackList(UserManager.getInstance().uid, businessId, businessType))
    }

    /**
     * 获取用户是否有进入直播间权限
     * @param businessId 业务id
     * @param businessType 直播业务
     * @param listener
     */
    fun joinRoomPower(businessId: String, businessType: String, roomType: String, listener: OnResult3Listener<Map<String, String>>?) {
        // The trailing constant string is sent unchanged on every call, after roomType.
        executeObservable(listener, mApiService.joinRoomPower(UserManager.getInstance().uid, businessId, businessType,
            roomType, "20220402"))
    }
     //发送加入班群消息
    fun userJoinGroup(type: Int, groupId: Int) {
        // No listener is given, so success or failure of this request is not reported to any
        // caller.
        execute(null, mApiService.userJoinGroup(UserManager.getInstance().uid, type, groupId))
    }
    /**
     * Also sent without a listener, and classRoomId and learnTime are passed through unchanged.
     */
    fun saveStudyTimeForClassRoom(classRoomId:Int,learnTime:Int) {
        execute(null, mApiService.saveStudyTimeForClassRoom(UserManager.getInstance().uid,classRoomId,learnTime))
    }

    /**
     * 学生签到
     * @param businessType 直播业务
     * @param businessId 业务id
     * @param listener
     */
    fun commitAttendUser(businessId: String, businessType: String, userRole: Int, listener: OnResult3Listener<Map<String, Int>>?) {
        // userRole is forwarded as given, and the result arrives as a string-to-int map.
        executeObservable(listener, mApiService.commitAttendUser(UserManager.getInstance().uid, businessId, businessType, userRole))
    }

    /**
     * 课堂消息上报
     * @param businessType 直播业务
     * @param businessId 业务id
     * @param listener
     */
    fun liveRMsgNum(businessId: String, businessType: String, listener: OnResult3Listener<Any>?) {
        // Only the logged-in uid and the business pair are sent, and the Any result carries no
        // typed data.
        executeObservable(listener, mApiService.liveRMsgNum(UserManager.getInstance().uid, businessId, businessType))
    }

    //获取主页讨论列表
    fun getClassroomDiscussionList(uid: String, classRoomId: String, listener: OnResult3Listener<CcDiscussionList>?) {
        // Built through AbleClient for ORG_HOST, while the other discussion calls below use
        // LIVE_HOST, and the caller's uid is sent as given.
        executeObservable(listener,
            AbleClient.getInstance(IPHost.ORG_HOST, "", IPHost.OPEN_NET_CORE).create(
                createApi()
            )
                .getClassroomDiscussionList(uid, classRoomId))
    }

    //获取讨论小组信息
    fun getClassroomDiscussionToken(uid: String, squadId: String, listener: OnResult3Listener<Map<String, String>>?) {
        // Uses a LIVE_HOST client and the caller's uid, and the token comes back inside a string
        // map.
        executeObservable(
            listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE).create(
                createApi()
            )
                .getClassroomDiscussionToken(uid, squadId)
        )
    }

    //进入直播讨论小班
    fun getClassroomDiscussionConf(uid: String, squadId: String, listener: OnResult3Listener<IntLiveOnlionConfigBean>?) {
        // Same LIVE_HOST client path as the token call, returning the online configuration bean
        // for a squad.
        executeObservable(listener,
            AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
                .create(createApi())
                .getClassroomDiscussionConf(uid, squadId))
    }

    /**
     * 获取用户权限(用户组禁言)
     */
    fun getDiscussionRole(squadId: String, listener: OnResult3Listener<Map<String, String>>?) {
        // Only squadId is sent, with no uid.
        executeObservable(listener,
            AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
                .create(createApi()).getDiscussionRole(squadId))
    }

    // 获取讨论作品列表
    fun getClassroomDiscussionWorkList(uid: String, classId: String, interactiveLiveRoomDiscussId: String, listener: OnResult3Listener<CcDiscussionWorkList>?) {
        // The uid parameter is not used, and the logged-in uid from UserManager is sent instead.
        executeObservable(
            listener, mApiService
                .getClassroomDiscussionWorkList(UserManager.getInstance().uid, classId, interactiveLiveRoomDiscussId)
        )
    }

    //  获取讨论历史信息列表
    fun getClassroomDiscussionHistoryList(uid: String, classId: String, interactiveLiveRoomDiscussId: String, listener: OnResult3Listener<CcDiscussionWorkList>?) {
        // Issues the same getClassroomDiscussionWorkList request as the method above, with the
        // same arguments and the same result type, and the caller's uid is likewise replaced by
        // the logged-in uid.
        executeObservable(
            listener, mApiService
                .getClassroomDiscussionWorkList(UserManager.getInstance().uid, classId, interactiveLiveRoomDiscussId)
        )
    }

    /**
     * The caller's nullable uid is passed straight through a LIVE_HOST client, together with
     * flowerType and the group and room identifiers.
     */
    fun postLiveGift(uid: String?,
                     groupId: String,
                     classRoomId: String,
                     interactiveLiveBusinessType: String,
                     flowerType: Int,
        listener: OnResult3Listener<Map<String, String>>) {
        executeObservable(listener, AbleClient
            .getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE).create(createApi())
            .postLiveGift(uid, groupId, classRoomId, interactiveLiveBusinessType, flowerType))
    }

    /**
     * 上课老师列表
     * */
    fun liveRoomAnchorList(classRoomId: String, listener: OnResult3Listener<CcCoachList>) {
        // Requested through a LIVE_HOST client with the logged-in uid, and the listener is
        // required.
        executeObservable(listener, AbleClient.getInstance(IPHost.LIVE_HOST, "", IPHost.OPEN_NET_CORE)
            .create(createApi())
            .liveRoomAnchorList(UserManager.getInstance().uid, classRoomId))
    }

    //  添加用户操作日志
    fun addStuOperLog( classRoomId: String, desc: String,parameters:String,result:String,exceptionInfo:String,listener: OnResult3Listener<Any>?) {
        // Arguments are sent in this order: uid, classRoomId, the constant "1", desc, parameters,
        // result, exceptionInfo, then "1" again.
        executeObservable(listener, mApiService.addStuOperLog(UserManager.getInstance().uid, classRoomId,"1", desc,parameters,result,exceptionInfo,"1"))
    }


}
