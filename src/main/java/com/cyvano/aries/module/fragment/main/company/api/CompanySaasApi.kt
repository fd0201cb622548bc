package com.cyvano.aries.module.fragment.main.company.api

import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.company.bean.UserCompanySaasBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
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

    @POST("saas/company/ensureHasSaas")
    fun ensureHasSaas(@Query("uid") uid: String?): Flowable<BaseEntity<UserCompanySaasBean>>

    /** {"data": page index 1-5} of the tab the main screen opens on */
    @POST("saas/company/landingPageIndex")
    fun getlandingPageIndex(@Query("uid") uid: String?): Flowable<BaseEntity<Map<String, Int>>>

    @POST("saas/company/saasList")
    fun getSaasList(@Query("uid") uid: String?): Flowable<BaseEntity<SaasListDataBean>>

    @POST("saas/company/chooseSaas")
    fun chooseSaas(@Query("uid") uid: String?, @Query("companyId") companyId: String?): Flowable<BaseEntity<Any>>
}
