/*
 * Declares the classroom backend calls for Retrofit. Every method is a form-encoded POST whose
 * @Field parameters become form fields, and each returns an RxJava Observable or Flowable that
 * wraps a BaseEntity holding the typed payload. Nothing is sent until the returned stream is
 * subscribed. A nullable parameter passed as null is left out of the form body: recordTask called
 * without taskId sends only classRoomId and type "1", and getClassroomAdBgList sends userRole and
 * pageIndex only when they are given. Kotlin default arguments apply only to Kotlin callers; Java
 * callers pass every parameter.
 */
package com.dordenex.tcc.api

import com.aries.chat.model.QuestionnareListData
import com.aries.common.bean.GroupLeaderListBean
import com.dordenex.tcc.bean.CCVideoInfo
import com.dordenex.tcc.bean.CcCoachList
import com.dordenex.tcc.bean.CcDiscussionList
import com.dordenex.tcc.bean.CcDiscussionWorkList
import com.dordenex.tcc.bean.CcSignInfo
import com.dordenex.tcc.bean.CcWarmVideoPlayPoint
import com.dordenex.tcc.bean.ClassroomWarmVideoPlayPointList
import com.dordenex.tcc.bean.IntLiveInfoDataBean
import com.dordenex.tcc.bean.IntLiveOnlionConfigBean
import com.dordenex.tcc.bean.IntLiveUserConfigBean
import com.dordenex.tcc.bean.LiveClassroomInfoBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 互动直播课堂（tcc）接口
 */
interface LiveClassroomApi {

    /** 直播间信息 */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveRoomInfo")
    fun getIntLiveRoomInfo(@Field("uid") uid: String?, @Field("businessType") businessType: String,
                           @Field("businessId") businessId: String, @Field("tokenRole") tokenRole: String): Observable<BaseEntity<LiveClassroomInfoBean>>

    /** 直播间token */
    @FormUrlEncoded
    @POST("interactiveLive/generateInteractiveLiveRoomToken")
    fun generateInteractiveLiveRoomToken(@Field("uid") uid: String?, @Field("businessId") businessId: String,
                                         @Field("businessType") businessType: String): Observable<BaseEntity<Map<String, String>>>

    /** 直播主讲信息 */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveAuthorInfo")
    fun getIntLiveAuthorInfo(@Field("uid") uid: String?, @Field("businessType") businessType: String,
                             @Field("businessId") businessId: String): Observable<BaseEntity<IntLiveInfoDataBean.IntLiveAuthorInfoBean>>

    /** 课堂小组成员 */
    @FormUrlEncoded
    @POST("interactiveLive/getClassGroupMemberList")
    fun getClassGroupMemberList(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<GroupLeaderListBean>>

    /** 发送课堂指令消息 */
    @FormUrlEncoded
    @POST("interactiveLive/msgInform")
    fun msgInform(@Field("uid") uid: String?, @Field("businessId") businessId: String, @Field("businessType") businessType: String,
                  @Field("groupId") groupId: String, @Field("module") module: String, @Field("msgType") msgType: Int,
                  @Field("receiverUids") receiverUids: String, @Field("dataJson") dataJson: String, @Field("userRole") userRole: Int,
                  @Field("targetUids") targetUids: String, @Field("version") version: String): Observable<BaseEntity<Map<String, Int>>>

    /** 以指定用户身份发送课堂指令消息 */
    @FormUrlEncoded
    @POST("interactiveLive/msgInform2")
    fun msgInform2(@Field("uid") uid: String?, @Field("userId") userId: String, @Field("businessId") businessId: String,
                   @Field("businessType") businessType: String, @Field("groupId") groupId: String, @Field("module") module: String,
                   @Field("msgType") msgType: Int, @Field("receiverUids") receiverUids: String, @Field("dataJson") dataJson: String,
                   @Field("userRole") userRole: Int, @Field("targetUids") targetUids: String,
                   @Field("version") version: String): Observable<BaseEntity<Map<String, Int>>>

    /** 学员在线心跳 */
    @FormUrlEncoded
    @POST("interactiveLive/intLiveOnlineMember")
    fun intLiveOnlineMember(@Field("uid") uid: String?, @Field("groupId") groupId: String, @Field("businessId") businessId: String,
                            @Field("businessType") businessType: String): Observable<BaseEntity<Any>>

    /**
     * Takes the same form as intLiveOnlineMember plus a userId field, the same pairing msgInform2
     * has with msgInform. uid is nullable and is left out of the body when null, while userId and
     * the remaining fields are required non-null strings.
     */
    @FormUrlEncoded
    @POST("interactiveLive/intLiveOnlineMember2")
    fun intLiveOnlineMember2(@Field("uid") uid: String?, @Field("userId") userId: String, @Field("groupId") groupId: String,
                             @Field("businessId") businessId: String, @Field("businessType") businessType: String): Observable<BaseEntity<Any>>

    /** 讨论组心跳 */
    @FormUrlEncoded
    @POST("interactiveLive/groupChannelHeart")
    fun groupChannelHeart(@Field("uid") uid: String?, @Field("groupId") groupId: String, @Field("classRoomId") classRoomId: String,
                          @Field("discussId") discussId: String): Observable<BaseEntity<Any>>

    /** 直播间配置 */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveOnlineConf")
    fun getIntLiveOnlineConf(@Field("uid") uid: String?, @Field("groupId") groupId: String): Observable<BaseEntity<IntLiveOnlionConfigBean>>

    /**
     * Returns a string-to-string map as the payload, as the other token calls in this interface
     * do. userId and businessId are required, and uid may be null, in which case it is not sent.
     */
    @FormUrlEncoded
    @POST("interactiveLive/getUToken")
    fun getUToken(@Field("uid") uid: String?, @Field("userId") userId: String, @Field("businessId") businessId: String): Observable<BaseEntity<Map<String, String>>>

    /**
     * searchUserId is sent as an Int, unlike the string uid, and the reply is parsed into
     * IntLiveUserConfigBean, whereas getIntLiveOnlineConf, which is also keyed by groupId, parses
     * into IntLiveOnlionConfigBean.
     */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveUserConf")
    fun getIntLiveUserConf(@Field("uid") uid: String?, @Field("searchUserId") searchUserId: Int,
                           @Field("groupId") groupId: String): Observable<BaseEntity<IntLiveUserConfigBean>>

    /** 直播状态 */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveStatus")
    fun getIntLiveStatus(@Field("uid") uid: String?, @Field("businessId") businessId: String, @Field("businessType") businessType: String,
                         @Field("version") version: String): Observable<BaseEntity<IntLiveInfoDataBean>>

    /** 直播回看列表 */
    @FormUrlEncoded
    @POST("interactiveLive/getIntLivePlaybackList")
    fun getIntLivePlaybackList(@Field("uid") uid: String?, @Field("businessId") businessId: String,
                               @Field("businessType") businessType: String): Observable<BaseEntity<CCVideoInfo>>

    /** 直播权限 */
    @FormUrlEncoded
    @POST("interactiveLive/joinRoomPower")
    fun joinRoomPower(@Field("uid") uid: String?, @Field("businessId") businessId: String, @Field("businessType") businessType: String,
                      @Field("roomType") roomType: String, @Field("version") version: String): Observable<BaseEntity<Map<String, String>>>

    /** 更新入班状态 */
    @FormUrlEncoded
    @POST("interactiveLive/userJoinGroup")
    fun userJoinGroup(@Field("uid") uid: String?, @Field("type") type: Int, @Field("groupId") groupId: Int): Flowable<BaseEntity<Any>>

    /** 统计用户入班时长 */
    @FormUrlEncoded
    @POST("interactiveLive/saveStudyTimeForClassRoom")
    fun saveStudyTimeForClassRoom(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: Int,
                                  @Field("learnTime") learnTime: Int): Flowable<BaseEntity<Any>>

    /** 打卡 */
    @FormUrlEncoded
    @POST("interactiveLive/commitAttendUser")
    fun commitAttendUser(@Field("uid") uid: String?, @Field("businessId") businessId: String, @Field("businessType") businessType: String,
                         @Field("userRole") userRole: Int): Observable<BaseEntity<Map<String, Int>>>

    /** 直播间历史未读消息 */
    @FormUrlEncoded
    @POST("interactiveLive/liveRMsgNum")
    fun liveRMsgNum(@Field("uid") uid: String?, @Field("businessId") businessId: String,
                    @Field("businessType") businessType: String): Observable<BaseEntity<Any>>

    /** 讨论组列表 */
    @FormUrlEncoded
    @POST("classRoom/getClassroomDiscussionList")
    fun getClassroomDiscussionList(@Field("uid") uid: String, @Field("classRoomId") classRoomId: String): Observable<BaseEntity<CcDiscussionList>>

    /** 讨论组token */
    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionToken")
    fun getClassroomDiscussionToken(@Field("uid") uid: String, @Field("squadId") squadId: String): Observable<BaseEntity<Map<String, String>>>

    /** 讨论组配置 */
    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionConf")
    fun getClassroomDiscussionConf(@Field("uid") uid: String, @Field("squadId") squadId: String): Observable<BaseEntity<IntLiveOnlionConfigBean>>

    /** 讨论组身份 */
    @FormUrlEncoded
    @POST("interactiveLive/getDiscussionRole")
    fun getDiscussionRole(@Field("squadId") squadId: String): Observable<BaseEntity<Map<String, String>>>

    /** 讨论组作品列表 */
    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionWorkList")
    fun getClassroomDiscussionWorkList(@Field("uid") uid: String?, @Field("classId") classId: String,
                                       @Field("interactiveLiveRoomDiscussId") interactiveLiveRoomDiscussId: String): Observable<BaseEntity<CcDiscussionWorkList>>

    /** 送鲜花 */
    @FormUrlEncoded
    @POST("interactiveLive/postLiveGift")
    fun postLiveGift(@Field("uid") uid: String?, @Field("groupId") groupId: String, @Field("classRoomId") classRoomId: String,
                     @Field("businessType") interactiveLiveBusinessType: String, @Field("flowerType") flowerType: Int): Observable<BaseEntity<Map<String, String>>>

    /** 直播间主讲列表 */
    @FormUrlEncoded
    @POST("interactiveLive/liveRoomAnchorList")
    fun liveRoomAnchorList(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Observable<BaseEntity<CcCoachList>>

    /** 学员操作日志 */
    @FormUrlEncoded
    @POST("interactiveLive/addStuOperLog")
    fun addStuOperLog(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String, @Field("logType") logType: String,
                      @Field("logStr") logStr: String, @Field("classId") classId: String, @Field("odRoomId") odRoomId: String,
                      @Field("classIdx") classIdx: String, @Field("platform") platform: String): Observable<BaseEntity<Any>>

    /** 课堂问卷列表 */
    @FormUrlEncoded
    @POST("classtool/questionnaire/getClassroomQuestionnareList")
    fun getClassroomQuestionnareList(@Field("uid") uid: String?, @Field("classId") classId: String, @Field("businessId") businessId: String,
                                     @Field("businessType") businessType: Int, @Field("isPublish") isPublish: Int): Observable<BaseEntity<QuestionnareListData>>

    /** 温课视频列表 */
    @FormUrlEncoded
    @POST("interactiveLive/getWarmVideoListData")
    fun getWarmVideoListData(@Field("classRoomId") classRoomId: String): Observable<BaseEntity<ClassroomWarmVideoPlayPointList>>

    /** 温课视频播放进度 */
    @FormUrlEncoded
    @POST("interactiveLive/getWarmVideoProgress")
    fun getWarmVideoProgress(@Field("classRoomId") classRoomId: String): Observable<BaseEntity<CcWarmVideoPlayPoint>>

    /** 发布直播 */
    @FormUrlEncoded
    @POST("interactiveLive/publishClassRoom")
    fun publishClassRoom(@Field("classRoomId") classRoomId: String): Observable<BaseEntity<Any>>

    /** 直播录制：type 1=开始 2=停止 */
    @FormUrlEncoded
    @POST("interactiveLive/recordTask")
    fun recordTask(@Field("classRoomId") classRoomId: String, @Field("taskId") taskId: String? = null,
                   @Field("type") type: String = "1"): Observable<BaseEntity<Any>>

    /** 老师为学员补签到 */
    @FormUrlEncoded
    @POST("interactiveLive/commitStudentAttend")
    fun commitStudentAttend(@Field("memberUserId") memberUserId: String?, @Field("classRoomId") classRoomId: String): Observable<BaseEntity<Any?>>

    /** 课堂签到统计：按小组列出成员签到状态 */
    @FormUrlEncoded
    @POST("interactiveLive/getClassroomSignList")
    fun getClassroomSignList(@Field("classRoomId") classRoomId: String): Observable<BaseEntity<CcSignInfo>>

    /** 课堂资料共享开关：json=[{"id":..,"isShare":0|1}] */
    @FormUrlEncoded
    @POST("interactiveLive/batchShareClassMaterials")
    fun batchShareClassMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String,
                                 @Field("json") json: String): Observable<BaseEntity<Any?>>

    /** 删除课堂资料 */
    @FormUrlEncoded
    @POST("interactiveLive/delClassRoomMaterials")
    fun delClassRoomMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String,
                              @Field("id") id: String?): Observable<BaseEntity<Any?>>

    /** 课堂资料 / 背景图列表；userRole 1=老师 4=学员，不传则不过滤 */
    @FormUrlEncoded
    @POST("interactiveLive/getClassroomAdBgList")
    fun getClassroomAdBgList(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String,
                             @Field("userRole") userRole: Int? = null, @Field("pageIndex") pageIndex: Int? = null): Observable<BaseEntity<LiveClassroomInfoBean.CcAdImageList>>

    /** 保存课堂资料：json=[{"materialsName","url","resourceId","materialsType"}] */
    @FormUrlEncoded
    @POST("interactiveLive/batchSaveOrUpdateMaterials")
    fun batchSaveOrUpdateMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String,
                                   @Field("userRole") userRole: String, @Field("json") json: String): Observable<BaseEntity<Any>>
}
