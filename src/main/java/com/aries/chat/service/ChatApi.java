package com.aries.chat.service;

import com.aries.chat.model.ClassroomDetail;
import com.aries.chat.model.ClassroomPluginList;
import com.aries.chat.model.ClassroomTools;
import com.aries.chat.model.ScoreBoardInfo;
import com.aries.chat.model.VoteResultBean;
import com.aries.common.bean.recommd.CoachSectionNameList;
import com.aries.chat.model.OptionVotersBean;
import com.aries.chat.model.QuestionnareBeanWrapper;
import com.aries.chat.model.RollCallBean;
import com.aries.chat.model.SquadListData;
import com.aries.chat.model.TeamworkDetailsBean;
import com.aries.chat.model.UnVotersBean;
import com.aries.chat.model.UploadImage;
import com.aries.chat.model.VotesDetailsBean;
import com.aries.chat.service.bean.ClassroomMediaInfo;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** Requests of the chat module: class group votes, roll calls, classroom tool cards and uploads. */
public interface ChatApi {

    /** uid, groupId, voteId. */
    @FormUrlEncoded
    @POST("chat/vote/voteDetails")
    Flowable<BaseEntity<VotesDetailsBean>> requestVoteDetails(@FieldMap Map<String, String> params);

    /** uid, groupId, voteId: the vote with its counts per option. */
    @FormUrlEncoded
    @POST("chat/vote/voteStatistics")
    Flowable<BaseEntity<VotesDetailsBean>> voteStatisticsData(@FieldMap Map<String, String> params);

    /** uid, groupId, voteId: who voted for each option. */
    @FormUrlEncoded
    @POST("chat/vote/optionVoters")
    Flowable<BaseEntity<OptionVotersBean>> requestOptionVoters(@FieldMap Map<String, String> params);

    /** uid, groupId, voteId, pageSize, pageNum: the members who did not vote. */
    @FormUrlEncoded
    @POST("chat/vote/unVoters")
    Flowable<BaseEntity<UnVotersBean>> requestUnvoters(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("chat/vote/unVoteIds")
    Flowable<BaseEntity<VotesDetailsBean.VoteIdList>> queryUnVoteIds(@Field("uid") String uid, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("chat/rollCall/detail")
    Flowable<BaseEntity<RollCallBean>> queryRollCallDetail(@Field("randomRollCallId") String randomRollCallId);

    @FormUrlEncoded
    @POST("chat/rollCall/groupDetail")
    Flowable<BaseEntity<RollCallBean>> queryRollCallGroupDetail(@Field("randomRollCallId") String randomRollCallId,
                                                                @Field("classRoomId") String classRoomId);

    /** A random roll call of one member of the group; rt is the roll call, with the member called. */
    @FormUrlEncoded
    @POST("chat/rollCall/create")
    Flowable<BaseEntity<RollCallBean>> createRollCall(@Field("uid") String uid, @Field("groupId") String groupId);

    /** A random roll call of one team of the classroom; rt is the roll call, with the team called. */
    @FormUrlEncoded
    @POST("chat/rollCall/createForGroup")
    Flowable<BaseEntity<RollCallBean>> createRollCallForGroup(@Field("uid") String uid, @Field("groupId") String groupId,
                                                              @Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("chat/classRoom/detail")
    Flowable<BaseEntity<ClassroomDetail>> classRoomDetail(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    /** The user's team (squad) in a classroom. */
    @FormUrlEncoded
    @POST("chat/classRoom/squad")
    Flowable<BaseEntity<SquadListData>> queryClassroomSquadId(@Field("uid") String uid, @Field("classRoomId") String classRoomId);

    @FormUrlEncoded
    @POST("chat/teamWork/detail")
    Flowable<BaseEntity<TeamworkDetailsBean>> queryTeamworkDetail(@Field("classId") String classId, @Field("squadId") String squadId,
                                                                  @Field("classRoomId") String classRoomId, @Field("workId") String workId,
                                                                  @Field("isTeacher") boolean isTeacher);

    @FormUrlEncoded
    @POST("chat/questionnaire/cardDetail")
    Flowable<BaseEntity<QuestionnareBeanWrapper>> queryQuestionnareCardDetail(@Field("groupId") String groupId, @Field("classId") String classId,
                                                                             @Field("id") String id, @Field("classRoomId") String classRoomId,
                                                                             @Field("type") String type);

    @FormUrlEncoded
    @POST("chat/classRoom/materials")
    Flowable<BaseEntity<ClassroomMediaInfo>> getClassRoomMaterials(@Field("classRoomId") String classRoomId, @Field("id") String id);

    /** The classroom page tabs (type 10000). */
    @POST("discovery/activitySectionV3")
    Flowable<BaseEntity<CoachSectionNameList>> getClassroomTabList(@Query("uid") String uid, @Query("type") int type);

    /** {businessId: the latest open business of that type (1 sign-in) in the class group}. */
    @FormUrlEncoded
    @POST("chat/classRoom/recentlyBusinessId")
    Observable<BaseEntity<java.util.Map<String, Integer>>> queryRecentlyBusinessId(@Field("uid") String uid, @Field("classRoomId") int classRoomId,
                                                                                @Field("groupId") int groupId, @Field("businessType") int businessType,
                                                                                @Field("isTeacher") boolean isTeacher);

    /** Joins the class group; type is 1 for a mentor, 0 otherwise. */
    @FormUrlEncoded
    @POST("interactiveLive/userJoinGroup")
    Observable<BaseEntity<Object>> userJoinGroup(@Field("uid") String uid, @Field("type") int type, @Field("groupId") int groupId);

    /** The class tools of a classroom. */
    @FormUrlEncoded
    @POST("chat/classTool/list")
    Flowable<BaseEntity<ClassroomPluginList>> listClassTools(@Field("uid") String uid, @Field("groupId") String groupId,
                                                             @Field("classRoomId") String classRoomId, @Field("classId") String classId);

    @FormUrlEncoded
    @POST("chat/classRoom/scoreBoardInfo")
    Flowable<BaseEntity<ScoreBoardInfo>> getScoreBoardInfo(@Field("uid") String uid, @Field("classRoomId") String classRoomId,
                                                           @Field("squadId") String squadId);

    /** A page of the class tool cards of the group, oldest first; nextId -1 when no older page. */
    @FormUrlEncoded
    @POST("chat/classTool/record")
    Flowable<BaseEntity<ClassroomTools>> classToolsRecord(@Field("uid") String uid, @Field("groupId") String groupId,
                                                          @Field("classId") String classId, @Field("squadId") String squadId,
                                                          @Field("classRoomId") String classRoomId, @Field("isTeacher") int isTeacher,
                                                          @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /** The group's votes, published (publish 1) or not yet. */
    @FormUrlEncoded
    @POST("chat/vote/list")
    Flowable<BaseEntity<VotesDetailsBean.VoteList>> voteList(@Field("uid") String uid, @Field("groupId") String groupId);

    /** uid, groupId, voteId. */
    @FormUrlEncoded
    @POST("chat/vote/delete")
    Flowable<BaseEntity<VoteResultBean>> deleteVote(@FieldMap Map<String, String> params);

    /** uid, groupId, json: [{title, content, checkType, formatName, publish, options: [{title, content, voteUnit}]}], with voteId
     *  to save an existing vote; rt.result[0].id is the vote's id. */
    @FormUrlEncoded
    @POST("chat/vote/create")
    Flowable<BaseEntity<Map<String, List<Map<String, String>>>>> createVote(@FieldMap Map<String, String> params);

    /** uid, groupId, voteId, optionIds, version. */
    @FormUrlEncoded
    @POST("chat/vote/doVote")
    Flowable<BaseEntity<VoteResultBean>> requestDoVote(@FieldMap Map<String, String> params);

    /** Sends a custom tool's module card to the group. */
    @FormUrlEncoded
    @POST("chat/classTool/sendModuleMsg")
    Flowable<BaseEntity<Object>> sendModuleMsg(@Field("uid") String uid, @Field("moduleId") String moduleId, @Field("groupId") String groupId);

    /** One file to the OSS of the upload host. */
    @Multipart
    @POST("uploadImage")
    Flowable<UploadImage> uploadImage(@Part MultipartBody.Part file);
}
