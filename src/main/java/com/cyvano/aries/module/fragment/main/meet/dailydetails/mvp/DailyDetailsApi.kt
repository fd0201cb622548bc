package com.cyvano.aries.module.fragment.main.meet.dailydetails.mvp

import com.aries.common.bean.meetcircle.DailyDynamicInfo
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DailyDetailsApi {

    /** The latest activity of each titbit in showIds (comma-separated). */
    @FormUrlEncoded
    @POST("interaction/listShowDynamic")
    fun getDailyDynamic(@Field("uid") uid: String?, @Field("showIds") showIds: String): Observable<BaseEntity<DailyDynamicInfo>>

    /**
     * A page of the circle's titbits from pageIndex (0 the first): busiType 1 all, 2 of followed
     * people, 3 of companyId.
     */
    @FormUrlEncoded
    @POST("interaction/listDailyShow")
    fun getDailyShowList(@Field("uid") uid: String?, @Field("busiType") busiType: Int, @Field("companyId") companyId: String?,
                         @Field("pageIndex") pageIndex: Int): Observable<BaseEntity<DailyStaticInfo>>
}
