/*
 * Fetches the discovery page's content: banners, activity and video feeds, articles, coach and
 * student lists, albums, like state and nature-course data. Every public method follows the same
 * path. It builds a call on the inherited mApiService from its own arguments. It then passes that
 * call, with the caller's typed OnResultListener, to the inherited execute method and returns
 * whatever execute returns. The class holds no state of its own; the only object the methods share
 * is the base class's mApiService, and no method depends on another having been called first.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.recommd.CoachAlbumBean
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.bean.recommd.LikeStateBean
import com.aries.common.bean.recommd.NatureCourseVideoList
import com.aries.common.bean.recommd.NatureEnterprise
import com.aries.common.bean.recommd.RecommendActivityList
import com.aries.common.bean.recommd.RecommendArticleList
import com.aries.common.bean.recommd.RecommendCoachBean
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.bean.recommd.SymbioticAlbumList
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.newaries.databean.SeniorSaidVideoListData
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/**
 * Paged methods default pageNum to 0 and isHome to true, so a caller that names only the listener
 * asks for that default page in home mode; for example, readingPartyNewIdeas(listener = l) sends
 * pageNum = 0 and isHome = true. The coach list methods also default type to 1 and eventModuleId
 * to -1. getCoachDetail, getCoursePreviewVideoList and getSeniorSaidVideoList have no default for
 * their ids or page number. getSeniorSaidVideoList always sends pageFrom = 2, whatever its
 * arguments. The type argument is a String for getBanner, getCoachSectionName and
 * getSeniorSaidVideoList but an Int elsewhere, so values cannot be passed unchanged between these
 * calls.
 */
class SymbiosisPresenter :
    BaseAriesPresenter<SymbiosisApi>() {
    /**
     * Obtains a client from AbleClient.getInstance using Host.API_MAIN_DOMAIN and
     * IPHost.OPEN_NET_CORE, then creates a SymbiosisApi implementation from the interface class;
     * this satisfies the service factory that BaseAriesPresenter requires. No method in this class
     * supplies its own base address. Changing either constant here therefore affects every request
     * the presenter makes. Only activityList, reviewList, getWonderVideoList and
     * getCoursePreviewVideoList take a path argument, which they pass to the service unchanged.
     * Each call to this method asks getInstance again, so whether a client is reused depends on
     * AbleClient rather than on this class.
     */
    override fun createApiService(): SymbiosisApi =
        AbleClient.getInstance(
            Host.API_MAIN_DOMAIN,
            "",
            IPHost.OPEN_NET_CORE
        ).create(SymbiosisApi::class.java)

    /**
     * 共生共长banner
     */
    fun getBanner(type: String, listener: OnResultListener<BannerBean>) =
        execute(listener, mApiService.getBanner(type))

    /**
     * 探索共生世界
     */
    fun activityList(path: String,pageNum:Int=0, isHome: Boolean = true, listener: OnResultListener<RecommendActivityList>) =
        execute(
            listener,
            mApiService.activityList(path,pageNum = pageNum, isHome = isHome)
        )

    /**
     * 读书会-最新观点
     */
    fun readingPartyNewIdeas(pageNum:Int=0, isHome: Boolean = true, listener: OnResultListener<RecommendVideoList>) =
        execute(
            listener,
            mApiService.readingPartyNewIdeas( pageNum = pageNum, isHome = isHome)
        )

    /**
     * 读书会-精彩对话
     */
    fun readingPartyConversation(pageNum:Int=0, isHome: Boolean = true, listener: OnResultListener<RecommendVideoList>) =
        execute(
            listener,
            mApiService.readingPartyConversation( pageNum = pageNum, isHome = isHome)
        )

    /**
     * 共生企业家-分享视频
     */
    fun entrepreneurSharing(pageNum:Int=0, isHome: Boolean = true, listener: OnResultListener<RecommendVideoList>) =
        execute(
            listener,
            mApiService.entrepreneurSharing(pageNum = pageNum, isHome = isHome)
        )

    /**
     * 学员分享
     */
    fun studentsShare(pageNum:Int=0, isHome: Boolean = true, listener: OnResultListener<RecommendVideoList>) =
        execute(
            listener,
            mApiService.studentsShare(pageNum = pageNum, isHome = isHome)
        )
    /**
     * 分享-文章
     */
    fun shareArticle(pageNum:Int = 0, isHome: Boolean = true, listener: OnResultListener<RecommendArticleList>) =
        execute(
            listener,
            mApiService.shareArticle(pageNum = pageNum, isHome = isHome)
        )

    /**
     * 学员分享--类别列表
     */
    fun getCoachStudentList(
        pageNum:Int=0,
        isHome: Boolean = true,
        type: Int = 1,
        eventModuleId: Int = -1,
        listener: OnResultListener<RecommendCoachStudentList>
    ) =
        execute(listener, mApiService.getCoachStudentList(pageNum = pageNum, isHome = isHome,type=type,eventModuleId=eventModuleId))

    /**
     * 学习指导老师--视频列表
     */
    fun getCoachVideoList(
        pageNum:Int=0,
        isHome: Boolean = true,
        type: Int = 1,
        eventModuleId: Int = -1,
        listener: OnResultListener<RecommendVideoList>
    ) =
        execute(listener, mApiService.getCoachVideoList(pageNum = pageNum, isHome = isHome,type=type,eventModuleId=eventModuleId))

    /**
     * 学习指导老师或学员分享下拉列表
     */
    fun getCoachSectionName(type: String, listener: OnResultListener<CoachSectionNameList>) =
        execute(listener, mApiService.getCoachSectionName(type = type))

    /**
     *学习指导老师 -- 专辑列表
     */
    fun getCoachAlbum(eventModuleId:Int = -1,isHome: Boolean = true,listener: OnResultListener<CoachAlbumBean>) =
        execute(listener, mApiService.getCoachAlbum(isHome = isHome, eventModuleId = eventModuleId))

    /**
     * 共生动画专辑列表
     */
    fun getHolismAlbum(pageNum:Int = 0,isHome: Boolean = true,listener: OnResultListener<SymbioticAlbumList>) =
        execute(listener, mApiService.getHolismAlbum(pageNum = pageNum,isHome = isHome))

    /**
     * 奖牌榜列表
     */
    fun getCoachReviewList( pageNum: Int = 0, listener: OnResultListener<RecommendCoachBean>) =
        execute(listener, mApiService.getCoachReviewList( pageNum = pageNum))

    /**
     * 学习指导老师详情
     */
    fun getCoachDetail( eventModuleId: Int, listener: OnResultListener<RecommendVideoList>) =
        execute(listener, mApiService.getCoachDetail( eventModuleId = eventModuleId))

    /**
     * 获取点赞收藏状态
     */
    fun getCoachLikeState(businessId: String, listener: OnResultListener<LikeStateBean>) =
        execute(listener, mApiService.getCoachLikeState( businessId = businessId))

    /**
     * 共生笔记
     */
    fun reviewList(path: String,pageNum: Int = 0,isHome: Boolean = true,listener: OnResultListener<RecommendArticleList>) =
        execute(listener,mApiService.reviewList(path = path, pageNum = pageNum,isHome = isHome))

    /**
     * 探索共生世界 -- 更多
     */
    fun getWonderVideoList(path: String,pageNum: Int = 0,isHome: Boolean = true,listener: OnResultListener<RecommendVideoList>) =
        execute(listener,mApiService.getWonderVideoList(path = path, pageNum = pageNum,isHome = isHome))
    /**
     * 课程浏览 - 导学视频 点播 直播  列表
     */
    fun getCoursePreviewVideoList(path: String,pageNum: Int ,courseId:String ,listener: OnResultListener<RecommendVideoList>) =
        execute(listener,mApiService.getCoursePreviewVideoList(path = path, pageNum =pageNum ,courseId = courseId))


    /**
     * 课程浏览 - 育才心声列表
     */
    fun getSeniorSaidVideoList(courseId: String,type: String,pageNum: Int ,listener: OnResultListener<SeniorSaidVideoListData>) =
        execute(listener,mApiService.getSeniorSaidVideoList(courseId = courseId, pageFrom = 2, type = type, pageNum =pageNum ))

    /**
     * 自然课程统计数信息
     */

    fun getNatureCourseStatistic( listener: OnResultListener<Map<String,Int>>) =
        execute(listener,mApiService.getNatureCourseStatistic())

    /**
     * 自然课程企业走进走出图片列表
     */

    fun getNatureCourseEnterprise( listener: OnResultListener<NatureEnterprise>) =
        execute(listener,mApiService.getNatureCourseEnterprise())

    /**
     * 自然课程企业走进走出banner
     */
    fun pastCompanyBannerUrl( listener: OnResultListener<Map<String,String>>) =
        execute(listener,mApiService.pastCompanyBannerUrl())

    /**
     * 自然课程--本草宠物
     */
    fun getNatureCourseVideoOrPic( classId:Int,type:Int,listener: OnResultListener<NatureCourseVideoList>) =
        execute(listener,mApiService.getNatureCourseVideoOrPic(classId = classId, type = type))
}
