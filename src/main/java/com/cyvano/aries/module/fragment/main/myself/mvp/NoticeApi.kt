/*
 * Declares four form-encoded POST calls for a Retrofit service. Each sends the user id as the
 * field uid and answers with a Flowable of a BaseEntity wrapping the result bean. NoticePresenter
 * creates the service and subscribes to these calls.
 */
package com.cyvano.aries.module.fragment.main.myself.mvp

import com.aries.common.bean.recommd.TeachingJobsBean
import com.aries.common.bean.recommd.ToolkitInfoDataBean
import com.cyvano.aries.module.fragment.main.myself.bean.ClearNoticeResult
import com.cyvano.aries.module.fragment.main.myself.bean.UnreadBean
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The user's notices and the work-platform links of the toolkit page. */
interface NoticeApi {
    @FormUrlEncoded
    @POST("notice/queryUnWatchCountByUserId")
    fun queryUnWatchCountByUserId(@Field("uid") uid: String?): Flowable<BaseEntity<UnreadBean>>

    /**
     * Marks the user's notices read; the answer's ClearNoticeResult carries a count.
     */
    @FormUrlEncoded
    @POST("notice/updateIsWatchByUserId")
    fun updateIsWatchByUserId(@Field("uid") uid: String?): Flowable<BaseEntity<ClearNoticeResult>>

    @FormUrlEncoded
    @POST("edu/homeConf/toolkitInfo")
    fun getToolkitInfo(@Field("uid") uid: String?): Flowable<BaseEntity<ToolkitInfoDataBean>>

    /**
     * The only call that also sends companyId, as a second form field next to uid.
     */
    @FormUrlEncoded
    @POST("edu/homeConf/workPlatformTeachingBtn")
    fun getWorkPlatformTeachingBtn(@Field("uid") uid: String?, @Field("companyId") companyId: String?): Flowable<BaseEntity<TeachingJobsBean>>
}
