/*
 * Declares the HTTP endpoints behind the discovery, coach, nature-course and symbiosis screens as
 * a Retrofit service interface, each call returning an RxJava Flowable of a BaseEntity wrapper
 * around a response bean. Retrofit builds the implementation, so the Retrofit instance needs an
 * RxJava call adapter, and each request is sent only when the Flowable is subscribed. Most calls
 * are POSTs whose values travel as query-string parameters. Only getSeniorSaidVideoList sends a
 * form-encoded body. List calls page with pageNum and pageSize, mostly defaulting to page 0 with
 * 10 items.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.recommd.CoachAlbumBean
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.bean.recommd.LikeStateBean
import com.aries.common.bean.recommd.NatureCourseVideoList
import com.aries.common.bean.recommd.NatureEnterprise
import com.aries.common.bean.recommd.RecommendActivityList
import com.aries.common.bean.recommd.RecommendArticleList
import com.aries.common.bean.recommd.RecommendCoachBean
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.bean.recommd.SymbioticAlbumList
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin evaluates each default argument at call time, so uid is read from UserManager on every
 * call and follows whichever user is current. Parameters without defaults that follow defaulted
 * ones must be passed by name; for example, getCoachLikeState(businessId = "x") sends the current
 * uid, businessId=x and businessType=8. The {PATH} methods differ in how the path is encoded.
 * getWonderVideoList and getCoursePreviewVideoList mark it encoded, so a value such as a/b stays
 * two segments. activityList and reviewList escape it, so a/b becomes a%2Fb/activityList.
 */
interface SymbiosisApi {

    /**
     *  共生
     */
    /**
     * @Description:  共生共创专辑详情列表
     */
    @POST("holism/albumInfo")
    fun getHolismAlbum(@Query("uid") uid:String = UserManager.getInstance().uid,
                       @Query("pageNum") pageNum:Int = 0,
                       @Query("isHome") isHome:Boolean = true,
                       @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<SymbioticAlbumList>>

    /**
     * @Description: 获取点赞状态
     */
    @POST("publicBusinessComponentBehavior/queryBusinessBehaviorLikeData")
    fun getCoachLikeState(@Query("uid") uid:String = UserManager.getInstance().uid,
                          @Query("businessId") businessId: String,
                          @Query("businessType") businessType: Int = 8):Flowable<BaseEntity<LikeStateBean>>

    /**
     * @Description: 获取活动banner
     */
    @POST("banner/listBannerData")
    fun getBanner(@Query("type") type:String):Flowable<BaseEntity<BannerBean>>

    /**
     * @Description: 知行教练 - 教练回顾接口
     * @param pageNum,pageSize
     */
    @POST("knowledgeCoachActivity/pastReviewList")
    fun getCoachReviewList(@Query("uid") uid:String = UserManager.getInstance().uid,
                           @Query("pageNum") pageNum: Int = 0,
                           @Query("pageSize") pageSize: Int = 10
    ):Flowable<BaseEntity<RecommendCoachBean>>

    /**
     * @Description: 能量站
     */
    @POST("discovery/activitySection_V2")
    fun getCoachSectionName(@Query("uid") uid: String = UserManager.getInstance().uid,
                            @Query("type") type: String):Flowable<BaseEntity<CoachSectionNameList>>

    /**
     * @Description: 知行教练 - 学员列表接口
     */
    @POST("knowledgeCoachActivity/getKnowledgeCoachActivityStudent")
    fun getCoachStudentList(@Query("uid") uid:String = UserManager.getInstance().uid,
                            @Query("pageNum") pageNum:Int = 0,
                            @Query("isHome") isHome:Boolean = true,
                            @Query("pageSize") pageSize:Int = 10,
                            @Query("type") type: Int = 1,
                            @Query("eventModuleId") eventModuleId: Int = -1):Flowable<BaseEntity<RecommendCoachStudentList>>

    /**
     * @Description: 知行教练 - 内容列表接口
     * @param  pageNum,pageSize,type
     */
    @POST("knowledgeCoachActivity/getKnowledgeCoachActivityContent")
    fun getCoachVideoList(@Query("uid") uid:String = UserManager.getInstance().uid,
                          @Query("pageNum") pageNum:Int = 0,
                          @Query("isHome") isHome:Boolean = true,
                          @Query("pageSize") pageSize:Int = 10,
                          @Query("type") type: Int = 1,
                          @Query("eventModuleId") eventModuleId: Int = -1):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * @Description: 往期回顾详情
     */
    @POST("knowledgeCoachActivity/pastReviewDetail")
    fun getCoachDetail(@Query("uid") uid:String = UserManager.getInstance().uid,
                       @Query("eventModuleId") eventModuleId: Int = 0):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * @Description: 听见后话 专辑列表
     */
    @POST("knowledgeCoachActivity/pastReviewAlbum")
    fun getCoachAlbum(@Query("uid") uid:String = UserManager.getInstance().uid,
                      @Query("isHome") isHome:Boolean = true,
                      @Query("eventModuleId") eventModuleId: Int = -1):Flowable<BaseEntity<CoachAlbumBean>>

    /**
     * @Description: 天然好课
     */
    @GET("natureCourse/getEnterprise")
    fun getNatureCourseEnterprise():Flowable<BaseEntity<NatureEnterprise>>

    /**
     * 企业佳作
     */
    @GET("natureCourse/statistic")
    fun getNatureCourseStatistic():Flowable<BaseEntity<Map<String,Int>>>

    /**
     * @Description: 天然好课 - 获取课堂录像/优秀课堂
     */
    @POST("classtool/album/classSource")
    fun getNatureCourseVideoOrPic(@Query("classId") classId: Int,
                                  @Query("type") type: Int):Flowable<BaseEntity<NatureCourseVideoList>>

    /**
     * 企业佳作更多跳转web
     */
    @GET("natureCourse/pastCompanyBannerUrl")
    fun pastCompanyBannerUrl():Flowable<BaseEntity<Map<String,String>>>

    /**
     * new推荐_前辈说
     */
    @FormUrlEncoded
    @POST("TheSeniorSaidController/listTheSeniorSaidDate_v2")
    fun getSeniorSaidVideoList(@Field("uid") uid:String = UserManager.getInstance().uid,
                               @Field("pageSize") pageSize:Int = 20,
                               @Field("courseId") courseId:String,
                               @Field("pageFrom") pageFrom:Int,
                               @Field("type") type:String,
                               @Field("pageNum") pageNum:Int):Flowable<BaseEntity<SeniorSaidVideoListData>>

    /**
     * @Description: 觉知态 - 创新实验室/观吾止创接口
     */
    @POST("{PATH}")
    fun getWonderVideoList(@Path("PATH",encoded = true) path: String,
                           @Query("uid") uid: String = UserManager.getInstance().uid,
                           @Query("pageNum") pageNum:Int = 0,
                           @Query("isHome") isHome:Boolean = true,
                           @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * @Description: 知行教练活动
     */
    @POST("{PATH}/activityList")
    fun activityList(@Path("PATH") path: String,
                    @Query("uid") uid:String = UserManager.getInstance().uid,
                    @Query("pageNum") pageNum:Int = 0,
                    @Query("isHome") isHome:Boolean = true,
                    @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendActivityList>>

    /**
     * @Description: 知行教练期刊
     */
    @POST("{PATH}/reviewList")
    fun reviewList(@Path("PATH") path: String,
                   @Query("uid") uid:String = UserManager.getInstance().uid,
                   @Query("pageNum") pageNum:Int = 0,
                   @Query("isHome") isHome:Boolean = true,
                   @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendArticleList>>

    /**
     * 课程预览视频列表
     */
    @POST("{PATH}")
    fun getCoursePreviewVideoList(@Path("PATH",encoded = true) path: String,
                                  @Query("uid") uid: String = UserManager.getInstance().uid,
                                  @Query("pageNum") pageNum: Int,
                                  @Query("courseId") courseId: String,
                                  @Query("pageFrom") pageFrom: Int = 2,
                                  @Query("pageSize") pageSize: Int = 20): Flowable<BaseEntity<RecommendVideoList>>


    /**
     * 知行教练 - 教练心声 创客心声
     */
    @POST("openCourse/studentsShare")
    fun studentsShare(@Query("uid") uid:String = UserManager.getInstance().uid,
                      @Query("pageNum") pageNum:Int = 0,
                      @Query("isHome") isHome:Boolean = true,
                      @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * 共生共创创业分享
     */
    @POST("openCourse/entrepreneurSharing")
    fun entrepreneurSharing(@Query("uid") uid:String = UserManager.getInstance().uid,
                            @Query("pageNum") pageNum:Int = 0,
                            @Query("isHome") isHome:Boolean = true,
                            @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * 知行智创 - 心智进化 - 会话
     */
    @POST("readingParty/conversation")
    fun readingPartyConversation(@Query("uid") uid:String = UserManager.getInstance().uid,
                            @Query("pageNum") pageNum:Int = 0,
                            @Query("isHome") isHome:Boolean = true,
                            @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * 知行智创 - 心智进化 - 心流共振
     */
    @POST("readingParty/newIdeas")
    fun readingPartyNewIdeas(@Query("uid") uid:String = UserManager.getInstance().uid,
                            @Query("pageNum") pageNum:Int = 0,
                            @Query("isHome") isHome:Boolean = true,
                            @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendVideoList>>

    /**
     * 共生共创 - 学习群成员分享
     */
    @POST("studyClub/shareArticle")
    fun shareArticle(@Query("uid") uid:String = UserManager.getInstance().uid,
                     @Query("pageNum") pageNum:Int = 0,
                     @Query("isHome") isHome:Boolean = true,
                     @Query("pageSize") pageSize:Int = 10):Flowable<BaseEntity<RecommendArticleList>>


}
