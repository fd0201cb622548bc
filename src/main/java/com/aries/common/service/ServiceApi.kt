/*
 * Declares six Retrofit form POSTs on the user and company paths. Each sends its arguments as
 * url-encoded form fields and returns a Flowable of the shared BaseEntity envelope.
 * ServicePresenter subscribes to that Flowable off the main thread.
 */
package com.aries.common.service

import com.aries.common.bean.CompanyLogo
import com.aries.common.bean.LoginResult
import com.aries.common.bean.ShareRecommendationBean
import com.aries.common.bean.recommd.UserJobsBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The account requests of [ServicePresenter], on the main host. */
interface ServiceApi {
    /**
     * The caller does not pass the ticket here; ServicePresenter reads it from the preferences
     * saved at login.
     */
    @FormUrlEncoded
    @POST("user/autoLogin")
    fun autoLogin(@Field("uid") uid: String?, @Field("ticket") ticket: String?): Flowable<BaseEntity<LoginResult>>

    @FormUrlEncoded
    @POST("user/getUserInfo")
    fun getUserInfo(@Field("uid") uid: String?): Flowable<BaseEntity<LoginResult>>

    @FormUrlEncoded
    @POST("user/getRecommendation")
    fun getRecommendation(@Field("uid") uid: String?, @Field("type") type: String?): Flowable<BaseEntity<ShareRecommendationBean>>

    @FormUrlEncoded
    @POST("user/getUserWorkAndJob")
    fun getUserWorkAndJob(@Field("uid") uid: String?): Flowable<BaseEntity<UserJobsBean>>

    /**
     * Logout's answer reaches the view's onNotifyUserExieActiono.
     */
    @FormUrlEncoded
    @POST("user/logout")
    fun notifyUserExitAction(@Field("uid") uid: String?, @Field("deviceId") deviceId: String?, @Field("type") type: String?): Flowable<BaseEntity<LoginResult>>

    @FormUrlEncoded
    @POST("company/queryCompanyLogoByCompanyId")
    fun queryCompanyLogoByCompanyId(@Field("companyId") companyId: String?): Flowable<BaseEntity<CompanyLogo>>
}
