package com.dordenex.zscloudclass.api;

import com.aries.chat.model.QuestionnareListData;
import com.aries.common.bean.GroupLeaderListBean;
import com.dordenex.zscloudclass.bean.CCVideoInfo;
import com.dordenex.zscloudclass.bean.CcCoachList;
import com.dordenex.zscloudclass.bean.CcDiscussionList;
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList;
import com.dordenex.zscloudclass.bean.CcWarmVideoPlayPoint;
import com.dordenex.zscloudclass.bean.ClassroomWarmVideoPlayPointList;
import com.dordenex.zscloudclass.bean.IntLiveInfoDataBean;
import com.dordenex.zscloudclass.bean.IntLiveOnlionConfigBean;
import com.dordenex.zscloudclass.bean.IntLiveUserConfigBean;
import com.dordenex.zscloudclass.bean.LiveClassroomInfoBean;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;

/**
 * 互动小班（zs 云课堂）接口
 */
public interface LiveClassroomApi {

    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveRoomInfo")
    Observable<BaseEntity<LiveClassroomInfoBean>> getIntLiveRoomInfo(@Field("uid") String uid, @Field("businessType") String businessType, @Field("businessId") String businessId, @Field("tokenRole") String tokenRole);

    @FormUrlEncoded
    @POST("interactiveLive/generateInteractiveLiveRoomToken")
    Observable<BaseEntity<Map<String, String>>> generateInteractiveLiveRoomToken(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType);

    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveAuthorInfo")
    Observable<BaseEntity<IntLiveInfoDataBean.IntLiveAuthorInfoBean>> getIntLiveAuthorInfo(@Field("uid") String uid, @Field("businessType") String businessType, @Field("businessId") String businessId);

    @FormUrlEncoded
    @POST("interactiveLive/getClassGroupMemberList")
    Flowable<BaseEntity<GroupLeaderListBean>> getClassGroupMemberList(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("interactiveLive/msgInform")
    Observable<BaseEntity<Map<String, Integer>>> msgInform(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType, @Field("groupId") String groupId, @Field("module") String module, @Field("msgType") int msgType, @Field("receiverUids") String receiverUids, @Field("dataJson") String dataJson, @Field("userRole") int userRole, @Field("targetUids") String targetUids, @Field("version") String version);

    @FormUrlEncoded
    @POST("interactiveLive/intLiveOnlineMember")
    Observable<BaseEntity<Object>> intLiveOnlineMember(@Field("uid") String uid, @Field("groupId") String groupId, @Field("businessId") String businessId, @Field("businessType") String businessType);

    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveOnlineConf")
    Observable<BaseEntity<IntLiveOnlionConfigBean>> getIntLiveOnlineConf(@Field("uid") String uid, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("interactiveLive/getUToken")
    Observable<BaseEntity<Map<String, String>>> getUToken(@Field("uid") String uid, @Field("userId") String userId, @Field("businessId") String businessId);

    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveUserConf")
    Observable<BaseEntity<IntLiveUserConfigBean>> getIntLiveUserConf(@Field("uid") String uid, @Field("searchUserId") int searchUserId, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("interactiveLive/getIntLiveStatus")
    Observable<BaseEntity<IntLiveInfoDataBean>> getIntLiveStatus(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType);

    @FormUrlEncoded
    @POST("interactiveLive/getIntLivePlaybackList")
    Observable<BaseEntity<CCVideoInfo>> getIntLivePlaybackList(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType);

    @FormUrlEncoded
    @POST("interactiveLive/joinRoomPower")
    Observable<BaseEntity<Map<String, String>>> joinRoomPower(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType, @Field("roomType") String roomType, @Field("version") String version);

    @FormUrlEncoded
    @POST("interactiveLive/userJoinGroup")
    Flowable<BaseEntity<Object>> userJoinGroup(@Field("uid") String uid, @Field("type") int type, @Field("groupId") int groupId);

    @FormUrlEncoded
    @POST("interactiveLive/saveStudyTimeForClassRoom")
    Flowable<BaseEntity<Object>> saveStudyTimeForClassRoom(@Field("uid") String uid, @Field("classRoomId") int classRoomId, @Field("learnTime") int learnTime);

    @FormUrlEncoded
    @POST("interactiveLive/commitAttendUser")
    Observable<BaseEntity<Map<String, Integer>>> commitAttendUser(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType, @Field("userRole") int userRole);

    @FormUrlEncoded
    @POST("interactiveLive/liveRMsgNum")
    Observable<BaseEntity<Object>> liveRMsgNum(@Field("uid") String uid, @Field("businessId") String businessId, @Field("businessType") String businessType);

    @FormUrlEncoded
    @POST("classRoom/getClassroomDiscussionList")
    Observable<BaseEntity<CcDiscussionList>> getClassroomDiscussionList(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionToken")
    Observable<BaseEntity<Map<String, String>>> getClassroomDiscussionToken(@Field("uid") String uid, @Field("squadId") String squadId);

    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionConf")
    Observable<BaseEntity<IntLiveOnlionConfigBean>> getClassroomDiscussionConf(@Field("uid") String uid, @Field("squadId") String squadId);

    @FormUrlEncoded
    @POST("interactiveLive/getDiscussionRole")
    Observable<BaseEntity<Map<String, String>>> getDiscussionRole(@Field("squadId") String squadId);

    @FormUrlEncoded
    @POST("interactiveLive/getClassroomDiscussionWorkList")
    Observable<BaseEntity<CcDiscussionWorkList>> getClassroomDiscussionWorkList(@Field("uid") String uid, @Field("classId") String classId, @Field("interactiveLiveRoomDiscussId") String interactiveLiveRoomDiscussId);

    @FormUrlEncoded
    @POST("interactiveLive/postLiveGift")
    Observable<BaseEntity<Map<String, String>>> postLiveGift(@Field("uid") String uid, @Field("groupId") String groupId, @Field("classRoomId") String classRoomId, @Field("businessType") String interactiveLiveBusinessType, @Field("flowerType") int flowerType);

    @FormUrlEncoded
    @POST("interactiveLive/liveRoomAnchorList")
    Observable<BaseEntity<CcCoachList>> liveRoomAnchorList(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    /**
     * type (logType) and clientType (platform) are sent as "1" by the presenter.
     */
    @FormUrlEncoded
    @POST("interactiveLive/addStuOperLog")
    Observable<BaseEntity<Object>> addStuOperLog(@Field("uid") String uid, @Field("classRoomId") String classRoomId, @Field("logType") String type, @Field("desc") String desc, @Field("parameters") String parameters, @Field("result") String result, @Field("exceptionInfo") String exceptionInfo, @Field("platform") String clientType);

    @FormUrlEncoded
    @POST("interactiveLive/getClassroomAdBgList")
    Observable<BaseEntity<LiveClassroomInfoBean.CcAdImageList>> getClassroomAdBgList(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("interactiveLive/getWarmVideoListData")
    Observable<BaseEntity<ClassroomWarmVideoPlayPointList>> getWarmVideoListData(@Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("interactiveLive/getWarmVideoProgress")
    Observable<BaseEntity<CcWarmVideoPlayPoint>> getWarmVideoProgress(@Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("classtool/questionnaire/getClassroomQuestionnareList")
    Observable<BaseEntity<QuestionnareListData>> getClassroomQuestionnareList(@Field("uid") String uid, @Field("classId") String classId, @Field("businessId") String classRoomId, @Field("businessType") int businessType, @Field("isPublish") int isPublish);
}
