/*
 * Declares the Retrofit endpoints for company data. Every call is a POST whose arguments travel as
 * URL query values through @Query, or as a sorted @QueryMap for the red-dot call, and every answer
 * is wrapped in BaseEntity. In CompanyPresenter, methods returning Flowable are passed to execute
 * and those returning Observable to executeObservable, so the return type fixes which path a
 * caller takes. Retrofit leaves out a @Query whose value is null, so a nullable id that is null is
 * simply not sent.
 */
package com.cyvano.aries.module.fragment.main.company.api

import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeCourseList
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.bean.meetcircle.OrganizeTopH5List
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.aries.common.bean.meetcircle.OrganizeLeaderBoardData
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeCoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankData
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.company.bean.UserCompanySaasBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.TreeMap

/**
 * Company (SaaS tenant) requests of the main screens.
 */
interface CompanySaasApi {

    /** Newest ids of the club and course content ("club", "course"), for the bottom red dots. */
    @POST("edu/homeConf/mainBottomReddot")
    fun getMainBottomReddot(@QueryMap params: TreeMap<String, Any>): Flowable<BaseEntity<Map<String, String>>>

    /**
     * Answers with the UserCompanySaasBean of uid; a null uid drops out of the query.
     */
    @POST("saas/company/ensureHasSaas")
    fun ensureHasSaas(@Query("uid") uid: String?): Flowable<BaseEntity<UserCompanySaasBean>>

    /** {"data": page index 1-5} of the tab the main screen opens on */
    @POST("saas/company/landingPageIndex")
    fun getlandingPageIndex(@Query("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * Lists the companies of uid as a SaasListDataBean.
     */
    @POST("saas/company/saasList")
    fun getSaasList(@Query("uid") uid: String?): Flowable<BaseEntity<SaasListDataBean>>

    /**
     * The body is typed Any, so the answer carries nothing typed beyond the BaseEntity wrapper.
     */
    @POST("saas/company/chooseSaas")
    fun chooseSaas(@Query("uid") uid: String?, @Query("companyId") companyId: String?): Flowable<BaseEntity<Any>>

    // ---- organisation home

    @POST("saas/organize/coachRankData")
    fun getCoachRankData(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                         @Query("type") type: Int, @Query("pageIndex") pageIndex: Int, @Query("sortMethod") sortMethod: Int): Flowable<BaseEntity<OrgnizeCoachRankData>>

    /**
     * Takes no pageIndex, unlike coachRankData; the times and sortMethod are sent as plain
     * numbers.
     */
    @POST("saas/organize/produceRankData")
    fun getProduceRankData(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                           @Query("type") type: Int, @Query("sortMethod") sortMethod: Int): Flowable<BaseEntity<OrgnizeProduceRankData>>

    /**
     * queryType, sortType and courseType are non-null Strings; a null courseId is left out of the
     * query.
     */
    @POST("saas/organize/learningRankingData")
    fun learningRankingData(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("queryType") queryType: String, @Query("sortType") sortType: String,
                            @Query("courseId") courseId: String?, @Query("courseType") courseType: String): Flowable<BaseEntity<OrganizeLeaderBoardData>>

    /**
     * Takes only companyId and answers with CoachRankData, the same type as managerRankTab.
     */
    @POST("saas/organize/coachRankTab")
    fun getCoachRankTab(@Query("companyId") companyId: String?): Flowable<BaseEntity<CoachRankData>>

    /**
     * Same shape as coachRankTab, under the manager path.
     */
    @POST("saas/organize/managerRankTab")
    fun getManagerRankTab(@Query("companyId") companyId: String?): Flowable<BaseEntity<CoachRankData>>

    /**
     * Returns Observable rather than Flowable, so it goes through executeObservable.
     */
    @POST("saas/produce/unReadNum")
    fun queryProduceUnReadNum(@Query("companyId") companyId: String?, @Query("tag") tag: Int): Observable<BaseEntity<Map<String, Int>>>

    /**
     * pageIndex, produceSort and tag are Ints sent as decimal query values.
     */
    @POST("saas/produce/list")
    fun queryProduceList(@Query("companyId") companyId: String?, @Query("pageIndex") pageIndex: Int, @Query("produceSort") produceSort: Int,
                         @Query("tag") tag: Int): Observable<BaseEntity<OrganizeProduceList>>

    /**
     * id is the report's Long id; the body is typed Any.
     */
    @POST("saas/produce/see")
    fun seeProduce(@Query("id") id: Long): Observable<BaseEntity<Any>>

    /**
     * fromHome is sent as "true" or "false"; a null keyword, uid or companyId is left out.
     */
    @POST("saas/daily/showData")
    fun dailyShowData(@Query("fromHome") fromHome: Boolean, @Query("uid") uid: String?, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                      @Query("keyword") keyword: String?, @Query("companyId") companyId: String?, @Query("titbitSort") titbitSort: String): Observable<BaseEntity<DailyStaticInfo>>

    /**
     * Keyed by uid and pageIndex only, with no companyId.
     */
    @POST("saas/daily/showDataPublished")
    fun dailyShowDataPublished(@Query("uid") uid: String?, @Query("pageIndex") pageIndex: Int, @Query("titbitSort") titbitSort: String): Observable<BaseEntity<DailyStaticInfo>>

    /**
     * Takes uid and no showId, while updateShow takes showId and no uid;
     * CompanyPresenter.saveDailyShow picks one by whether showId is empty.
     */
    @POST("saas/daily/saveShow")
    fun saveDailyShow(@Query("uid") uid: String?, @Query("showText") showText: String?, @Query("companyId") companyId: String?, @Query("companyName") companyName: String?,
                      @Query("classId") classId: String?, @Query("className") className: String?): Observable<BaseEntity<Any>>

    /**
     * The same fields as saveShow, with showId in place of uid.
     */
    @POST("saas/daily/updateShow")
    fun updateDailyShow(@Query("showId") showId: String?, @Query("showText") showText: String?, @Query("companyId") companyId: String?, @Query("companyName") companyName: String?,
                        @Query("classId") classId: String?, @Query("className") className: String?): Observable<BaseEntity<Any>>

    /**
     * Flowable answer; a null courseId is left out of the query.
     */
    @POST("saas/organize/learningRankingsConfig")
    fun learningRankingsConfig(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("courseId") courseId: String?,
                               @Query("courseType") courseType: String): Flowable<BaseEntity<OrganizeLeaderBoard>>

    /**
     * type is a String, so section codes travel as text.
     */
    @POST("saas/organize/courseListForOrganization")
    fun courseListForOrganization(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("type") type: String): Flowable<BaseEntity<OrganizeCourseList>>

    /**
     * classIds is a single String, while courseId and courseType are non-null; the answer maps
     * string keys to counts.
     */
    @POST("saas/organize/statisticsNum")
    fun statisticsNum(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("classIds") classIds: String?, @Query("courseId") courseId: String,
                      @Query("courseType") courseType: String, @Query("type") type: Int): Flowable<BaseEntity<Map<String, Int>>>

    /**
     * The only path here outside saas/, and it takes pageFrom and pageNum together with pageSize.
     */
    @POST("TheSeniorSaidController/listTheSeniorSaidNoteForEdu")
    fun getNoteIslandList(@Query("uid") uid: String?, @Query("companyId") companyId: String?, @Query("courseId") courseId: String?, @Query("courseType") courseType: String?,
                          @Query("pageFrom") pageFrom: Int, @Query("pageSize") pageSize: Int, @Query("pageNum") pageNum: Int,
                          @Query("sortMethod") sortMethod: Int): Flowable<BaseEntity<HomeCourseDataBean.OrnizeNoteIslandListData>>

    /**
     * Takes only companyId, with no time range or sort, unlike homeList.
     */
    @POST("saas/produce/homeListV2")
    fun queryProduceHomeListV2(@Query("companyId") companyId: String?): Flowable<BaseEntity<OrganizeProduceComposeBean>>

    /**
     * time is a String, so the caller turns the millis into text before the call.
     */
    @POST("saas/produce/statistics")
    fun queryProduceStatistics(@Query("time") time: String, @Query("companyId") companyId: String?): Flowable<BaseEntity<OrganizeProduceStatisticsList>>

    /**
     * Flowable answer; CompanyPresenter's Observable overload converts it with toObservable.
     */
    @POST("saas/organize/monthCloudClassLearning")
    fun getMonthCloudClassLearning(@Query("monthDate") monthDate: Long, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                                   @Query("companyId") companyId: String?): Flowable<BaseEntity<OrgnizeMonthCloudclassListData>>

    /**
     * Takes only companyId and returns Observable.
     */
    @POST("saas/organize/h5Tab")
    fun queryOrganizeH5Tab(@Query("companyId") companyId: String?): Observable<BaseEntity<OrganizeTopH5List>>

    /**
     * Same OrganizeProduceList answer as saas/produce/list, but selected by a time range instead
     * of a page and tag.
     */
    @POST("saas/produce/homeList")
    fun queryProduceHomeList(@Query("companyId") companyId: String?, @Query("startTime") startTime: Long, @Query("endTime") endTime: Long,
                             @Query("produceSort") produceSort: Int): Observable<BaseEntity<OrganizeProduceList>>

    /**
     * The time range comes before companyId in this signature, unlike most calls here.
     */
    @POST("saas/organize/studyAIReport")
    fun queryStudyAIReport(@Query("startTime") startTime: Long, @Query("endTime") endTime: Long, @Query("companyId") companyId: String?): Observable<BaseEntity<OrganizeAIReportWrapper>>
}
