/*
 * Declares the Retrofit endpoints for the club home screens: daily course, knowledge videos,
 * shared notes and videos, club update content, banners, listening books, knowledge-square data
 * and ranks, learning columns and entrepreneur content. Every method returns an RxJava Flowable of
 * BaseEntity. @Query values go in the URL, and @Field values go in a form body. Defaults that read
 * UserManager are evaluated at each call.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.ChildBannerSortData
import com.aries.common.bean.ConvesationBossGuestList
import com.aries.common.bean.HomeSquareData
import com.aries.common.bean.HomeSquareRankUrlBean
import com.aries.common.bean.RecentStudyPeopleNumData
import com.aries.common.bean.recommd.RecommendTheoryList
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.fragment.main.company.bean.CompanyDiailyCourse
import com.cyvano.aries.module.fragment.main.company.bean.ComponyRankListData
import com.cyvano.aries.module.newaries.databean.ClubUpdatedWrapListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.lantalio.net.netr.bean.BaseEntity

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeClubApi {

    /**
     * companyId has no default here, unlike in getKnowledgementVideoList and
     * getEntrepreneurActivityList, so the caller must supply it.
     */
    @POST("dailyCourse/queryTodayCourse")
    fun getDiailyCourse(@Query("companyId") companyId: String): Flowable<BaseEntity<CompanyDiailyCourse>>

    /**
     * The Kotlin parameter size is sent as pageSize and defaults to 15. Only pageNum is required:
     * for example, getKnowledgementVideoList(2) requests page 2, with 15 items, for the current
     * user and company.
     */
    @POST("edu/staff/todayKnowledgementPaged")
    fun getKnowledgementVideoList(@Query("pageNum") pageNum: Int,
                                  @Query("pageSize") size: Int = 15,
                                  @Query("uid") uid: String = UserManager.getInstance().uid,
                                  @Query("companyId") companyId: String = UserManager.getInstance().companyId,
                                  @Query("platform") platform: Int = 1): Flowable<BaseEntity<HomeCourseDataBean.TodayKnowledgementListData>>

    /**
     * Uses the same response type as getKnowledgementVideoList but a different path, and sends no
     * page size or companyId.
     */
    @POST("staff/todayKnowledgement")
    fun getTodayKnowledgement(@Query("pageNum") pageNum: Int,
                              @Query("uid") uid: String = UserManager.getInstance().uid,
                              @Query("platform") platform: Int = 1): Flowable<BaseEntity<HomeCourseDataBean.TodayKnowledgementListData>>


    /**
     * pageFrom and pageNum have no defaults and sit among defaulted fields, so Kotlin callers must
     * pass them by name. All four values go in the form body.
     */
    @FormUrlEncoded
    @POST("StudyShareController/learnTogetherNoteIsland_V2")
    fun getLearnTogetherNoteList(@Field("uid") uid: String = UserManager.getInstance().uid,
                                 @Field("pageFrom") pageFrom: Int,
                                 @Field("pageSize") pageSize: Int = 20,
                                 @Field("pageNum") pageNum: Int): Flowable<BaseEntity<HomeCourseDataBean.CoursePreviewNoteListData>>


    /**
     * Follows the same pattern as getLearnTogetherNoteList, except that pageSize comes before
     * pageFrom. Named arguments make that ordering irrelevant.
     */
    @FormUrlEncoded
    @POST("StudyShareController/learnTogetherStudyShares")
    fun getStudySharesVideoList(@Field("uid") uid: String = UserManager.getInstance().uid,
                                @Field("pageSize") pageSize: Int = 20,
                                @Field("pageFrom") pageFrom: Int,
                                @Field("pageNum") pageNum: Int): Flowable<BaseEntity<RecommendVideoList>>


    /**
     * userLoginTime is required and is sent exactly as given. uid defaults to the current user and
     * platform defaults to 1.
     */
    @POST("clubUpdateContent/getUpdateClubOperationContent")
    fun getUpdateContentList(@Query("uid") uid: String = UserManager.getInstance().uid, @Query("userLoginTime") userLoginTime: String, @Query("platform") platform: Int = 1): Flowable<BaseEntity<ClubUpdatedWrapListData>>

    /**
     * Takes the same parameters as getUpdateContentList but returns a string map instead of the
     * content list.
     */
    @POST("clubUpdateContent/getUpdateClubOperationContentNum")
    fun getUpdateContentNum(@Query("uid") uid: String = UserManager.getInstance().uid, @Query("userLoginTime") userLoginTime: String, @Query("platform") platform: Int = 1): Flowable<BaseEntity<Map<String, String>>>

    /**
     * journalType is required. Because it follows the defaulted uid, it must be passed by name.
     */
    @POST("discovery/childBannerSortV2")
    fun getConversationBossBanner(@Query("uid") uid: String = UserManager.getInstance().uid, @Query("journalType") journalType: Int, @Query("platform") platform: Int = 1): Flowable<BaseEntity<ChildBannerSortData>>


    @POST("entrepreneur/data/recommendEntrepreneur")
    fun getRecommendEntrepreneurList(): Flowable<BaseEntity<ConvesationBossGuestList>>

    /**
     * Uses the same path as HomeBookReadingApi.getBanner, but sends only type, without companyId.
     */
    @POST("banner/listBannerData")
    fun getBanner(@Query("type") type: String): Flowable<BaseEntity<BannerBean>>
    //获取轮播图,type 由调用方传入

    @FormUrlEncoded
    @POST("book/data/findBookById")
    fun getClubListenInfo(@Field("uid") uid: String,
                          @Field("id") id: Int): Flowable<BaseEntity<HomeCourseDataBean.ClubListenBean>>

    /**
     * Nothing here comes from UserManager. The caller supplies both uid and offsetDays.
     */
    @POST("baiduStatistics/getStatisticsData")
    fun getRecentStudyPeopleNum(@Query("uid") uid: String,
                                @Query("offsetDays") offsetDays: Int): Flowable<BaseEntity<RecentStudyPeopleNumData>>

    /**
     * getRankUrl and getSquareData take the same two required query values and differ only in path
     * and response type.
     */
    @POST("knowledgeSquareData/getRankUrl")
    fun getRankUrl(@Query("uid") uid: String,
                   @Query("platform") platform: Int): Flowable<BaseEntity<HomeSquareRankUrlBean>>

    @POST("knowledgeSquareData/getSquareData")
    fun getSquareData(@Query("uid") uid: String,
                      @Query("platform") platform: Int): Flowable<BaseEntity<HomeSquareData>>

    /**
     * isHome, pageNum, size, uid and platform are all caller-supplied, with no defaults.
     * getSquarePersonalRank takes the same set and returns the personal rank list.
     */
    @POST("knowledgeSquareData/getCompanyRank")
    fun getSquareCompanyRank(@Query("isHome") isHome: Boolean,
                             @Query("pageNum") pageNum: Int,
                             @Query("size") size: Int,
                             @Query("uid") uid: String,
                             @Query("platform") platform: Int): Flowable<BaseEntity<ComponyRankListData.ComponyComponyRankList>>

    @POST("knowledgeSquareData/getPersonalRank")
    fun getSquarePersonalRank(@Query("isHome") isHome: Boolean,
                              @Query("pageNum") pageNum: Int,
                              @Query("size") size: Int,
                              @Query("uid") uid: String,
                              @Query("platform") platform: Int): Flowable<BaseEntity<ComponyRankListData.ComponyPersonRankList>>

    /**
     * getLearnColumn and getSelectLearnColumn send no parameters, and both return
     * RecommendTheoryList.
     */
    @POST("learnColumn/data/getLearnColumn")
    fun getLearnColumn(): Flowable<BaseEntity<RecommendTheoryList>>

    @POST("learnColumn/data/selectLearnColumn")
    fun getSelectLearnColumn(): Flowable<BaseEntity<RecommendTheoryList>>

    @FormUrlEncoded
    @POST("book/data/listAll")
    fun getClubListenList(@Field("pageIndex") pageIndex: Int,
                          @Field("pageSize") pageSize: Int,
                          @Field("type") type: Int,
                          @Field("orderType") orderType: Int): Flowable<BaseEntity<HomeCourseDataBean.ClubListenList>>

    @POST("entrepreneur/data/listAll")
    fun getClubEntrepreneurLabelList(): Flowable<BaseEntity<HomeCourseDataBean.ClubEntrepreneurLabelData>>

    /**
     * uid may be null, in which case Retrofit leaves that query value out. platform is a String
     * here, not an Int.
     */
    @POST("staff/entrepreneurShare")
    fun getBossShareVideoList(@Query("uid") uid: String?, @Query("platform") platform: String): Flowable<BaseEntity<RecommendVideoList>>

    /**
     * pageIndex is the only value without a default, so it must be passed by name. pageSize
     * defaults to 15.
     */
    @POST("edu/entrepreneurActivity/entrepreneurActivityList")
    fun getEntrepreneurActivityList(@Query("uid") uid: String = UserManager.getInstance().uid,
                                    @Query("companyId") companyId: String = UserManager.getInstance().companyId,
                                    @Query("pageIndex") pageIndex: Int,
                                    @Query("pageSize") pageSize: Int = 15): Flowable<BaseEntity<HomeCourseDataBean.EntrepreneurActivityListData>>

    /**
     * The parameter is named uid, but it is sent as the companyId query value and defaults to the
     * current company id.
     */
    @POST("edu/studyShareController/getRecommendCommonModules")
    fun getRecommendModuleList(@Query("companyId") uid: String = UserManager.getInstance().companyId): Flowable<BaseEntity<HomeCourseDataBean.RecommendCommonModulesDataList>>


}
