package com.cyvano.aries.module.fragment.main.newdiscovery.mvp

import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.live.HomeClubRedDotData
import com.aries.common.manager.UserManager
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import retrofit2.http.POST
import retrofit2.http.Query

/** The club page's frame: its search hint, its tabs and the newest item of each tab. */
interface DiscoveryApi {

    /** Settings of the search box of page searchType (0 the club), e.g. "description" the hint. */
    @POST("edu/discovery/searchSkipUrl")
    fun getHomeConfig(@Query("uid") uid: String = UserManager.getInstance().uid,
                      @Query("companyId") companyId: String = UserManager.getInstance().companyId,
                      @Query("searchType") searchType: Int): Flowable<BaseEntity<Map<String, String>>>

    @POST("discovery/clubBannerSort")
    fun getHomeClubLabelList(@Query("uid") uid: String?, @Query("platform") platform: Int = 1): Flowable<BaseEntity<DiscoverySort>>

    @POST("discovery/clubJournalMaxId")
    fun getHomeClubLabelRedDot(@Query("uid") uid: String = UserManager.getInstance().uid): Flowable<BaseEntity<HomeClubRedDotData>>
}
