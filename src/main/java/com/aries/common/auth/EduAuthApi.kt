package com.aries.common.auth

import com.aries.common.bean.EduAuthInfo
import com.aries.common.bean.EduAuthLoginInfo
import com.aries.common.bean.LoginResult
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** Sign-in through the education platform: its signed user gives a once_ticket, exchanged for uid and ticket. */
interface EduAuthApi {

    /** [map] holds the platform's signature headers (App-Key, Nonce, Timestamp, Signature). */
    @FormUrlEncoded
    @POST("eduAuth/login")
    fun login(@HeaderMap map: Map<String, String?>, @Field("userId") userId: String?, @Field("areaCode") areaCode: String?,
              @Field("mobile") mobile: String?, @Field("name") name: String?, @Field("avatar") avatar: String?,
              @Field("deviceNumber") deviceNumber: String?): Observable<BaseEntity<EduAuthInfo>>

    @FormUrlEncoded
    @POST("eduAuth/eduLogin")
    fun eduLogin(@Field("once_ticket") once_ticket: String?, @Field("deviceNumber") deviceNumber: String?): Observable<BaseEntity<EduAuthLoginInfo>>

    @FormUrlEncoded
    @POST("user/getUserInfo")
    fun getUserInfo(@Field("uid") uid: String?): Observable<BaseEntity<LoginResult>>
}
