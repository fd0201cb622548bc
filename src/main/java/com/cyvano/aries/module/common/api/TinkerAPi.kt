/*
 * Retrofit endpoint posting uid and appVersion as query parameters, returning a string map wrapped
 * in BaseEntity as a Flowable.
 */
package com.cyvano.aries.module.common.api

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.Query

interface TinkerAPi {

    @POST("appRepair/getAppRepairPackage")
    fun getTinkerPatch(@Query("uid") uid: String, @Query("appVersion") appVersion: String): Flowable<BaseEntity<Map<String, String>>>


}
