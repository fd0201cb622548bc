package com.cyvano.aries.module.classes.mvp

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Requests about a class and its classrooms. */
interface ClassApi {

    /** {liveRoomH5, liveName, shareImg, liveTime}: what a shared classroom live shows. */
    @FormUrlEncoded
    @POST("classRoom/liveShareInfo")
    fun liveShareInfo(@Field("uid") uid: String?, @Field("classRoomId") classRoomId: String?): Observable<BaseEntity<Map<String?, String?>?>>
}
