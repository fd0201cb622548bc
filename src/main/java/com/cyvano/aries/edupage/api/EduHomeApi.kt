/*
 * Declares a Retrofit service for the education home screen, where each method maps one POST
 * endpoint to an RxJava Observable or Flowable of a BaseEntity-wrapped bean. Most methods fill uid
 * and a company id from UserManager through Kotlin default arguments, so callers pass only the
 * values that vary, such as project, class, task or paging. Kotlin evaluates these defaults on
 * each call, so every request reads the user state UserManager holds at that moment. Methods
 * marked FormUrlEncoded send Field values in the form body, and the rest send Query values in the
 * URL. The interface itself holds no state.
 */
package com.cyvano.aries.edupage.api

import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeCZCGList
import com.aries.common.bean.meetcircle.OrganizeCzbListItem
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.aries.common.bean.meetcircle.OrganizeCzfxGsjyList
import com.aries.common.bean.meetcircle.OrganizeCzfxJylxList
import com.aries.common.bean.meetcircle.OrganizeDepartTreeBean
import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.bean.meetcircle.OrganizeHzbItem
import com.aries.common.bean.meetcircle.OrganizeProjectDetailBean
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.manager.UserManager
import com.cyvano.aries.edupage.beans.EduHomeHeadBtnDatalist
import com.cyvano.aries.edupage.beans.EduHomeProjectClassList
import com.cyvano.aries.edupage.beans.EduHomeProjectList
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.cyvano.aries.edupage.beans.HeadLinesLabelList
import com.cyvano.aries.edupage.beans.HomeListenInfoListData
import com.cyvano.aries.module.fragment.main.company.bean.CompanyJinju
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.databean.HomeBookLabelInfo
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskListTemp
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit builds the implementation from these annotations, and it resolves the relative paths
 * below against the base URL of the Retrofit instance that creates it.
 */
interface EduHomeApi {

    /**
     * Only companyId must be supplied, and uid defaults to the current user. Unlike most methods
     * here, companyId has no default, so the caller chooses which company's department tree is
     * fetched.
     */
    @FormUrlEncoded
    @POST("saasweb/v6/organ/doQueryDepartTree")
    fun doQueryDepartTree(@Field("uid") uid: String = UserManager.getInstance().uid,
                          @Field("companyId") companyId: String): Observable<BaseEntity<OrganizeDepartTreeBean>>

    /**
     * Both fields have defaults, and the company id comes from getSaasCompanyId() converted to
     * String, the form most methods in this interface use.
     */
    @FormUrlEncoded
    @POST("power/project/coachList")
    fun getCoachList(@Field("uid") uid: String = UserManager.getInstance().uid, @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<EduHomeProjectList>>

    /**
     * userIdentity is sent as the string "1" unless overridden. projectId is a Long that Retrofit
     * writes with toString, so 42L is sent as projectId=42.
     */
    @FormUrlEncoded
    @POST("power/project/qryClassListByProjectId")
    fun qryClassListByProjectId(@Field("projectId") projectId: Long,
                                @Field("uid") uid: String = UserManager.getInstance().uid,
                                @Field("userIdentity") userIdentity: String = "1") : Observable<BaseEntity<EduHomeProjectClassList>>


    /**
     * Returns the same type as qryClassListByProjectId, but from a different endpoint keyed by
     * company and roleTypes (default "1") instead of a project.
     */
    @FormUrlEncoded
    @POST("knowledge/office/getClassList")
    fun getClassList(@Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(),
                     @Field("uid") uid: String = UserManager.getInstance().uid,
                     @Field("roleTypes") roleTypes: String = "1"): Observable<BaseEntity<EduHomeProjectClassList>>

    /**
     * classId is the only required value, and roleTypes defaults to "1" as in getClassList.
     */
    @FormUrlEncoded
    @POST("knowledge/office/getProjectList")
    fun getProjectList(@Field("classId") classId: String, @Field("uid") uid: String = UserManager.getInstance().uid,
                       @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(),
                       @Field("roleTypes") roleTypes: String = "1"): Observable<BaseEntity<EduHomeProjectList>>


    /**
     * Returns the same EduHomeProjectList type as getCoachList and getProjectList, with every
     * value defaulted.
     */
    @FormUrlEncoded
    @POST("power/project/companyProjectList")
    fun getCompanyProjectList(@Field("uid") uid: String = UserManager.getInstance().uid,
                              @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<EduHomeProjectList>>

    /**
     * With defaults, a call sends pageIndex=0 and pageSize=5. companyId has no default here,
     * unlike getCzcgList.
     */
    @FormUrlEncoded
    @POST("kc/taskStrategy/billboard/student/list")
    fun getStudentBillboardList(@Field("uid") uid: String = UserManager.getInstance().uid, @Field("projectId") projectId: Long,
                                @Field("companyId") companyId: String,
                                @Field("pageIndex") pageIndex: Int = 0,
                                @Field("pageSize") pageSize: Int = 5): Observable<BaseEntity<OrganizeCzbListItem>>

    /**
     * Matches getStudentBillboardList field for field and differs only in path, so both return
     * OrganizeCzbListItem and share the 0 and 5 paging defaults.
     */
    @FormUrlEncoded
    @POST("kc/taskStrategy/billboard/coach/list")
    fun getCoachBillboardList(@Field("uid") uid: String = UserManager.getInstance().uid,
                              @Field("projectId") projectId: Long,
                              @Field("companyId") companyId: String,
                              @Field("pageIndex") pageIndex: Int = 0,
                              @Field("pageSize") pageSize: Int = 5): Observable<BaseEntity<OrganizeCzbListItem>>

    /**
     * Defaults send pageIndex=0, pageSize=2 and sort=0, so a call that passes only projectId asks
     * for a two-item page. Pass other values to page further.
     */
    @FormUrlEncoded
    @POST("kc/taskStrategy/project/list")
    fun getCzcgList(@Field("uid") uid: String = UserManager.getInstance().uid, @Field("projectId") projectId: Long,
                    @Field("pageIndex") pageIndex: Int = 0,
                    @Field("pageSize") pageSize: Int = 2, @Field("sort") sort: Int = 0,
                    @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<OrganizeCZCGList>>

    /**
     * taskId, projectId and departId are Strings here, though other methods take projectId as a
     * Long. pageSize defaults to Integer.MAX_VALUE, which is sent as pageSize=2147483647.
     */
    @FormUrlEncoded
    @POST("kc/taskStrategy/myReportList")
    fun getFilterCzcgList(@Field("uid") uid: String = UserManager.getInstance().uid, @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(), @Field("taskId") taskId: String, @Field("projectId") projectId: String, @Field("departId") departId: String, @Field("pageIndex") pageIndex: Int = 0, @Field("pageSize") pageSize: Int = Integer.MAX_VALUE): Observable<BaseEntity<OrganizeFilterCZCGList>>

    /**
     * taskId and strategyId are both required Longs, and only uid and companyId have defaults.
     */
    @FormUrlEncoded
    @POST("kc/taskStrategy/strategyDetail")
    fun strategyDetail(@Field("uid") uid: String = UserManager.getInstance().uid, @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(), @Field("taskId") taskId: Long, @Field("strategyId") strategyId: Long): Observable<BaseEntity<OrganizeProjectDetailBean>>

    /**
     * Without FormUrlEncoded, both values travel in the URL query string rather than in a form
     * body, and the result is a Flowable.
     */
    @POST("section/edu/sectionList_V4")
    fun geteduHomeOrgnizeSort(@Query("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(),
                              @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<OrganizeSort>>

    /**
     * Every paging and sort value must be passed and only uid has a default. No company id is
     * sent.
     */
    @FormUrlEncoded
    @POST("interaction/listHeadlinesDynamicForEdu")
    fun dailyShowStaticData(@Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int, @Field("dynamicType") dynamicType: Int, @Field("sortMethod") sortMethod: Int, @Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<DailyStaticInfo>>


    /**
     * companyId is typed Int here and passed straight from getSaasCompanyId(), while most methods
     * convert it with toString; either way the request carries the same decimal text. isHome is
     * sent as true or false, version has a fixed default, and pageIndex and endIndex have none.
     */
    @POST("edu/teamWork/companyStartLevelWorkV2")
    fun geteduHomeStartLevelWork(@Query("companyId") companyId: Int = UserManager.getInstance().getSaasCompanyId(), @Query("uid") uid: String = UserManager.getInstance().uid, @Query("version") version: String = "20210118",
                                 @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int = 25,
                                 @Query("isHome") isHome: Boolean, @Query("endIndex") endIndex: Int): Flowable<BaseEntity<EduHomeStarworkListData>>

    /**
     * Returns the same result type as geteduHomeStartLevelWork but has no version, isHome or
     * endIndex; pageSize still defaults to 25.
     */
    @POST("edu/teamWork/allStartLevelWork")
    fun geteduHomeAllStartLevelWork(@Query("companyId") companyId: Int = UserManager.getInstance().getSaasCompanyId(), @Query("uid") uid: String = UserManager.getInstance().uid, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int = 25): Flowable<BaseEntity<EduHomeStarworkListData>>

    /**
     * labelToIdMap is sent as a single string that the caller has already encoded.
     * getHomeOrgnizeHeadlabelList and findCoachLabelByLabelId repeat this parameter pattern and
     * result type, each on its own path.
     */
    @FormUrlEncoded
    @POST("edu/teamWork/startLvWorkLabel")
    fun getHomeOrgnizeStarworklabelList(@Field("labelToIdMap") labelToIdMap: String, @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(), @Field("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>



    /**
     * sourceType defaults to 1, and the company id comes from getSaasCompanyId().
     */
    @POST("edu/tblCompanyImg/getCompanyImgList")
    fun getCompanyIntroBanner(@Query("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(),
                              @Query("sourceType") sourceType: Int = 1,
                              @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<BaseCompanyBean>>

    /**
     * This and several later methods default companyId to UserManager's companyId rather than
     * getSaasCompanyId(). Keep each method's source when editing, because the two accessors are
     * separate.
     */
    @POST("edu/operation/homeDailyQuotesInfo")
    fun getCompanyJingJu(@Query("companyId") companyId: String = UserManager.getInstance().companyId,
                         @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<CompanyJinju>>

    /**
     * Both values come from UserManager. uid comes first here, unlike in getCompanyJingJu, which
     * matters only to callers that pass arguments by position.
     */
    @POST("edu/homeConf/headBtn")
    fun getHeadBtnList(@Query("uid") uid: String = UserManager.getInstance().uid,
                       @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<EduHomeHeadBtnDatalist>>

    /**
     * Shares the result type of getHeadBtnList but uses a separate path.
     */
    @POST("edu/homeConf/jingGangBtnRedPoint")
    fun getJingangBtnRedData(@Query("uid") uid: String = UserManager.getInstance().uid, @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<EduHomeHeadBtnDatalist>>

    /**
     * The path starts with collegeAPI rather than edu, and the result is SchoolBagConfigListData
     * rather than the head button list.
     */
    @POST("collegeAPI/homeConf/schoolfellow/jinGangBtn")
    fun getJingangBtn(@Query("uid") uid: String = UserManager.getInstance().uid,
                      @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<HomeCourseDataBean.SchoolBagConfigListData>>


    /**
     * platform defaults to 1, and the company id comes from UserManager's companyId.
     */
    @POST("edu/staff/todayKnowledgement")
    fun getTodayKnowledgement(@Query("companyId") companyId: String = UserManager.getInstance().companyId,
                              @Query("uid") uid: String = UserManager.getInstance().uid,
                              @Query("platform") platform: Int = 1): Flowable<BaseEntity<HomeCourseDataBean.TodayKnowledgementListData>>

    /**
     * Takes no values from the caller, since both come from UserManager.
     */
    @POST("edu/book/data/homeListenBookModel")
    fun getHomeListenInfo(@Query("uid") uid: String = UserManager.getInstance().uid,
                          @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<HomeListenInfoListData>>


    @FormUrlEncoded
    @POST("edu/news/labelList")
    fun getHomeOrgnizeHeadlabelList(@Field("labelToIdMap") labelToIdMap: String, @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(), @Field("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>

    /**
     * pageSize comes before pageIndex here, the reverse of most methods, so callers that pass
     * arguments by position must follow this order. labelId and sortType are required.
     */
    @POST("edu/news/listpage")
    fun getHomeOrgnizeHeadlineList(@Query("pageSize") pageSize: Int, @Query("pageIndex") pageIndex: Int, @Query("labelId") labelId: String, @Query("sortType") sortType: Int, @Query("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(), @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<OrganizeHeadline>>

    /**
     * Returns the same OrganizeHeadline type as the paged list, without paging or label values.
     */
    @POST("edu/news/headline")
    fun getHomeOrgnizeHeadline(@Query("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString(),
                               @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<OrganizeHeadline>>

    /**
     * uid is nullable and has no default. Retrofit leaves a null Query value out of the URL, so a
     * null uid sends only type.
     */
    @POST("discovery/activitySectionV3")
    fun getClassroomTabList(@Query("uid") uid: String?,
                            @Query("type") type: Int): Flowable<BaseEntity<CoachSectionNameList>>

    /**
     * Mixes Field and Query: the paging, type and orderType values go in the form body, while
     * companyId goes in the URL query string.
     */
    @FormUrlEncoded
    @POST("edu/book/data/listAll")
    fun getClubListenList(@Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int, @Field("type") type: String, @Field("orderType") orderType: Int, @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<HomeCourseDataBean.ClubListenList>>

    /**
     * The Kotlin parameter orderType is sent under the name order. businessType defaults to 15,
     * and no company id is sent.
     */
    @POST("tblCollectionV2/getCollectList")
    fun getClubCollectListenList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("order") orderType: Int, @Query("listenType") listenType: String, @Query("businessType") businessType: Int = 15, @Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<HomeCourseDataBean.ClubListenList>>

    /**
     * Has the same shape as getClubListenList, including companyId in the query string, but uses
     * the listAllListen path.
     */
    @FormUrlEncoded
    @POST("edu/book/data/listAllListen")
    fun getEduHomeListenList(@Field("pageIndex") pageIndex: Int, @Field("pageSize") pageSize: Int, @Field("type") type: String, @Field("orderType") orderType: Int, @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<HomeCourseDataBean.ClubListenList>>

    /**
     * ideaIdList is a single string built by the caller, and companyId has no default.
     */
    @FormUrlEncoded
    @POST("idea/ideaDynamicData")
    fun ideaDynamicData(@Field("uid") uid: String = UserManager.getInstance().uid,
                        @Field("ideaIdList") ideaIdList: String,
                        @Field("companyId") companyId: String): Flowable<BaseEntity<IdeaDynamicData.RT>>

    /**
     * The result is a plain map from String to String rather than a bean.
     */
    @POST("tblNewCourse/getNewCourse")
    fun getNewCourseRemind(@Query("uid") uid: String = UserManager.getInstance().uid,
                           @Query("companyId") companyId: String = UserManager.getInstance().companyId): Flowable<BaseEntity<Map<String, String>>>

    /**
     * Sends only uid.
     */
    @FormUrlEncoded
    @POST("interaction/headlinesLabelForEduV2")
    fun getHeadLinesLabel(@Field("uid") uid: String = UserManager.getInstance().uid): Observable<BaseEntity<HeadLinesLabelList>>

    /**
     * Every value is a String with no default, so callers must format the numeric paging values
     * themselves. projectIds and classIds are nullable and are left out of the URL when null.
     */
    @POST("kc/task/student/list")
    fun getStudentBagTaskList(@Query("uid") uid: String,
                              @Query("companyId") companyId: String,
                              @Query("projectIds") projectIds: String?,
                              @Query("classIds") classIds: String?,
                              @Query("pageIndex") pageIndex: String,
                              @Query("pageSize") pageSize: String,
                              @Query("sortType") sortType: String,
                              @Query("isNeedItemList") isNeedItemList: String,
                              @Query("isNeedCount") isNeedCount: String,
                              @Query("sortMethod") sortMethod: String): Observable<BaseEntity<SchoolbagTaskListTemp>>

    /**
     * qryStudentReportList, qryProposal and qryCoachStrategyList take the same three fields, with
     * only projectId required, and differ only in path and result type.
     */
    @FormUrlEncoded
    @POST("kc/projectIndex/qryStudentReportList")
    fun qryStudentReportList(@Field("uid") uid: String = UserManager.getInstance().uid,
                             @Field("projectId") projectId: Long,
                             @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<OrganizeCzfxGsjyList>>

    @FormUrlEncoded
    @POST("kc/projectIndex/qryProposal")
    fun qryProposal(@Field("uid") uid: String = UserManager.getInstance().uid,
                    @Field("projectId") projectId: Long,
                    @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<OrganizeCzfxJylxList>>

    @FormUrlEncoded
    @POST("kc/projectIndex/qryCoachStrategyList")
    fun qryCoachStrategyList(@Field("uid") uid: String = UserManager.getInstance().uid,
                             @Field("projectId") projectId: Long,
                             @Field("companyId") companyId: String = UserManager.getInstance().getSaasCompanyId().toString()): Observable<BaseEntity<OrganizeCzfxCzcgList>>

    /**
     * Unlike the three project queries above, companyId has no default and no projectId is sent.
     */
    @FormUrlEncoded
    @POST("kc/projectIndex/qrySummaryList")
    fun qrySummaryList(@Field("uid") uid: String = UserManager.getInstance().uid,
                       @Field("companyId") companyId: String): Observable<BaseEntity<OrganizeHzbItem>>


    /**
     * Each map entry becomes a query parameter, so the caller supplies every name and value,
     * including uid, and nothing has a default.
     */
    @POST("edu/usercoach/focusOnCoach")
    fun focusOnCoach(@QueryMap map: Map<String, String>): Flowable<BaseEntity<Any>>

     /**
      * The default company id comes from getCompanyId(), the same UserManager accessor that
      * getCompanyJingJu reads, not from getSaasCompanyId().
      */
     @FormUrlEncoded
     @POST("edu/usercoach/labelList")
     fun findCoachLabelByLabelId(
        @Field("labelToIdMap") labelToIdMap: String,
        @Field("companyId") companyId: String = UserManager.getInstance().getCompanyId(),
        @Field("uid") uid: String = UserManager.getInstance().getUid()
     ): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>

    /**
     * Sends only uid, which has a default.
     */
    @POST("tblReadBookController/readBookLabel")
    fun readBookLabel_L1(@Query("uid") uid: String =UserManager.getInstance().getUid()): Flowable<BaseEntity<HomeBookLabelInfo>>

    /**
     * businessType must be passed. type is nullable and is left out of the URL when null. The
     * result maps String keys to Int values.
     */
    @POST("tblCollectionV2/getCollectNumber")
    fun getCollectNumber(@Query("uid") uid: String =UserManager.getInstance().getUid(), @Query("businessType") businessType: Int, @Query("type") type: String?): Flowable<BaseEntity<Map<String,Int>>>
}
