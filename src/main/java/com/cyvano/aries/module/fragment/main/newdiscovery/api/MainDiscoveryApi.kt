package com.cyvano.aries.module.fragment.main.newdiscovery.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.ConvesationBossGuestList
import com.aries.common.bean.ConvesationBossVideoList
import com.aries.common.bean.recommd.RecommendArticleList
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.Query

/** The parts of an entrepreneur activity (对话企业家): its banners, videos and guests. */
interface MainDiscoveryApi {

    @POST("edu/entrepreneurActivity/activityBanner")
    fun getConversationBossBanner(@Query("activityId") activityId: String?, @Query("uid") uid: String?): Flowable<BaseEntity<BannerBean>>

    @POST("edu/entrepreneurActivity/activityVideoList")
    fun getConverBossVideoList(@Query("activityId") activityId: String?, @Query("uid") uid: String?): Flowable<BaseEntity<ConvesationBossVideoList>>

    @POST("edu/entrepreneurActivity/activityGuest")
    fun getEntrepreneurActivityGuest(@Query("activityId") activityId: String?, @Query("uid") uid: String?): Flowable<BaseEntity<ConvesationBossGuestList>>

    /** A page of the students' study reports of the nature course, from the cursor pageNum (0 the first). */
    @POST("natureCourse/studentsLearnReportPaged")
    fun getRecommStudentsLearnReportPaged(@Query("uid") uid: String?, @Query("pageNum") pageNum: Int): Flowable<BaseEntity<RecommendArticleList>>
}
