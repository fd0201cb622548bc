package com.cyvano.aries.module.fragment.main.myself.mvp

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Account requests of the "mine" pages, served through HttpExplorer. */
interface NoticeService {

    /** Applies for the deletion of uid's account; {"result": "true"} when the application is taken. */
    @FormUrlEncoded
    @POST("user/saveUserLogoutApply")
    fun saveUserLogoutApply(@Field("uid") uid: String?): Observable<BaseEntity<Map<String, String>>>
}
