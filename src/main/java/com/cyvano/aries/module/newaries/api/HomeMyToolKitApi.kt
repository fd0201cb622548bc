/*
 * Declares the Retrofit endpoints behind the home "my toolkit" screens: course and reading
 * progress, content menu, profile and follow counts, collection and note totals, notification
 * settings and teacher course lookups. Every method is a form-encoded POST that returns an RxJava
 * Observable of BaseEntity, wrapping either a typed bean or a string-keyed map of counts or flags.
 * Most parameters default to the current uid or companyId from the UserManager singleton, or to
 * fixed version and project strings. This lets HomeMyToolKitPresenter call most methods with no
 * arguments. Paths that begin with "/" are resolved by Retrofit against the host root rather than
 * the base URL's path.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.common.manager.UserManager
import com.google.gson.JsonElement
import com.cyvano.aries.module.fragment.main.meet.bean.ConcernInfo
import com.cyvano.aries.module.fragment.main.meet.bean.PersonInfo
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.MyBookStudyInfo
import com.cyvano.aries.module.newaries.databean.MyContentMenuList
import com.cyvano.aries.module.newaries.databean.MyCourseStudyInfo
import com.cyvano.aries.module.newaries.databean.TeacherCompanyListData
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeMyToolKitApi {
    //我的课程的入口
    @FormUrlEncoded
    @POST("studyData/myCourseListForApp")
    fun myCourseListForApp(@Field("uid") uid: String = UserManager.getInstance().uid,
                           @Field("version") version: String = "20210310"
    ): Observable<BaseEntity<MyCourseStudyInfo>>

    /**
     * Sends only uid and no version field, unlike myCourseListForApp and myContentBtn. The server
     * therefore receives just the user id for this lookup.
     */
    @FormUrlEncoded
    @POST("edu/tblReadBook/getMyReadBookMsgForEDU")
    fun getMyReadBookMsgForEDU(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<MyBookStudyInfo>>

    //我的内容目录
    @FormUrlEncoded
    @POST("edu/homeConf/myContentBtn")
    fun myContentBtn(@Field("uid") uid: String = UserManager.getInstance().uid,
                     @Field("companyId") companyId: String = UserManager.getInstance().companyId,
                     @Field("version") version: String = "20210310"
    ): Observable<BaseEntity<MyContentMenuList>>

    //自己接口
    @FormUrlEncoded
    @POST("/interaction/checkPageUserData")
    fun getPersonInfo(@FieldMap maps: Map<String, String>): Observable<BaseEntity<PersonInfo>>

    //关注的人-关注数、粉丝数、获赞数
    @FormUrlEncoded
    @POST("/interaction/queryMyConcernNum")
    fun queryMyConcernNum(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<ConcernInfo>>

    //互动平台个人主页-我的动态数
    @FormUrlEncoded
    @POST("edu/interaction/myDynamicNum")
    fun myDynamicNum(@Field("uid") uid: String = UserManager.getInstance().uid,
                     @Field("companyId") companyId: String = UserManager.getInstance().companyId): Observable<BaseEntity<Map<String, Int>>>

    /**
     * Sends the same fixed version string as myCourseListForApp and myContentBtn. The payload is a
     * map from string keys to integer counts, and the keys are chosen by the server.
     */
    @FormUrlEncoded
    @POST("classRoom/getRemindSize")
    fun getRemindSize(@Field("uid") uid: String = UserManager.getInstance().uid,
                       @Field("version") version: String = "20210310"): Observable<BaseEntity<Map<String, Int>>>

    //我的收藏-各模块的收藏总数
    @FormUrlEncoded
    @POST("tblCollectionV2/getMyCollectCount")
    fun getMyCollectCount(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<Map<String, String>>>

    //我的笔记-各模块的笔记总数
    @FormUrlEncoded
    @POST("ideaNoteV2/queryNoteBookNumByUserId")
    fun queryNoteBookNumByUserId(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<Map<String, Int>>>

    //新消息通知--消息通知类型开关
    @FormUrlEncoded
    @POST("message/edu/noticeModel")
    fun noticeModel(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<Map<String, String>>>

    //新消息通知-Table查询
    @FormUrlEncoded
    @POST("message/edu/noticeConf")
    fun noticeUrl(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<Map<String, String>>>

    //新消息通知-全部已读
    @FormUrlEncoded
    @POST("message/global/noticeRead")
    fun noticeRead(@Field("msgType") msgType: Int, @Field("uid") uid: String = UserManager.getInstance().uid,
                   @Field("project") project: String = "20"): Observable<BaseEntity<Map<String, String>>>

    //新消息通知-Table查询
    @FormUrlEncoded
    @POST("message/global/noticeNum")
    fun noticeNum(@Field("msgType") msgType: Int, @Field("status") status: Int, @Field("uid") uid: String = UserManager.getInstance().uid,
                   @Field("project") project: String = "20"): Observable<BaseEntity<Map<String, String>>>

    /**
     * 获取老师课程-学校列表
     */
    @FormUrlEncoded
    @POST("userrole/queryTeacherCompanyList")
    fun queryTeacherCompanyList(
        @Field("uid") uid: String = UserManager.getInstance().uid,
        @Field("isHaveAll") isHaveAll: Boolean
    ): Observable<BaseEntity<TeacherCompanyListData>>

    /**
     * 获取学校课程-课程列表
     */
    @FormUrlEncoded
    @POST("userrole/queryTeacherCourseListByCompanyId")
    fun queryTeacherCourseList(
        @Field("uid") uid: String,
        @Field("companyId") companyId: String
    ): Observable<BaseEntity<HomeSchoolbagCourseList>>

    /**
     * 获取课程的班级和章节信息
     */
    @FormUrlEncoded
    @POST("userrole/queryTeacherCourseListByCompanyIdAndCourseId")
    fun queryCourseClassList(
        @Field("uid") uid: String = UserManager.getInstance().uid,
        @Field("companyId") companyId: String,
        @Field("courseId") courseId: String,
        @Field("courseType") courseType: String//课程类型
    ): Observable<BaseEntity<Map<String, JsonElement>>>


}
