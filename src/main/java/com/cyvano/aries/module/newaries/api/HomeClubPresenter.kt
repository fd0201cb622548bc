/*
 * Wraps the home-page club and square endpoints of HomeClubApi in callback methods: each builds
 * one request from its arguments and passes it, with the caller's OnResultListener, to the
 * inherited execute. Most calls go through the inherited mApiService, and only the daily-course
 * call uses the lazily built mOrgApiService. Some calls also give execute a string key and true,
 * where the key is the method name plus any argument that varies. Uid values are read from
 * UserManager when a call is made, so the presenter keeps no per-user state.
 */
package com.cyvano.aries.module.newaries.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.ChildBannerSortData
import com.aries.common.bean.ConvesationBossGuestList
import com.aries.common.bean.HomeSquareData
import com.aries.common.bean.HomeSquareRankUrlBean
import com.aries.common.bean.RecentStudyPeopleNumData
import com.aries.common.bean.recommd.RecommendTheoryList
import com.aries.common.bean.recommd.RecommendVideoList
import com.aries.common.config.IPHost
import com.aries.common.manager.UserManager
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.fragment.main.company.bean.CompanyDiailyCourse
import com.cyvano.aries.module.fragment.main.company.bean.ComponyRankListData
import com.cyvano.aries.module.newaries.databean.ClubUpdatedWrapListData
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

public class HomeClubPresenter : BaseAriesPresenter<HomeClubApi>() {
  /**
   * Built on first use with the same host, empty second argument and OPEN_NET_CORE as
   * createApiService, then reused for the life of this presenter; getDiailyCourse is its only
   * reader.
   */
  private val mOrgApiService: HomeClubApi by lazy {
        AbleClient
                .getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
                .create(HomeClubApi::class.java)
    }
    /**
     * Asks AbleClient for a client on the main API domain with OPEN_NET_CORE and an empty second
     * argument, and creates a HomeClubApi from it on every call.
     */
    override fun createApiService(): HomeClubApi {
        return AbleClient
                .getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
                .create(HomeClubApi::class.java)
    }

    public fun getClubEntrepreneurLabelList(listener: OnResultListener<HomeCourseDataBean.ClubEntrepreneurLabelData>){
        execute(listener, mApiService.getClubEntrepreneurLabelList())
    }

    /**
     * The key includes type, so type "1" gives "getBanner1" and each banner type keeps its own
     * key.
     */
    public fun getBanner(type: String, listener: OnResultListener<BannerBean>){
        execute(listener, mApiService.getBanner(type),"getBanner$type",true)
    }

    public fun getLearnTogetherNoteList(pageFrom: Int, pageNum: Int, listener: OnResultListener<HomeCourseDataBean.CoursePreviewNoteListData>){
        // pageFrom and pageNum go out under their own names; the page size keeps its default of 20.
        execute(listener, mApiService.getLearnTogetherNoteList(pageFrom = pageFrom, pageNum = pageNum))
    }

    public fun getStudySharesVideoList(pageFrom: Int, pageNum: Int, listener: OnResultListener<RecommendVideoList>){
        execute(listener, mApiService.getStudySharesVideoList(pageFrom = pageFrom, pageNum = pageNum))
    }

    /**
     * pageIndex and pageSize have defaults but come before required parameters, so a caller that
     * leaves them out must name type, orderType and listener; left out, they send page 1 with 10
     * items.
     */
    public fun getClubListenList(pageIndex:Int=1,pageSize:Int=10,type:Int,orderType:Int,listener:OnResultListener<HomeCourseDataBean.ClubListenList>){
        execute(listener,mApiService.getClubListenList(pageIndex,pageSize,type,orderType))
    }

    /**
     * The uid default is evaluated on each call, so it follows whoever is logged in at that
     * moment, unless the caller passes another uid.
     */
    public fun getClubListenInfo(uid:String = UserManager.getInstance().uid,id:Int,listener: OnResultListener<HomeCourseDataBean.ClubListenBean>){
        execute(listener,mApiService.getClubListenInfo(uid,id))
    }

    public fun getLearnColumn(listener: OnResultListener<RecommendTheoryList>){
        execute(listener,mApiService.getLearnColumn())
    }

    fun getRecommendModuleList(listener: OnResultListener<HomeCourseDataBean.RecommendCommonModulesDataList>){
        execute(listener,mApiService.getRecommendModuleList(),"getRecommendModuleList",true)
    }

    fun getSelectLearnColumn( listener: OnResultListener<RecommendTheoryList>){
        execute(listener,mApiService.getSelectLearnColumn())
    }

    fun getSquareData(listener: OnResultListener<HomeSquareData>?){
        // uid is read at call time, so a change of user applies to the next request; platform is
        // always 1 in the square calls.
        execute(listener,mApiService.getSquareData(uid= UserManager.getInstance().uid, platform = 1))
    }

    fun getRecentStudyPeopleNum(listener: OnResultListener<RecentStudyPeopleNumData>?){
        // The current user's uid goes out with the offset fixed at 7 days.
        execute(listener,mApiService.getRecentStudyPeopleNum(uid = UserManager.getInstance().uid, offsetDays = 7))
    }

    /**
     * The personal and company rank calls differ only in endpoint and result type: both send the
     * caller's isHome, pageNum and size as given.
     */
    fun getSquarePersonalRank(isHome: Boolean,pageNum: Int, size: Int, listener: OnResultListener<ComponyRankListData.ComponyPersonRankList>?){
        execute(listener,mApiService.getSquarePersonalRank(isHome,pageNum,size,uid= UserManager.getInstance().uid, platform = 1))
    }

    fun getSquareCompanyRank(isHome: Boolean, pageNum: Int, size: Int, listener: OnResultListener<ComponyRankListData.ComponyComponyRankList>?){
        execute(listener,mApiService.getSquareCompanyRank(isHome,pageNum,size,uid= UserManager.getInstance().uid, platform = 1))
    }

    fun getTodayKnowledgement(pageNum: Int, listener: OnResultListener<HomeCourseDataBean.TodayKnowledgementListData>?){
        execute(listener,mApiService.getTodayKnowledgement(pageNum))
    }

    fun getSquareRankUrl(listener: OnResultListener<HomeSquareRankUrlBean>?){
        execute(listener,mApiService.getRankUrl(uid= UserManager.getInstance().uid, platform = 1))
    }

    /**
     * The name differs from the endpoint: journalType goes to getConversationBossBanner, and its
     * result is read as ChildBannerSortData.
     */
    fun getChildBannerSort(journalType:Int,listener: OnResultListener<ChildBannerSortData>?){
        execute(listener,mApiService.getConversationBossBanner(journalType = journalType))
    }

    fun getRecommendEntrepreneurList(listener: OnResultListener<ConvesationBossGuestList>){
        execute(listener,mApiService.getRecommendEntrepreneurList())
    }

    /**
     * Uses mOrgApiService rather than mApiService, so the first call here is what builds that
     * service.
     */
    fun getDiailyCourse(companyId:String,listener: OnResultListener<CompanyDiailyCourse>){
        execute(listener,mOrgApiService.getDiailyCourse(companyId))
    }

    /**
     * uid is passed through even when null, and the second argument is the string "1"; unlike the
     * square calls, it does not fall back to the current user.
     */
    fun getBossShareVideoList(uid:String?,listener: OnResultListener<RecommendVideoList>?){
        execute(listener,mApiService.getBossShareVideoList(uid,"1"))
    }

    /**
     * The key carries pageIndex, so page 2 is keyed "getEntrepreneurActivityList2" and pages do
     * not share a key.
     */
    fun getEntrepreneurActivityList(pageIndex:Int,listener: OnResultListener<HomeCourseDataBean.EntrepreneurActivityListData>){
        execute(listener,mApiService.getEntrepreneurActivityList(pageIndex = pageIndex,),"getEntrepreneurActivityList$pageIndex",true)
    }

    fun getKnowledgementVideoList(pageNum: Int, listener: OnResultListener<HomeCourseDataBean.TodayKnowledgementListData>?){
        execute(listener,mApiService.getKnowledgementVideoList(pageNum))
    }

    /**
     * Sends the same userLoginTime string as getUpdateContentList, but its result is a plain
     * string-to-string map rather than ClubUpdatedWrapListData.
     */
    fun getUpdateContentNum(userLoginTime:String,listener: OnResultListener<Map<String,String>>?){
        execute(listener,mApiService.getUpdateContentNum(userLoginTime = userLoginTime))
    }

    fun getUpdateContentList(userLoginTime:String,listener: OnResultListener<ClubUpdatedWrapListData>?){
        execute(listener,mApiService.getUpdateContentList(userLoginTime = userLoginTime))
    }
}
