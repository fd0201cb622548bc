/*
 * Declares the Retrofit endpoints that the lab screens use to load course videos, homework, exams,
 * projects, training tasks, labels, coaches, classes and bound robots. Each endpoint returns an
 * RxJava Observable of BaseEntity, which wraps a lab bean or a small map. Every method except
 * userBindingRobot sends a form-encoded body. Most of the list calls share the same paging fields,
 * company filter and role filter, so callers usually override only one or two arguments by name.
 * No state is kept here; the shared inputs come from UserManager and MainMyFragment, so those
 * values must be set before any call that relies on their defaults.
 */
package com.cyvano.aries.lab.api

import com.aries.common.manager.UserManager
import com.cyvano.aries.lab.bean.LabClassList
import com.cyvano.aries.lab.bean.LabCoachList
import com.cyvano.aries.lab.bean.LabGoodList
import com.cyvano.aries.lab.bean.LabHomeClassroomCompanyBean
import com.cyvano.aries.lab.bean.LabHomeLabelList
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.lab.bean.LabKsList
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.lab.bean.LabQuestionList
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.bean.LabRobotList
import com.cyvano.aries.lab.bean.LabRoleList
import com.cyvano.aries.lab.bean.LabTaskList
import com.cyvano.aries.lab.bean.LabZstxList
import com.cyvano.aries.lab.fragment.MainMyFragment
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

 /**
  * Defaults such as companyId and roleTypes are Kotlin default arguments. They are read from
  * UserManager and MainMyFragment on every call, not once when the service is created, and
  * Retrofit only receives the filled-in strings. An empty default goes out as an empty value. The
  * fields of getStudentHomeworkListBySearch, projectTrackOffice and taskTrackList are nullable
  * because callers pass null for the ones they leave out, and Retrofit leaves a null field out. Each Observable makes its request
  * only when subscribed.
  */
 interface LabApiService {

  /**
   * Sends showBuy, isOverdue, companyId, pageIndex, pageSize and roleTypes in that order. With the
   * defaults it requests page "0" with four items per page. Its parameter list, defaults and
   * return type match courseList exactly, so the two methods differ only in the path they post to.
   */
  @FormUrlEncoded
  @POST("saas/comChooseCourse/chooseCourseListV3")//获取指令训练视频列表
  fun chooseCourseListV3(@Field("showBuy") showBuy: String = "0",
                         @Field("isOverdue") isOverdue: String = "1",
                         @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString(),
                         @Field("pageIndex") pageIndex: String = "0",
                         @Field("pageSize") pageSize: String = "4",
                         @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes
  ): Observable<BaseEntity<LabZstxList>>


  /**
   * Sends only companyId and returns the classroom reminder bean for the home page. Overriding
   * companyId changes only the value that goes into the body.
   */
  @FormUrlEncoded
  @POST("classRoom/classRoomRemindByStuAndTea")//获取首页课堂信息
  fun classRoomRemindByStuAndTea(@Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()): Observable<BaseEntity<LabHomeClassroomCompanyBean>>

  /**
   * The Kotlin parameter searchValue is sent under the form name keyword, so network traces show
   * keyword. The fields and defaults are the same as in courseVideoList, but here showBuy comes
   * before isOverdue. That matters only to callers who pass arguments by position.
   */
  @FormUrlEncoded
  @POST("saas/comChooseCourse/companyCourseVideoList")
   fun companyCourseVideoList(@Field("labelJson") labelJson: String = "",
                                    @Field("pageIndex") pageIndex: String = "0",
                                    @Field("pageSize") pageSize: String = "4",
                                    @Field("keyword") searchValue: String = "",
                                    @Field("showBuy") showBuy: String = "0",
                                    @Field("isOverdue") isOverdue: String = "1",
                                    @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                                    @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<LabKnowledgeList>>

  /**
   * Sends companyId and nothing else. Unlike the list calls in this interface, it sends no
   * roleTypes.
   */
  @FormUrlEncoded
  @POST("saasweb/v6/roles/userRoleV2022")//获取角色
  fun userRoleV2022(@Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()): Observable<BaseEntity<LabRoleList>>

  /**
   * Posts the student homework search and returns LabQuestionListV2, the same type as the teacher
   * search. In this method sortMethod comes before sortType, the reverse of
   * getTeacherHomeworkListBySearch, so positional argument lists cannot be reused between the two.
   * The defaults are sortMethod "0", sortType "4" and isOrderByAnswerTime "0".
   */
  @FormUrlEncoded
  @POST("studentHomework/getStudentHomeworkListBySearch")//获取作业
  fun getStudentHomeworkListBySearch(@Field("pageIndex") pageIndex: String? = "0",
                                                        @Field("pageSize") pageSize: String? = "4",
                                                        @Field("classIds") classIds: String? = "",
                                                        @Field("taskId") taskId: String? = "",
                                                        @Field("searchValue") searchValue: String? = "",
                                                        @Field("workStatus") workStatus: String? = "0",
                                                        @Field("labelJson") labelJson: String? = "",
                                                        @Field("sortMethod") sortMethod: String? = "0",
                                                        @Field("sortType") sortType: String? = "4",
                                                        @Field("roleTypes") roleTypes: String? = MainMyFragment.roleTypes,
                                                        @Field("companyId") companyId: String? = UserManager.getInstance().saasCompanyId.toString(),
                                                        @Field("isOrderByAnswerTime") isOrderByAnswerTime: String? = "0"
  ): Observable<BaseEntity<LabQuestionListV2>>


  /**
   * The Kotlin parameter workStatus goes out under the form name checkStatus, so workStatus = "1"
   * puts checkStatus=1 in the body. All parameters here are non-null. A caller therefore cannot
   * drop a field by passing null, as it can with the student search; passing an empty string sends
   * the field with an empty value.
   */
  @FormUrlEncoded
  @POST("teacherHomework/getTeacherHomeworkListBySearch")//获取作业
  fun getTeacherHomeworkListBySearch(@Field("pageIndex") pageIndex: String = "0",
                                            @Field("pageSize") pageSize: String = "4",
                                            @Field("classIds") classIds: String = "",
                                            @Field("taskId") taskId: String = "",
                                            @Field("searchValue") searchValue: String = "",
                                            @Field("checkStatus") workStatus: String = "0",
                                            @Field("labelJson") labelJson: String = "",
                                            @Field("sortType") sortType: String = "4",
                                            @Field("sortMethod") sortMethod: String = "0",
                                            @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                                            @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString(),
                                            @Field("isOrderByAnswerTime") isOrderByAnswerTime: String = "0"
  ): Observable<BaseEntity<LabQuestionListV2>>




  /**
   * Takes the same six fields, in the same order and with the same defaults, as
   * chooseCourseListV3, but posts to the studyCourseApiV2 path.
   */
  @FormUrlEncoded
  @POST("studyCourseApiV2/courseList")//获取指令训练视频列表
  fun courseList(@Field("showBuy") showBuy: String = "0",
                                @Field("isOverdue") isOverdue: String = "1",
                                @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString(),
                                @Field("pageIndex") pageIndex: String = "0",
                                @Field("pageSize") pageSize: String = "4",
                                @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes
  ): Observable<BaseEntity<LabZstxList>>

  

  /**
   * The defaults request two records per page with checkStatus "1" and isGood "1". Unlike most
   * lists here it sends no roleTypes, so the only scope sent is companyId.
   */
  @FormUrlEncoded
  @POST("teacherHomework/getStudentsStarReportList")//小记录
  fun getStudentsStarReportList(@Field("pageIndex") pageIndex: String = "0",
                                       @Field("pageSize") pageSize: String = "2",
                                       @Field("checkStatus") checkStatus: String = "1",
                                       @Field("isGood") isGood: String = "1",
                                       @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<LabGoodList>>


  /**
   * The Kotlin parameter searchValue is sent as keyword. This method differs from
   * companyCourseVideoList only in its path and in isOverdue coming before showBuy.
   */
  @FormUrlEncoded
  @POST("studyCourseApiV2/courseVideoList")
  fun courseVideoList(@Field("labelJson") labelJson: String = "",
                                    @Field("pageIndex") pageIndex: String = "0",
                                    @Field("pageSize") pageSize: String = "4",
                                    @Field("keyword") searchValue: String = "",
                                    @Field("isOverdue") isOverdue: String = "1",
                                    @Field("showBuy") showBuy: String = "0",
                                    @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                                    @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<LabKnowledgeList>>


  /**
   * checkValue has no default and must be given on every call. nameSpace and key default to
   * NewOffice and blackCompany and select the configured entry that checkValue is tested against.
   * The result is a map from String to Boolean, from which the caller reads the flag by key.
   */
  @FormUrlEncoded
  @POST("biz/config/isContainValue")//过滤单位
   fun isContainValue(
    @Field("checkValue") checkValue: String,
    @Field("nameSpace") nameSpace: String = "NewOffice",
    @Field("key") key: String = "blackCompany"
  ): Observable<BaseEntity<Map<String, Boolean>>>

  /**
   * The defaults are pageIndex "0", completeTab "0", sortType "2" and pageSize "3". companyId sits
   * between sortType and pageSize, so a positional caller who wants to change pageSize must also
   * supply companyId first.
   */
  @FormUrlEncoded
  @POST("examStu/queryEHomeworkUserListV2")//查询考试
  fun queryEHomeworkUserListV2(@Field("pageIndex") pageIndex: String = "0",
                                      @Field("completeTab") completeTab: String = "0",
                                      @Field("sortType") sortType: String = "2",
                                      @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString(),
                                      @Field("pageSize") pageSize: String = "3"
  ): Observable<BaseEntity<LabKsList>>

  /**
   * pageSize defaults to "10000", so a default call asks for up to that many projects in one page
   * instead of paging by a few. sourceType and type default to "-1", while classId, coachId,
   * isBoard and allLabel default to empty. isStudent comes from MainMyFragment.defaultIsStudent
   * each time the default is used.
   */
  @FormUrlEncoded
  @POST("kc/projectV2/projectTrackOfficeV2")
  fun projectTrackOffice(
    @Field("pageIndex") pageIndex: String? = "0",
    @Field("pageSize") pageSize: String? = "10000",
    @Field("sourceType") sourceType: String? = "-1",
    @Field("classId") classId: String? = "",
    @Field("searchValue") searchValue: String? = "",
    @Field("isStudent") isStudent: String? = MainMyFragment.defaultIsStudent,
    @Field("coachId") coachId: String? = "",
    @Field("isBoard") isBoard: String? = "",
    @Field("type") type: String? = "-1",
    @Field("sortMethod") sortMethod: String? = "1",
    @Field("roleTypes") roleTypes: String? = MainMyFragment.roleTypes,
    @Field("companyId") companyId: String? = UserManager.getInstance().saasCompanyId.toString(),
    @Field("allLabel") allLabel: String? = ""
  ): Observable<BaseEntity<LabProjectList>>


  /**
   * A paged question list with two items per page by default. It filters by project, class, task,
   * coach and labels, and the defaults are workType "0", status "-1" and sortMethod "1".
   */
  @FormUrlEncoded
  @POST("kc/questionV2/questionWorkTrackList")//获取作业
   fun questionWorkTrackList(@Field("pageIndex") pageIndex: String = "0",
                                     @Field("pageSize") pageSize: String = "2",
                                     @Field("workType") workType: String = "0",
                                     @Field("projectId") projectId: String = "",
                                     @Field("classId") classId: String = "",
                                     @Field("taskId") taskId: String = "",
                                     @Field("searchValue") searchValue: String = "",
                                     @Field("coachId") coachId: String = "",
                                     @Field("isStudent") isStudent: String = MainMyFragment.defaultIsStudent,
                                     @Field("status") status: String = "-1",
                                     @Field("labelJson") labelJson: String = "",
                                     @Field("sortMethod") sortMethod: String = "1",
                                     @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                                     @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<LabQuestionList>>


  /**
   * Takes the filter fields of questionWorkTrackList without pageIndex and pageSize, in the same
   * order and with the same defaults. A count request can therefore be built from the same filter
   * arguments as the list it describes. The result maps names to Int counts.
   */
  @FormUrlEncoded
  @POST("kc/questionV2/getUserQuestionWorkTrackCount")//获取作业数量
  fun getUserQuestionWorkTrackCount(@Field("workType") workType: String = "0",
                                           @Field("projectId") projectId: String = "",
                                           @Field("classId") classId: String = "",
                                           @Field("taskId") taskId: String = "",
                                           @Field("searchValue") searchValue: String = "",
                                           @Field("coachId") coachId: String = "",
                                           @Field("isStudent") isStudent: String = MainMyFragment.defaultIsStudent,
                                           @Field("status") status: String = "-1",
                                           @Field("labelJson") labelJson: String = "",
                                           @Field("sortMethod") sortMethod: String = "1",
                                           @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                                           @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<Map<String, Int>>>


  /**
   * labelTypeIds defaults to "1". A caller that needs other label types must pass them explicitly.
   */
  @FormUrlEncoded
  @POST("knowledgeLabel/getTagListByTypeCode")//获取标签数据
  fun getTagListByTypeCode(@Field("labelTypeIds") labelTypeIds: String = "1",
                           @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<LabHomeLabelList>>


  /**
   * The Kotlin parameter homeworkId is sent under the form name examId. The empty default sends an
   * empty examId, so a real check needs an id passed in. The answer comes back as a map from
   * String to Boolean.
   */
  @FormUrlEncoded
  @POST("examStu/isAllowedInExam")//是否可以查看考试
  fun isAllowedInExam(@Field("examId") homeworkId: String = ""): Observable<BaseEntity<Map<String, Boolean>>>

  /**
   * roleTypes is the first parameter here, and the parameter completeTab is sent as status with
   * default "-1". A positional caller has to account for both.
   */
  @FormUrlEncoded
  @POST("kc/taskV2/getUserTaskTrackCount")//获取实训数量
  fun getUserTaskTrackCount(@Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes, @Field("status") completeTab: String = "-1",
                            @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()
  ): Observable<BaseEntity<Map<String, Int>>>

  /**
   * Sends only roleTypes and companyId, with no paging fields, so the whole coach list for that
   * scope comes back in one response.
   */
  @FormUrlEncoded
  @POST("kc/taskV2/searchCoachList")//教练列表
  fun searchCoachList(@Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                      @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString()): Observable<BaseEntity<LabCoachList>>


  /**
   * keyword is the last parameter, and sortMethod defaults to "1". An empty coachId sends the
   * coachId field with no value, and the result is a LabClassList.
   */
  @FormUrlEncoded
  @POST("kc/taskV2/searchClassList")//班级列表
  fun searchClassList(@Field("isStudent") isStudent: String = MainMyFragment.defaultIsStudent,
                      @Field("sortMethod") sortMethod: String = "1",
                      @Field("coachId") coachId: String = "",
                      @Field("roleTypes") roleTypes: String = MainMyFragment.roleTypes,
                      @Field("companyId") companyId: String = UserManager.getInstance().saasCompanyId.toString(),
                      @Field("keyword") keyword: String = ""): Observable<BaseEntity<LabClassList>>

  /**
   * Unlike the other track lists, sortMethod defaults to an empty string rather than "1". Label
   * filtering goes through microLabel instead of labelJson or allLabel. The defaults request two
   * tasks per page with status "-1".
   */
  @FormUrlEncoded
  @POST("kc/taskV2/taskTrackList")//获取实训tab下的数据
  fun taskTrackList(@Field("pageIndex") pageIndex: String? = "0",
                    @Field("pageSize") pageSize: String? = "2",
                    @Field("projectId") projectId: String? = "",
                    @Field("classId") classId: String? = "",
                    @Field("searchValue") searchValue: String? = "",
                    @Field("coachId") coachId: String? = "",
                    @Field("isStudent") isStudent: String? = MainMyFragment.defaultIsStudent,
                    @Field("status") status: String? = "-1",
                    @Field("sortMethod") sortMethod: String? = "",
                    @Field("roleTypes") roleTypes: String? = MainMyFragment.roleTypes,
                    @Field("companyId") companyId: String? = UserManager.getInstance().saasCompanyId.toString(),
                    @Field("microLabel") microLabel: String? = ""): Observable<BaseEntity<LabTaskList>>


  @POST("knowledgeLibraryUser/userBindingRobot")//获取用户绑定的机器人
  fun userBindingRobot(): Observable<BaseEntity<LabRobotList>>

}
