/*
 * Builds CompanyForumApi on the main API domain and sends each request through the base
 * presenter's execute, which passes the answer on to the caller's listener.
 */
package com.cyvano.aries.module.fragment.main.company.api

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/** The requests of CompanyForumApi; every answer goes to the caller's listener. */
class CompanyForumPresenter : BaseAriesPresenter<CompanyForumApi>() {

    override fun createApiService(): CompanyForumApi =
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CompanyForumApi::class.java)

    /**
     * All arguments go to the request unchanged; the caller chooses "1" or "0" for isFavorite and
     * the type code.
     */
    fun topicFavorite(uid: String?, topicId: String?, isFavorite: String, type: String, listener: OnResultListener<Any>) =
        execute(listener, mApiService.topicFavorite(uid, topicId, isFavorite, type))
}
