// Stand-in for the private sign-in module: its HTTP API (com.zhu.common.signin.retrofit).
package com.zhu.common.signin.retrofit

import com.lantalio.net.netr.bean.BaseEntity
import com.zhu.common.signin.bean.SignListInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SignApi {
    /** One sign-in of a class group, as seen by uid. */
    @GET("sign/getSignDetail")
    fun getSignDetail(@Query("groupId") groupId: String?, @Query("uid") uid: String?,
                      @Query("signId") signId: String?): Observable<BaseEntity<SignListInfo>>

    /** Starts a sign-in in a class group. */
    @FormUrlEncoded
    @POST("sign/publishSign")
    fun publishSign(@Field("groupId") groupId: String?, @Field("uid") uid: String?): Observable<BaseEntity<Any>>

    /** uid signs in to a sign-in. */
    @FormUrlEncoded
    @POST("sign/doSign")
    fun doSign(@Field("groupId") groupId: String?, @Field("uid") uid: String?, @Field("signId") signId: String?): Observable<BaseEntity<Any>>
}
