/*
 * Wraps DiscoveryApi for the club page. Each method builds one request and passes it, with the
 * caller's listener, to the inherited execute, so results arrive only through OnResultListener.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.mvp

import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.live.HomeClubRedDotData
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** The requests of DiscoveryApi; every answer goes to the caller's listener. */
class DiscoveryPresenter : BaseAriesPresenter<DiscoveryApi>() {

    /**
     * Unlike LivePresenter's default client, this service is built against Host.API_MAIN_DOMAIN
     * with the OPEN_NET_CORE setting.
     */
    override fun createApiService(): DiscoveryApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(DiscoveryApi::class.java)

    /**
     * Only searchType is passed; uid and companyId take their DiscoveryApi defaults, read from
     * UserManager at call time.
     */
    fun getHomeConfig(searchType: Int, listener: OnResultListener<Map<String, String>>) =
        execute(listener, mApiService.getHomeConfig(searchType = searchType))

    fun getHomeClubLabelList(uid: String?, listener: OnResultListener<DiscoverySort>) =
        execute(listener, mApiService.getHomeClubLabelList(uid))

    /**
     * The uid is left to its DiscoveryApi default, which is read from UserManager at call time.
     */
    fun getHomeClubLabelRedDot(listener: OnResultListener<HomeClubRedDotData>) =
        execute(listener, mApiService.getHomeClubLabelRedDot())
}
