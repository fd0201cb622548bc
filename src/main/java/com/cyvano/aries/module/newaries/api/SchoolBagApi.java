/*
 * Declares the Retrofit endpoints behind the school bag screens. Every method describes one POST
 * request and returns a cold RxJava 2 Flowable or Observable, so the request is sent only when
 * something subscribes, and the response arrives wrapped in BaseEntity. Methods marked
 * @FormUrlEncoded put their @Field values in a form body, while @Query and @QueryMap values go
 * into the URL. Only the annotation keys reach the server; the Java parameter names never choose
 * the key. Relative paths resolve against the base URL, except the two that begin with a slash.
 */
package com.cyvano.aries.module.newaries.api;

import com.aries.chat.model.TeamHomeworkDataBean;
import com.aries.chat.model.TeamworkDetailsBean;
import com.aries.common.bean.GroupClassListBean;
import com.aries.common.bean.JoinCourseListBean;
import com.aries.common.bean.LoginResult;
import com.aries.common.bean.recommd.BaseResponseListBean;
import com.cyvano.aries.module.fragment.main.company.bean.CompanyJinju;
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean;
import com.cyvano.aries.module.fragment.main.study.bean.CourseHomeworkListData;
import com.cyvano.aries.module.live.bean.ClickBean;
import com.cyvano.aries.module.newaries.databean.CommitTeaLinkDiscussResultData;
import com.cyvano.aries.module.newaries.databean.CourseRedinfoData;
import com.cyvano.aries.module.newaries.databean.DaySignStatusConfigBean;
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean;
import com.cyvano.aries.module.newaries.databean.HomeSchoolBagTeacherWrapList;
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList;
import com.cyvano.aries.module.newaries.databean.ImgeGalleryListData;
import com.cyvano.aries.module.newaries.databean.QueryJoinGroupResultData;
import com.cyvano.aries.module.newaries.databean.SchoolbagBookListData;
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomListData;
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomType;
import com.cyvano.aries.module.newaries.databean.SchoolbagCompanyData;
import com.cyvano.aries.module.newaries.databean.SchoolbagCourseListData;
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListData;
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuListInfo;
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewDocumentInfo;
import com.cyvano.aries.module.newaries.databean.SchoolbagPreviewVideoInfo;
import com.cyvano.aries.module.newaries.databean.SchoolbagUserRoleConfigList;
import com.cyvano.aries.module.newaries.databean.ShoolbagLabelListData;
import com.cyvano.aries.module.newaries.databean.StarExapleReportListData;
import com.cyvano.aries.module.newaries.databean.TeacherCourseClassListData;
import com.cyvano.aries.module.newaries.databean.TeamLinkDiscussData;
import com.lantalio.net.netr.bean.BaseEntity;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SchoolBagApi {
    /**
     * The leading slash makes the URL resolve against the host root instead of being appended to
     * the base URL's path. A null uid is left out of the form body.
     */
    @FormUrlEncoded
    @POST("/getUserInfo")
    Flowable<BaseEntity<LoginResult>> getUserInfo(@Field("uid") String uid);

    @POST("/getVisitorUserInfo")
    Flowable<BaseEntity<LoginResult>> getVisitorUserInfo();

    /**
     * Here uid travels as a URL query parameter, for example getData?uid=42, and the POST body
     * stays empty.
     */
    @POST("collegeAPI/userBase/getData")
    Flowable<BaseEntity<SchoolbagCompanyData>> getSchoolBagCompanyData(@Query("uid") String uid);

    /**
     * role is a primitive int, so it is always appended to the query, even when it is 0. A null
     * uid, by contrast, is dropped.
     */
    @POST("collegeAPI/homeConf/schoolbag/mdConfOfSchoolbagV2")
    Flowable<BaseEntity<HomeCourseDataBean.SchoolBagConfigListData>> getSchoolBagConfigs(@Query("uid") String uid, @Query("role") int role);

    /**
     * The data is a map from strings to Integers. Reading a missing key into an int unboxes null
     * and throws a NullPointerException.
     */
    @FormUrlEncoded
    @POST("studyData/getLastWatchCourseId")
    Observable<BaseEntity<Map<String, Integer>>> getLastWatchCourseId(@Field("uid") String uid);

    @POST("studyData/courseMenuList")
    Flowable<BaseEntity<ShoolbagLabelListData>> getSchoolBagLabelList(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("studyData/courseList")
    Flowable<BaseEntity<SchoolbagCourseListData>> getCourseList(@Field("uid") String uid);

    //教练的首页数据
    @FormUrlEncoded
    @POST("userrole/queryTeacherCourseListGroupByLabelForApp")
    Flowable<BaseEntity<HomeSchoolBagTeacherWrapList>> getHomeBagCoachCourseList(@Field("uid") String uid, @Field("version") String version);

    /**
     * The caller supplies the whole endpoint path. Because encoded = true inserts it without
     * escaping, a value like a/b/info keeps its slashes and posts to the base URL plus a/b/info
     * rather than a%2Fb%2Finfo. courseType is an int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("{PATH}")

    Flowable<BaseEntity<HomeCourseDataBean.HomeCourseInfo>> courseInfoByUserIdAndCourseId(@Path(encoded = true, value = "PATH") String path, @Field("courseId") String courseId, @Field("courseType") int courseType, @Field("uid") String uid);

    /**
     * This uses the same caller-chosen path as the method above and adds classId to the form body.
     * A null classId is omitted, which leaves the same fields as the method above.
     */
    @FormUrlEncoded
    @POST("{PATH}")
    Flowable<BaseEntity<HomeCourseDataBean.HomeCourseInfo>> courseInfoByUserIdAndCourseIdAndClassId(@Path(encoded = true, value = "PATH") String path, @Field("courseId") String courseId, @Field("courseType") int courseType, @Field("uid") String uid, @Field("classId") String classId);

    /**
     * The companyId argument is sent under the key chooseCompanyId.
     */
    @FormUrlEncoded
    @POST("userRoleV2022/teacher/queryClassListForZhishi")
    Observable<BaseEntity<HomeSchoolbagCourseList>>  getCourseTeachListForZhishi(@Field("uid") String uid,@Field("chooseCompanyId") String companyId);


    /**
     * The long calendarTime is sent as its decimal text, so 12345 becomes calendarTime=12345. No
     * unit conversion happens here.
     */
    @FormUrlEncoded
    @POST("edu/operation/dailyQuotesInfoById")

    Flowable<BaseEntity<CompanyJinju>> getCompanyJingJu(@Field("companyId") String companyId, @Field("uid") String uid, @Field("dailyQuotesOpenDtoId") String dailyQuotesOpenDtoId, @Field("calendarTime") long time);

    /**
     * The data is an untyped map of String to Object, so callers must cast each value to the type
     * the converter produced.
     */
    @FormUrlEncoded
    @POST("individualWork/homeworkDetails")
    Flowable<BaseEntity<Map<String, Object>>> getMyHomeworkDetails(@Field("uid") String uid, @Field("workId") String workId);

    /**
     * classIds is a single string field, and this call does no joining, so any list of ids must
     * already be joined by the caller.
     */
    @FormUrlEncoded
    @POST("individualWork/starLevelHomeworkListV2")
    Flowable<BaseEntity<CourseHomeworkListData>> getStarLevelHomeworkList(@Field("uid") String uid, @Field("courseId") String courseId, @Field("courseType") int courseType, @Field("classIds") String classIds);

    /**
     * Arguments map to keys by position: courseId is sent as workId, courseType as pageIndex (a
     * string), and classIds as pageSize (an int that is always sent). showLimit, companyId and
     * classId follow.
     */
    @FormUrlEncoded
    @POST("individualWork/topScoreAnswerResult")
    Flowable<BaseEntity<AnswerListDataBean>> getStarPersonalWorkList(@Field("uid") String uid, @Field("workId") String courseId, @Field("pageIndex") String courseType, @Field("pageSize") int classIds, @Field("showLimit") int showLimit, @Field("companyId") String companyId, @Field("classId") String classId);

    /**
     * The paging values are ints and are always sent. courseType is a String here, unlike the int
     * courseType in the star level list above.
     */
    @FormUrlEncoded
    @POST("teacherWork/class/homeworkListForStartLevel")
    Flowable<BaseEntity<TeamHomeworkDataBean>> getStarTeamHomeworkList(@Field("uid") String uid, @Field("courseId") String courseId, @Field("courseType") String courseType, @Field("classIds") String classIds, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /**
     * This adds squadId and a single classId to the team list paging. Null string fields are
     * dropped, but the paging ints are always present.
     */
    @FormUrlEncoded
    @POST("teacherWork/class/homeworkListForStu")
    Flowable<BaseEntity<TeamHomeworkDataBean>> getStudentTeamworkList(@Field("uid") String uid, @Field("courseId") String courseId, @Field("courseType") String courseType, @Field("classId") String classId, @Field("squadId") String squadId, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /**
     * type is the only primitive, so it is always present. Each of the seven string fields is
     * omitted when null.
     */
    @FormUrlEncoded
    @POST("individualWork/like")
    Flowable<BaseEntity<Map<String, String>>> likeHomeworkItem(@Field("uid") String uid, @Field("commentId") String commentId, @Field("workId") String workId, @Field("type") int type, @Field("classId") String classId, @Field("companyId") String companyId, @Field("recruitId") String recruitId, @Field("courseId") String courseId);

    @FormUrlEncoded
    @POST("teacherWork/discuss/details")
    Flowable<BaseEntity<Map<String, String>>> getTeamLinkDiscusskDetail(@Field("uid") String uid, @Field("classId") String classId, @Field("courseId") String courseId, @Field("courseType") String courseType, @Field("workId") String workId);

    @FormUrlEncoded
    @POST("teacherWork/answerList")
    Flowable<BaseEntity<TeamLinkDiscussData>> getTeamLinkDiscusskList(@Field("uid") String uid, @Field("workId") String workId, @Field("classId") String classId, @Field("courseId") String courseId, @Field("courseType") String courseType, @Field("pageIndex") int pageIndex, @Field("pageSize") int pageSize);

    /**
     * commitListJson is one form field holding JSON text that is already serialized. This
     * interface does no serialization, so the caller must build the string.
     */
    @FormUrlEncoded
    @POST("teacherWork/doAnswerCommit")
    Flowable<BaseEntity<CommitTeaLinkDiscussResultData>> commitTeamLinkDiscuss(@Field("uid") String uid, @Field("workId") String workId, @Field("classId") String classId, @Field("companyId") String companyId, @Field("courseId") String courseId, @Field("courseType") String courseType, @Field("commitListJson") String commitListJson);

    @FormUrlEncoded
    @POST("teacherWork/starLevel/details")
    Flowable<BaseEntity<Map<String, String>>> getStarExampleDetail(@Field("uid") String uid, @Field("courseId") String courseId, @Field("courseType") int courseType, @Field("workId") String workId, @Field("classId") String classId);

    /**
     * pageIndex is a String while pageSize is an int, so the caller formats the page number
     * itself, for example page 2 as "2".
     */
    @FormUrlEncoded
    @POST("teacherWork/starLevel/reportList")
    Flowable<BaseEntity<StarExapleReportListData>> getStarExampleList(@Field("uid") String uid, @Field("workId") String workId, @Field("courseId") String courseId, @Field("courseType") int courseType, @Field("classId") String classId, @Field("pageIndex") String pageIndex, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("teacherWork/reportDetailsUrl")
    Flowable<BaseEntity<Map<String, String>>> reportDetailsUrl(@Field("uid") String uid, @Field("reportId") String reportId, @Field("reportId") String productDetailsReportId);

    /**
     * This emits the course list as a Flowable. The V3 call below returns the same data type as an
     * Observable and adds a type field.
     */
    @FormUrlEncoded
    @POST("studyData/courseListForApp_V2")
    Flowable<BaseEntity<HomeSchoolbagCourseList>> getHomeBagCourseList(@Field("uid") String uid, @Field("version") String version);

    /**
     * The chooseCompanyId argument is sent under the key type.
     */
    @FormUrlEncoded
    @POST("studyData/courseListForApp_V3")
    Observable<BaseEntity<HomeSchoolbagCourseList>> queryStudyCourseList(@Field("uid") String uid, @Field("type") String chooseCompanyId, @Field("version") String version);

    /**
     * Here type is an int, so it is always sent, for example as type=0 when zero is passed.
     */
    @FormUrlEncoded
    @POST("userrole/queryTeacherCourseList_V2")
    Observable<BaseEntity<HomeSchoolbagCourseList>> queryTeacherCourseList(@Field("uid") String uid, @Field("type") int chooseCompanyId);

    @POST("tmCourse/queryJoinCourseList_V2")
    Flowable<BaseEntity<JoinCourseListBean>> queryJoinCourseList(@QueryMap Map<String, String> map);

    /**
     * The keys come from the annotations: the second argument goes out as courseId and the third
     * as courseType.
     */
    @POST("userrole/queryTeacherCourseClassList")
    Flowable<BaseEntity<TeacherCourseClassListData>> queryTeacherCourseClassList(@Query("uid") String uid, @Query("courseId") String studentHomeworkHeader, @Query("courseType") String appSkuId);

    @POST("chat/getClassGroupInfo")
    Flowable<BaseEntity<Map<String, String>>> getClassGroupInfo(@Query("uid") String uid, @Query("classId") String classIds);

    /**
     * This sends the same uid and classId query pair as getClassGroupInfo, but posts to a
     * different path.
     */
    @POST("chat/studentJoinGroup")
    Flowable<BaseEntity<Map<String, String>>> studentJoinGroup(@Query("uid") String uid, @Query("classId") String classIds);

    /**
     * Every query value is a String, so the caller formats the page numbers. Arguments map by
     * position: workStatus to searchType, brotherReportId to classRoomId, courseTypeStr to
     * pageIndex, and classId to pageSize.
     */
    @POST("studentHomework/getStudentHomeworkListBySearch")
    Observable<BaseEntity<BaseResponseListBean<TeamworkDetailsBean.TeamworkDetailsBeanV2>>> getStudentHomeworkListBySearch(@Query("uid") String uid, @Query("searchType") String workStatus, @Query("classRoomId") String brotherReportId, @Query("pageIndex") String courseTypeStr, @Query("pageSize") String classId);

    /**
     * The appId and appSkuId arguments are sent as classroomId and contactsUid, and the result
     * comes back as a string map.
     */
    @POST("interactiveLive/joinRoomPowerAndReturnRole")
    Observable<BaseEntity<Map<String, String>>> joinRoomPowerAndReturnRole(@Query("uid") String uid, @Query("classroomId") String appId, @Query("contactsUid") String appSkuId);

    @POST("classRoom/classroomConf")
    Observable<BaseEntity<SchoolbagClassroomType>> getClassroomTypeList(@Query("uid") String uid, @Query("classRoomId") String brotherReportId);

    /**
     * version is a query parameter here, unlike the form field version used by the course list
     * calls.
     */
    @POST("classRoom/classRoomRemindByTeaV2022")
    Flowable<BaseEntity<SchoolbagClassroomListData>> getClassroomRemindTeachList(@Query("uid") String uid, @Query("version") String brotherReportId);

    /**
     * This is the student counterpart of the teacher remind call above and uses the same uid and
     * version query keys.
     */
    @POST("classRoom/classRoomRemindByStuV2")
    Flowable<BaseEntity<SchoolbagClassroomListData>> getClassroomRemindStudentList(@Query("uid") String uid, @Query("version") String brotherReportId);

    @POST("classRoom/liveRemind")
    Flowable<BaseEntity<SchoolbagClassroomListData>> getClassroomRemindLiveList(@Query("uid") String uid);

    @POST("classtool/teachingMaterials/getClassRoomPreviewMaterials")
    Observable<BaseEntity<SchoolbagPreviewDocumentInfo>> getClassRoomPreviewMaterials(@Query("uid") String uid, @Query("classRoomId") String brotherReportId);

    /**
     * The data is an untyped Object, so this call carries no typed result. materialsType and
     * businessId are ints and always sent, while dataType and rate are strings that are dropped
     * when null.
     */
    @POST("classRoomDataBrowse/insertClassRoomDataBrowse")
    Observable<BaseEntity<Object>> insertClassRoomDataBrowse(@Query("uid") String uid, @Query("classRoomId") String brotherReportId, @Query("dataType") String teachingVideoList, @Query("materialsType") int materialsType, @Query("businessId") int businessId, @Query("rate") String classId);

    @POST("tblClassRoomChapter/classRoomPreviewChapterList")
    Observable<BaseEntity<SchoolbagPreviewVideoInfo>> classRoomPreviewChapterList(@Query("uid") String uid, @Query("classRoomId") String classId);

    /**
     * pageSize is an int, so it is always sent. courseId takes the first argument after uid.
     */
    @POST("classtool/studyMaterialsCourse/getMaterialsCourseList")
    Observable<BaseEntity<Map<String, String>>> getMaterialsCourseList(@Query("uid") String uid, @Query("courseId") String brotherReportId, @Query("pageSize") int brotherReportIds);

    /**
     * This call has no parameters: it is a bare POST with an empty body that returns a gallery
     * list.
     */
    @POST("schoolBag/data/queryStudyBackImg")
    Flowable<BaseEntity<ImgeGalleryListData>> getSchoolBagHeadImgList();

    @POST("stuRecord/checkIsNeedDoRecord")
    Observable<BaseEntity<DaySignStatusConfigBean>> getShowDaySignStatus(@Query("uid") String uid);

    /**
     * This shares the uid query with the status check above. Its data is an untyped Object.
     */
    @POST("stuRecord/addRecordTime")
    Observable<BaseEntity<Object>> addDaySignRecordTime(@Query("uid") String uid);

    /**
     * 智能书包 2基础课获取所有课程
     */
    @FormUrlEncoded
    @POST("studyCourseApi/courseListForOpenClass")
    Observable<BaseEntity<HomeSchoolbagCourseList>> get2CCourseList(@Field("uid") String uid);

    /**
     * The same query map rules apply as in queryJoinCourseList: every entry becomes a URL query
     * parameter, and none may be null.
     */
    @POST("section/priviledge/listarea")
    Flowable<BaseEntity<ClickBean>> getListarea(@QueryMap Map<String, String> map);

    /**
     * 智能书包 3大学获取所有课程
     */
    @FormUrlEncoded
    @POST("studyCourseApiV2/courseListForZhishi")
    Observable<BaseEntity<HomeSchoolbagCourseList>> getCourseListForCollege(@Field("uid") String uid,@Field("chooseCompanyId") String companyId,@Field("versionStr") String versionStr);

    /**
     * The menu configuration sends version as well as uid, while the data call below sends only
     * uid.
     */
    @FormUrlEncoded
    @POST("edu/bagPage/configInitialization")
    Observable<BaseEntity<SchoolbagHomeMenuListData>> getSchoolbagMenus(@Field("uid") String uid, @Field("version") String version);

    @FormUrlEncoded
    @POST("edu/bagPage/dataInitialization")
    Observable<BaseEntity<SchoolbagHomeMenuListInfo>> getSchoolbagMenusInfo(@Field("uid") String uid);

    /**
     * This returns the same config type as getSchoolBagConfigs but sends only uid, with no role.
     */
    @POST("edu/bagPage/jingGangBtn")
    Flowable<BaseEntity<HomeCourseDataBean.SchoolBagConfigListData>> getSchoolBagHeadBtn(@Query("uid")String uid);

    /**
     * The classId argument is sent under the key groupId.
     */
    @POST("chat/isJoinGroup")
    Flowable<BaseEntity<QueryJoinGroupResultData>> getIsJoinGroup(@Query("uid") String uid, @Query("groupId") String classId);

    /**
     * The brotherReportId argument is sent under the key classId.
     */
    @POST("classGroup/getMyClassGroupList")
    Flowable<BaseEntity<GroupClassListBean>> getMyClassGroupList(@Query("uid") String uid, @Query("classId") String brotherReportId);

    @POST("studyCourseApi/userRoleChangeConfig")
    Observable<BaseEntity<SchoolbagUserRoleConfigList>> getSchoolbagUserRoleList(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("NewCurriculumRecommendController/queryNewCurriculumRecommendMessage")
    Flowable<BaseEntity<Map<String,String>>> getNewCourseRecommendConfig(@Field("uid")String uid);

    /**
     * Like the red dot call below, this returns a string-to-Integer map, so a missing key gives
     * null. Unboxing that null into an int throws.
     */
    @FormUrlEncoded
    @POST("studyData/getStudySituationData")
    Flowable<BaseEntity<Map<String, Integer>>> getStudySituationData(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("studyData/getBagRedDot")
    Flowable<BaseEntity<Map<String, Integer>>> getBagRedDot(@Field("uid") String uid);

    /**
     * courseIdAndClassIds is one string. Any combining of course ids and class ids happens in the
     * caller.
     */
    @FormUrlEncoded
    @POST("studyData/getCourseRedDot_V2")
    Flowable<BaseEntity<CourseRedinfoData>> getCourseListInfo(@Field("uid") String uid, @Field("courseIdAndClassIds") String courseIds);

    /**
     * courseType is an int and is always sent. The data is an untyped map that needs casting.
     */
    @FormUrlEncoded
    @POST("baseCourse/courseSimpleInfo")
    Flowable<BaseEntity<Map<String, Object>>> getCourseSimpleInfo(@Field("uid") String uid, @Field("courseId") String courseId, @Field("courseType") int courseType);

    /**
     * The single form field is uid: the argument named courseId is sent under that key.
     */
    @FormUrlEncoded
    @POST("tblReadBookController/getMyReadBook")
    Observable<BaseEntity<SchoolbagBookListData>> getMyReadBook(@Field("uid") String courseId);

}
