package com.cyvano.aries.module.fragment.main.company

import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.service.OnResultListener
import com.cyvano.aries.module.fragment.main.company.api.CompanySaasApi
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.company.bean.UserCompanySaasBean
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/**
 * Company (SaaS tenant) requests: the user's companies, switching company, and the main screen's
 * landing tab.
 */
class CompanyPresenter : BaseAriesPresenter<CompanySaasApi>() {

    override fun createApiService(): CompanySaasApi {
        return AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
            .create(CompanySaasApi::class.java)
    }

    fun ensureHasSaas(uid: String?, listener: OnResultListener<UserCompanySaasBean>) {
        execute(listener, mApiService.ensureHasSaas(uid))
    }

    fun getlandingPageIndex(uid: String?, listener: OnResultListener<Map<String, Int>>) {
        execute(listener, mApiService.getlandingPageIndex(uid))
    }

    fun getSaasList(uid: String?, listener: OnResultListener<SaasListDataBean>) {
        execute(listener, mApiService.getSaasList(uid))
    }

    fun chooseSaas(uid: String?, companyId: String?, listener: OnResultListener<Any>) {
        execute(listener, mApiService.chooseSaas(uid, companyId))
    }
}
