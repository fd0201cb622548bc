package com.cyvano.aries.module.fragment.main.company.daily.api

import com.aries.common.bean.recommd.HuaBookBean
import com.aries.common.bean.recommd.HuaBookTypeList
import com.cyvano.aries.module.fragment.main.company.bean.DailyCourseBean
import com.cyvano.aries.module.fragment.main.company.daily.bean.DailyTypeInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Daily courses (每日微课) of a company, and the download addresses of course and wonderful videos. */
interface DailyCourseApi {

    /** The course types of the company with their course counts. */
    @FormUrlEncoded
    @POST("dailyCourse/countCourseByTypeV2")
    fun countCourseByTypeV2(@Field("companyId") companyId: String?): Flowable<BaseEntity<DailyTypeInfo>>

    /** A page of the type's courses from the cursor nextId ("0" the first page). */
    @FormUrlEncoded
    @POST("dailyCourse/queryCourseByTypeId")
    fun queryCourseByTypeId(@Field("companyId") companyId: String?, @Field("typeId") typeId: String?,
                            @Field("nextId") nextId: String): Flowable<BaseEntity<DailyCourseBean>>

    /** A page of the company's courses whose name contains keyWords. */
    @FormUrlEncoded
    @POST("dailyCourse/searchCourse")
    fun searchCourse(@Field("companyId") companyId: String?, @Field("keyWords") keyWords: String,
                     @Field("nextId") nextId: String): Flowable<BaseEntity<DailyCourseBean>>

    /** {"rt": download address} of the course video. */
    @FormUrlEncoded
    @POST("dailyCourse/downloadDailyCourseVideo")
    fun downloadDailyCourseVideo(@Field("courseId") courseId: String, @Field("videoId") videoId: String): Flowable<BaseEntity<Map<String, Any>>>

    /** {"rt": download address} of the wonderful video. */
    @FormUrlEncoded
    @POST("wonderfulVideo/downloadVideo")
    fun downloadVideo(@Field("uid") uid: String, @Field("wonderfulId") wonderfulId: String): Flowable<BaseEntity<Map<String, Any>>>

    /** The categories of the flower system's books (花体系). */
    @FormUrlEncoded
    @POST("flowersSystem/allType")
    fun allFlowersSystemType(@Field("uid") uid: String?): Flowable<BaseEntity<HuaBookTypeList>>

    /** A page of the books of category type from the cursor nextId ("0" the first page). */
    @FormUrlEncoded
    @POST("flowersSystem/listByType")
    fun listByType(@Field("uid") uid: String?, @Field("type") type: Int, @Field("nextId") nextId: String): Flowable<BaseEntity<HuaBookBean>>

    /** A page of the books whose title contains keyWords. */
    @FormUrlEncoded
    @POST("flowersSystem/searchBook")
    fun searchFlowersBook(@Field("uid") uid: String?, @Field("keyWords") keyWords: String, @Field("nextId") nextId: String): Flowable<BaseEntity<HuaBookBean>>
}
