/*
 * Declares the classroom center's requests for Retrofit; each method is a form-encoded POST that
 * sends its parameters as the named form fields and yields the reply wrapped in BaseEntity. Most
 * methods return Flowable, while readClassRoomMaterials, afterClassList, the material delete and
 * publish calls, getClassroomPower and querySignClassRoom return Observable, so callers subscribe
 * with the matching RxJava type. Retrofit leaves out a form field whose value is null, so a null
 * uid or other String? argument is simply absent from the body. Int and Boolean arguments are sent
 * as their text with Retrofit's default string conversion.
 */
package com.cyvano.aries.module.classroomcenter.api

import com.aries.chat.model.AfterClassroomShareData
import com.aries.chat.model.ClassroomAfterList
import com.aries.chat.model.ClassroomAlbumTabListData
import com.aries.chat.model.PicsAndVideosAlbumListData
import com.aries.chat.model.QuestionnareListData
import com.aries.chat.model.SucessBean
import com.aries.chat.model.TeamHomeworkDataBean
import com.aries.chat.model.TeamworkListData
import com.cyvano.aries.module.classroomcenter.bean.ClassroomCourseListData
import com.cyvano.aries.module.classroomcenter.bean.ClassroomDocumentDataListOuter
import com.cyvano.aries.module.classroomcenter.bean.ClassroomPowerInfoData
import com.cyvano.aries.module.classroomcenter.bean.ScoreBoardListData
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Requests of the classroom center (scoreboard, team homework, questionnaires, album, materials). */
interface CommonClassroomApi {

    /**
     * Same fields and reply type as getGroupScoreboardList; only the path differs.
     */
    @FormUrlEncoded
    @POST("classRoom/scoreboard/list")
    fun getScoreboardList(@Field("classRoomId") classRoomId: String?, @Field("uid") uid: String?,
                          @Field("scoringType") scoringType: Int, @Field("type") type: Int): Flowable<BaseEntity<ScoreBoardListData>>

    /**
     * The group counterpart of getScoreboardList, with identical fields and reply type.
     */
    @FormUrlEncoded
    @POST("classRoom/scoreboard/groupList")
    fun getGroupScoreboardList(@Field("classRoomId") classRoomId: String?, @Field("uid") uid: String?,
                               @Field("scoringType") scoringType: Int, @Field("type") type: Int): Flowable<BaseEntity<ScoreBoardListData>>

    /** data: JSON array of {scoreboardId, grade}. */
    @FormUrlEncoded
    @POST("classRoom/scoreboard/update")
    fun updateScoreboard(@Field("data") data: String?, @Field("uid") uid: String?, @Field("groupId") groupId: String?,
                         @Field("classRoomId") classRoomId: String?): Flowable<BaseEntity<Map<String, String>>>

    /**
     * isShow goes out as an Int, not a Boolean; the class room and group ids are non-null here.
     */
    @FormUrlEncoded
    @POST("classRoom/scoreboard/updateShowStatus")
    fun updateScoreboardShowStatus(@Field("uid") uid: String?, @Field("scoringType") scoringType: Int,
                                   @Field("classRoomId") classRoomId: String, @Field("groupId") groupId: String,
                                   @Field("isShow") isShow: Int): Flowable<BaseEntity<Map<String, String>>>

    /**
     * Paged by pageIndex and pageSize and filtered by title; title is non-null, so pass an empty
     * string for no filter.
     */
    @FormUrlEncoded
    @POST("classRoom/teamWork/list")
    fun getTeamHomeworkList(@Field("uid") uid: String?, @Field("title") title: String, @Field("classRoomId") classroomId: String,
                            @Field("classId") classId: String, @Field("pageIndex") pageIndex: Int,
                            @Field("pageSize") pageSize: Int): Flowable<BaseEntity<TeamHomeworkDataBean>>

    /**
     * Creates and sends in one request; the reply map holds Int values.
     */
    @FormUrlEncoded
    @POST("classRoom/teamWork/commitAndSend")
    fun commitAndSendTeamWork(@Field("uid") uid: String?, @Field("title") title: String, @Field("classId") classId: String,
                              @Field("courseId") courseId: String, @Field("courseType") courseType: String,
                              @Field("classRoomId") classroomId: String, @Field("groupId") groupId: String,
                              @Field("submitWay") submitWay: Int, @Field("scope") scope: Int): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Targets an existing work by workId and, unlike commitAndSendTeamWork, sends no course id or
     * course type.
     */
    @FormUrlEncoded
    @POST("classRoom/teamWork/updateAndSend")
    fun updateAndSendTeamWork(@Field("uid") uid: String?, @Field("title") title: String, @Field("workId") workId: String,
                              @Field("classId") classId: String, @Field("classRoomId") classroomId: String,
                              @Field("groupId") groupId: String, @Field("submitWay") submitWay: Int,
                              @Field("scope") scope: Int): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * isPublish is sent as an Int filter together with the business id and type.
     */
    @FormUrlEncoded
    @POST("classRoom/questionnaire/list")
    fun getClassroomQuestionnareList(@Field("uid") uid: String?, @Field("classId") classId: String,
                                     @Field("businessId") businessId: String, @Field("businessType") businessType: Int,
                                     @Field("isPublish") isPublish: Int): Flowable<BaseEntity<QuestionnareListData>>

    /**
     * The same applyId with a different isPublish value changes its publish state.
     */
    @FormUrlEncoded
    @POST("classRoom/questionnaire/publish")
    fun publishQuestionnare(@Field("uid") uid: String?, @Field("applyId") applyId: String,
                            @Field("isPublish") isPublish: Int): Flowable<BaseEntity<Map<String, String>>>

    /**
     * Needs the business id and type besides applyId.
     */
    @FormUrlEncoded
    @POST("classRoom/questionnaire/delete")
    fun deleteQuestionnare(@Field("uid") uid: String?, @Field("applyId") applyId: String, @Field("businessId") businessId: String,
                           @Field("businessType") businessType: Int): Flowable<BaseEntity<Map<String, String>>>

    /**
     * isTeacher is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("classRoom/teamWork/publishList")
    fun getPublishHomeworkList(@Field("uid") uid: String?, @Field("classId") classId: String, @Field("classRoomId") classroomId: String,
                               @Field("squadId") squadId: String, @Field("isTeacher") isTeacher: Boolean): Flowable<BaseEntity<TeamworkListData>>

    /**
     * Takes only uid and classRoomId.
     */
    @FormUrlEncoded
    @POST("classRoom/album/tabList")
    fun getClassroomTabList(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<ClassroomAlbumTabListData>>

    /**
     * Takes only uid and classRoomId and returns a map of strings.
     */
    @FormUrlEncoded
    @POST("classRoom/album/create")
    fun getClassroomTabAlbumList(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<Map<String, String>>>

    /** type: the album tab type, 0 pictures, 1 videos. */
    @FormUrlEncoded
    @POST("classRoom/album/picsAndVideos")
    fun getPicsAndVideosAlbumlist(@Field("uid") uid: String?, @Field("albumId") albumId: String, @Field("type") type: Int,
                                  @Field("pageSize") pageSize: Int, @Field("pageIndex") pageIndex: Int): Flowable<BaseEntity<PicsAndVideosAlbumListData>>

    /** data: JSON array of the uploaded files. */
    @FormUrlEncoded
    @POST("classRoom/album/upload")
    fun requestUploadPhotoToServer(@Field("uid") uid: String?, @Field("albumId") albumId: String,
                                   @Field("data") data: String): Flowable<BaseEntity<SucessBean>>

    /**
     * All ids go in one text field; uid is not sent.
     */
    @FormUrlEncoded
    @POST("classRoom/album/videoInfoByIds")
    fun getVideoInfoByIds(@Field("videoIds") videoIds: String): Flowable<BaseEntity<SucessBean>>

    /**
     * Returns the chapters of one class room for the given uid.
     */
    @FormUrlEncoded
    @POST("classRoom/chapter/listForApp")
    fun classRoomChapterListForApp(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<ClassroomCourseListData>>

    /**
     * Removes a module from a group by its id; the reply map holds Int values.
     */
    @FormUrlEncoded
    @POST("classRoom/group/removeModule")
    fun removeGroupModule(@Field("id") id: String, @Field("groupId") groupId: String, @Field("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Removes a work from a group, keyed by groupId and workId.
     */
    @FormUrlEncoded
    @POST("classRoom/group/removeWork")
    fun removeWork(@Field("groupId") groupId: String, @Field("workId") workId: String, @Field("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Removes a roll call from one group.
     */
    @FormUrlEncoded
    @POST("classRoom/group/removeRollCall")
    fun removeRollCall(@Field("groupId") groupId: String, @Field("rollCallId") rollCallId: String,
                       @Field("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Sends no groupId, and its reply type is BaseEntity<Any> rather than a map.
     */
    @FormUrlEncoded
    @POST("classRoom/group/removeRollCallForGroup")
    fun removeRollCallForGroup(@Field("rollCallId") rollCallId: String, @Field("uid") uid: String?): Flowable<BaseEntity<Any>>

    /**
     * Removes a questionnaire from a group by applyId.
     */
    @FormUrlEncoded
    @POST("classRoom/group/removeQuestionnaire")
    fun removeQuestionnare(@Field("groupId") groupId: String, @Field("applyId") applyId: String,
                           @Field("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Lists the materials of one class room.
     */
    @FormUrlEncoded
    @POST("classRoom/materials/list")
    fun getDocumentListData(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<ClassroomDocumentDataListOuter>>

    /** materialsIds: comma list. */
    @FormUrlEncoded
    @POST("classRoom/materials/sendToGroup")
    fun sendMaterialsListToGroup(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String, @Field("groupId") groupId: String,
                                 @Field("materialsIds") materialsIds: String): Flowable<BaseEntity<Map<String, String>>>

    /** {fileUrl, shareTitle, shareDesc, shareIcon} of a material. */
    @FormUrlEncoded
    @POST("classRoom/materials/preview")
    fun materialsPreview(@Field("uid") uid: String?, @Field("url") url: String?,
                         @Field("materialsClassRoomId") materialsClassRoomId: Int): Flowable<BaseEntity<Map<String, String>>>

    /**
     * classRoomStage is an Int here; ClassroomProcessAdapter.mediaWatchStatistics reaches it
     * through its presenter with stage 2 and msgId possibly "".
     */
    @FormUrlEncoded
    @POST("classRoom/materials/read")
    fun readClassRoomMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String, @Field("classRoomStage") classRoomStage: Int,
                               @Field("materialsClassRoomId") materialsClassRoomId: Int, @Field("msgId") msgId: String): Observable<BaseEntity<Any>>

    /**
     * Every field is non-null here, including uid; isPublishApply is a String and isTeacher a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("classRoom/afterClassList")
    fun afterClassList(@Field("uid") uid: String, @Field("classRoomId") classRoomId: String, @Field("classId") classId: String,
                       @Field("isPublishApply") isPublishApply: String, @Field("squadId") squadId: String,
                       @Field("isTeacher") isTeacher: Boolean): Observable<BaseEntity<ClassroomAfterList>>

    /**
     * classRoomStage is a String here, unlike the Int of readClassRoomMaterials, and the ids go in
     * one text field.
     */
    @FormUrlEncoded
    @POST("classRoom/materials/delete")
    fun delClassRoomMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String, @Field("classRoomStage") classRoomStage: String,
                              @Field("materialsClassRoomIds") materialsClassRoomIds: String): Observable<BaseEntity<Any>>

    /**
     * Stage, id and isPublish all go out as strings.
     */
    @FormUrlEncoded
    @POST("classRoom/materials/publish")
    fun publishClassRoomMaterials(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String, @Field("classRoomStage") classRoomStage: String,
                                  @Field("materialsClassRoomId") materialsClassRoomId: String,
                                  @Field("isPublish") isPublish: String): Observable<BaseEntity<Any>>

    /**
     * Sends no uid, only the album and class room ids.
     */
    @FormUrlEncoded
    @POST("classRoom/album/shareInfo")
    fun getAfterClassroomShareInfo(@Field("albumId") albumId: String, @Field("classRoomId") classRoomId: String): Flowable<BaseEntity<AfterClassroomShareData>>

    /**
     * The reply is parsed into ClassroomPowerInfoData.
     */
    @FormUrlEncoded
    @POST("classRoom/getClassRoomPower")
    fun getClassroomPower(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String): Observable<BaseEntity<ClassroomPowerInfoData>>

    /**
     * Keyed by uid and companyId, not by a class room id; either is left out when null.
     */
    @FormUrlEncoded
    @POST("classRoom/querySignClassRoom")
    fun querySignClassRoom(@Field("uid") uid: String?, @Field("companyId") companyId: String?): Observable<BaseEntity<Map<String, String>>>
}
