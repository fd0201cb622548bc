/*
 * Declares the Retrofit endpoints behind the course home, course overview, note island, survey,
 * and idea screens, with each call posting to a path relative to the client's base URL. Every
 * method returns an RxJava Flowable or Observable of BaseEntity, which wraps the typed payload.
 * Most of the uid and companyId parameters default to values read from UserManager.getInstance().
 * Kotlin evaluates these defaults at each call, so a request carries the user and company current
 * at that moment. Some endpoints take the company from companyId and others from saasCompanyId
 * converted to a string, so the two defaults are not interchangeable.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.chat.model.SucessBean
import com.aries.common.bean.BannerBean
import com.aries.common.bean.meetcircle.CompanyCourseLabDataList
import com.aries.common.bean.meetcircle.OrganizeSurveyList
import com.aries.common.manager.UserManager
import com.cyvano.aries.module.idea.bean.CollectionIdea
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.idea.bean.RaiseIdea
import com.cyvano.aries.module.newaries.databean.CourseShareData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import java.util.TreeMap

interface HomeCourseApi{
    /**获取课程标签*/
    @POST("edu/courseLabel/findLabelListForEDUV2")
    fun getHomeCourseLabelList(
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().companyId
    ): Flowable<BaseEntity<HomeCourseDataBean.HomeCourseLabelData>>

    /**根据标签获取二级标签*/
    @POST("edu/courseLabel/findSecondaryLabelForEDU")
    fun findLabelByLabelId(
        @Query("labelId") labelId:String,
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().companyId,
        @Query("platform") platform:String = "1"
    ):Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>

    /**根据标签获取二级标签下的课程列表*/
    @POST("edu/courseLabel/findCourseByLabelIdForEDU")
    fun findCourseListByLabel(
        @Query("labelId") labelId:String,
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().companyId,
        @Query("platform") platform:String = "1"
    ):Flowable<BaseEntity<HomeCourseDataBean.HomeCourseWrapListData>>

    /**根据标签获取二级标签下的课程列表*/
    @POST("publicCourse/getPublicCourseList")
    fun findCourseListByLabel2(
        @Query("labelJson") labelJson:String,
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().saasCompanyId.toString(),
        @Query("targetType") targetType:String = "1",
        @Query("pageIndex") pageIndex:String = "0",
        @Query("pageSize") pageSize:Int = Int.MAX_VALUE,
        @Query("keyword") keyword:String = "",
    ):Observable<BaseEntity<HomeCourseDataBean.HomeCourseLevelListData>>

    /**获取课程 Tab 链接*/
    @POST("course/shareStudyH5Url_V2")
    fun getHomeCourseTabLink(
        @Query("uid") uid:String = UserManager.getInstance().uid
    ):Flowable<BaseEntity<Map<String,String>>>

    /**获取Banner*/
    @POST("banner/listBannerData")
    fun getBanner(
        @Query("type") type:String,
        @Query("companyId") companyId:String = UserManager.getInstance().companyId
    ):Flowable<BaseEntity<BannerBean>>

    /**查询推荐课程列表*/
    @POST("user/course/findRecommedCourse")
    fun findRecommedCourse(
        @Query("uid") uid:String,
        @Query("companyId") companyId:String
    ):Flowable<BaseEntity<HomeCourseDataBean.HomeCourseListData>>

    /**查询推荐课程列表*/
    @POST("course/findRecommedCourseByLabelId")
    fun findRecommedCourseByLabelId():Flowable<BaseEntity<HomeCourseDataBean.HomeCourseListData>>

    /**获取推荐课的课程标签*/
    @POST("zs/labelB/api/tagList")
    fun findTagList(
        @Query("sourceType") sourceType:String = "11",
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().saasCompanyId.toString(),
    ):Observable<BaseEntity<HomeCourseDataBean.HomeCourseTagList>>

    /**清空之前选择的标签*/
    @FormUrlEncoded
    @POST("user/course/updateWantLearn")
    fun updateWantLearn(
        @Field("uid") uid:String,
        @Field("itemId") itemId:String,
        @Field("companyId") companyId:String,
        @Field("status") status:Int,
    ):Flowable<BaseEntity<Any>>

    /**加入免费课程的学习*/
    @FormUrlEncoded
    @POST("courseContent/data/judgeCourseIsFree")
    fun joinBagCourse(
        @Field("uid") uid:String,
        @Field("itemId") itemId:String,
    ):Flowable<BaseEntity<Any>>
    
    /**
     * Sends uid, companyId, and searchType as query parameters and returns a map of string keys to
     * string values. searchType has no default and comes after two defaulted parameters. A caller
     * that wants the default uid and companyId must therefore pass it by name, as
     * getHomeConfig(searchType = 2); a positional call must supply all three arguments.
     */
    @POST("edu/discovery/searchSkipUrl")
    fun getHomeConfig(
        @Query("uid") uid:String = UserManager.getInstance().uid,
        @Query("companyId") companyId:String = UserManager.getInstance().companyId,
        @Query("searchType") searchType:Int
    ):Flowable<BaseEntity<Map<String, String>>>

    /**根据课程ID获取课程信息*/
    @POST("course/findCourseByItemId")
    fun findCourseByItemId(
        @Query("itemId") uid:Int,
        @Query("platform") platform:String = "1"
    ):Flowable<BaseEntity<HomeCourseDataBean.CourseInfo>>

    /**目录视频，点赞接口*/
    @POST("toolOpr/doLike")
    fun doLike(@QueryMap map: TreeMap<String, String>): Flowable<BaseEntity<SucessBean>>
    
    /**获取文章数据*/
    @FormUrlEncoded
    @POST("course/getCourseChapterOperationInfo")
    fun getCourseChapterOperationInfo(
        @Field("itemId") itemId:String
    ):Flowable<BaseEntity<Map<String,String>>>

    /**查询评论音频列表*/
    @POST("baseCourse/getCourseChapterOpenInfo")
    fun getCourseChapterOpenInfo(
        @Query("uid") uid:String,
        @Query("courseId") courseId:String
    ):Flowable<BaseEntity<ChapterInfo>>

    /**
     * 课程概览页接口
     */
    /**点名 判断是否有前辈说*/
    @FormUrlEncoded
    @POST("TheSeniorSaidController/whetherSeniorSaid")
    fun whetherSeniorSaid(@Field("courseId") courseId: String): Flowable<BaseEntity<Map<String, Int>>>

    /**获取课程分享状态*/
    @FormUrlEncoded
    @POST("course/shareBaseCourse")
    fun shareBaseCourse(
        @Field("courseId") courseId:String,
        @Field("itemId") itemId:String,
        @Field("uid") uid:String
    ):Flowable<BaseEntity<CourseShareData>>

    /**查询单个课程详情 课的基本信息*/
    @FormUrlEncoded
    @POST("studyData/courseInfoByUserIdAndCourseIdForStudent")
    fun courseInfoByUserIdAndCourseId(
        @Field("courseId") courseId:String,
        @Field("courseType") courseType:String,
        @Field("uid") uid:String = UserManager.getInstance().uid
    ):Flowable<BaseEntity<HomeCourseDataBean.HomeCourseInfo>>

    /**未学习课程点进来显示前辈说的相关内容*/
    @FormUrlEncoded
    @POST("TheSeniorSaidController/listTheSeniorSaidDate_v2")
    fun getSeniorSaidVideoList(
        @Field("uid") uid:String = UserManager.getInstance().uid,
        @Field("pageSize") pageSize:Int = 20,
        @Field("courseId") courseId:String,
        @Field("pageFrom") pageFrom:Int,
        @Field("type") type:Int,//预留参数，给0
        @Field("pageNum") pageNum: Int
    ):Flowable<BaseEntity<SeniorSaidVideoListData>>

    /**未学习课程点进来显示课程笔记的相关内容*/
    @FormUrlEncoded
    @POST("TheSeniorSaidController/listTheSeniorSaidNote")
    fun getCoursePreviewStudentsNoteList(
        @Field("uid") uid:String = UserManager.getInstance().uid,
        @Field("courseId") courseId:String,
        @Field("courseType") courseType:String,
        @Field("pageFrom") pageFrom:Int,
        @Field("pageSize") pageSize:Int = 20,
        @Field("pageNum") pageNum: Int
    ):Flowable<BaseEntity<HomeCourseDataBean.CoursePreviewNoteListData>>

    /**
     * 课程笔记岛
     */
    /**获取笔记岛列表*/
    @POST("TheSeniorSaidController/listTheSeniorSaidNoteForEdu")
    fun getNoteIslandList(
        @Query("uid") uid:String,
        @Query("companyId") companyId:String?,
        @Query("courseId") courseId:String?,
        @Query("courseType") courseType:String?,
        @Query("pageFrom") pageFrom:Int,
        @Query("pageSize") pageSize:Int,
        @Query("pageNum") pageNum:Int,
        @Query("sortMethod") sortMethod:Int
    ):Flowable<BaseEntity<HomeCourseDataBean.OrnizeNoteIslandListData>>

    /**
     * 问题偶岛
     */
    /**获取公司的问题偶岛*/
    @FormUrlEncoded
    @POST("survey/listForCompany")
    fun listForCompany(
        @Field("companyId") companyId:String,
        @Field("pageIndex") pageFrom:Int,
        @Field("pageSize") pageSize:Int = 10
    ):Flowable<BaseEntity<OrganizeSurveyList>>

    /**
     * 想法岛
     */
    /**赞同想法*/
    @FormUrlEncoded
    @POST("idea/raiseIdeaOnly")
    fun raiseIdea(
        @Field("uid") uid:String = UserManager.getInstance().uid,
        @Field("ideaId") ideaId:String,
        @Field("type") type:String,
    ):Flowable<BaseEntity<RaiseIdea.RT>>

    /**收藏、取消收藏想法*/
    @FormUrlEncoded
    @POST("idea/collectIdea")
    fun collectIdea(
        @Field("uid") uid:String = UserManager.getInstance().uid,
        @Field("ideaId") ideaId:String,
        @Field("isCollect") isCollect:Int,
    ):Flowable<BaseEntity<CollectionIdea.RT>>

    /**获取最新的赞回复*/
    @FormUrlEncoded
    @POST("idea/ideaDynamicData")
    fun ideaDynamicData(
        @Field("uid") uid:String = UserManager.getInstance().uid,
        @Field("ideaIdList") ideaIdList:String
    ): Flowable<BaseEntity<IdeaDynamicData.RT>>

    /**获取组织想法筛选条件*/
    @FormUrlEncoded
    @POST("idea/istudylabCourseListForEdu")
    fun getStudylabCourseListForEdu(
        @Field("uid") uid:String,
        @Field("companyId") companyId:String
    ):Flowable<BaseEntity<CompanyCourseLabDataList>>
}
