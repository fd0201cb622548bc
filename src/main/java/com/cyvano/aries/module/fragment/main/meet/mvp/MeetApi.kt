package com.cyvano.aries.module.fragment.main.meet.mvp

import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Publishing circle (meet) posts. */
interface MeetApi {

    /**
     * A post: content and/or images (comma-separated URLs; imgWidth/imgHeight of a single image),
     * jurisdiction 1 public, 2 private, 3 company only; userType 2 coach, 1 other; newType 1 text, 2 images.
     */
    @FormUrlEncoded
    @POST("interaction/publishEduDailyShow")
    fun pulishEduDailyShow(@Field("uid") uid: String?, @Field("content") content: String?, @Field("images") images: String?,
                           @Field("jurisdiction") jurisdiction: Int, @Field("userType") userType: Int, @Field("newType") newType: Int,
                           @Field("companyId") companyId: String?, @Field("imgWidth") imgWidth: String?,
                           @Field("imgHeight") imgHeight: String?): Observable<BaseEntity<Any>>

    /** A coach's post ("知识教练说"), as above, about course courseId (courseType) for the classes classIds. */
    @FormUrlEncoded
    @POST("interaction/publishEduCoachDailyShow")
    fun pulishEduCoachDailyShow(@Field("uid") uid: String?, @Field("content") content: String?, @Field("images") images: String?,
                                @Field("jurisdiction") jurisdiction: Int, @Field("userType") userType: Int, @Field("newType") newType: Int,
                                @Field("companyId") companyId: String?, @Field("courseId") courseId: String?,
                                @Field("courseType") courseType: String?, @Field("classIds") classIds: String?,
                                @Field("videoUrl") videoUrl: String?, @Field("imgWidth") imgWidth: String?,
                                @Field("imgHeight") imgHeight: String?): Observable<BaseEntity<Any>>
}
