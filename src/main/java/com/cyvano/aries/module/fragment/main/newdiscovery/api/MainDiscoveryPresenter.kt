/*
 * Turns the four MainDiscoveryApi calls into listener-based requests. Each method builds the
 * Flowable from the service and passes it, with the caller's OnResultListener, to the base class's
 * execute, so results and errors go to that listener.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.api

import com.aries.common.bean.BannerBean
import com.aries.common.bean.ConvesationBossGuestList
import com.aries.common.bean.ConvesationBossVideoList
import com.aries.common.bean.recommd.RecommendArticleList
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** The requests of MainDiscoveryApi; every answer goes to the caller's listener. */
class MainDiscoveryPresenter : BaseAriesPresenter<MainDiscoveryApi>() {

    /**
     * The service is built on Host.API_MAIN_DOMAIN with an empty second argument and
     * IPHost.OPEN_NET_CORE.
     */
    override fun createApiService(): MainDiscoveryApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(MainDiscoveryApi::class.java)

    fun getConversationBossBanner(activityId: String?, uid: String?, listener: OnResultListener<BannerBean>) =
        execute(listener, mApiService.getConversationBossBanner(activityId, uid))

    fun getConverBossVideoList(activityId: String?, uid: String?, listener: OnResultListener<ConvesationBossVideoList>) =
        execute(listener, mApiService.getConverBossVideoList(activityId, uid))

    fun getEntrepreneurActivityGuest(activityId: String?, uid: String?, listener: OnResultListener<ConvesationBossGuestList>) =
        execute(listener, mApiService.getEntrepreneurActivityGuest(activityId, uid))

    /**
     * pageNum is passed through unchanged as the server's cursor, where 0 is the first page.
     */
    fun getRecommStudentsLearnReportPaged(uid: String?, pageNum: Int, listener: OnResultListener<RecommendArticleList>) =
        execute(listener, mApiService.getRecommStudentsLearnReportPaged(uid, pageNum))
}
