/*
 * Fetches patch information for a given user and app version through TinkerAPi and passes the
 * resulting string map to the caller's listener.
 */
package com.cyvano.aries.module.common.presenter

import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.common.api.TinkerAPi
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

class TinkerPatchPresenter : BaseAriesPresenter<TinkerAPi>() {


    /**
     * The service is built against Host.API_MAIN_DOMAIN.
     */
    override fun createApiService(): TinkerAPi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", Host.OPEN_NET_CORE)
                .create(TinkerAPi::class.java)
    }

    fun getTinkerPatch(uid: String, versionCode: String, listener: OnResultListener<Map<String, String>>) {
        execute(listener, mApiService.getTinkerPatch(uid, versionCode))
    }
}
