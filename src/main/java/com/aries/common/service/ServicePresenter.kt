/*
 * Sends every account request through one private helper. The helper subscribes on the io
 * scheduler, answers on the main thread, and keeps the subscription in the shared composite so
 * clear() can drop it. The view always gets the envelope with an empty message, whatever its
 * status. A failed request gives null and the throwable's message, or its toString when the
 * message is null.
 */
package com.aries.common.service

import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sends the account requests of [ServiceContract] and passes each answer to [view] as
 * (envelope, "") or, when the request failed, (null, its message).
 */
class ServicePresenter(private val view: ServiceContract.IView) : BaseAriesPresenter<ServiceApi>(), ServiceContract.IPresenter {

    /**
     * Built once, on first use of the base class's lazy mApiService.
     */
    override fun createApiService(): ServiceApi = AbleClient.getDefault().create(ServiceApi::class.java)

    /** Renews the session with the ticket saved at the last login. */
    override fun onAutoLogin(uid: String?) =
        request(mApiService.autoLogin(uid, PreferenceHelper.getString("user_info_ticket", "")), view::onAutoLogin)

    override fun getUserInfo(uid: String?) = request(mApiService.getUserInfo(uid), view::onGetUserInfo)

    override fun getRecommendation(uid: String?, type: String?) =
        request(mApiService.getRecommendation(uid, type), view::GetRecommendation)

    override fun getUserWorkAndJob(uid: String?) = request(mApiService.getUserWorkAndJob(uid), view::GetUserWork)

    override fun notifyUserExitAction(uid: String?, deviceId: String?, type: String?) =
        request(mApiService.notifyUserExitAction(uid, deviceId, type), view::onNotifyUserExieActiono)

    override fun queryCompanyLogoByCompanyId(companyId: String?) =
        request(mApiService.queryCompanyLogoByCompanyId(companyId), view::onCompanyLogo)

    /**
     * Clearing rather than disposing the composite leaves the presenter able to send new requests.
     */
    override fun clear() = destroy()

    private fun <R> request(flowable: Flowable<BaseEntity<R>>, answer: (BaseEntity<R>?, String?) -> Unit) {
        // A request dropped by clear() runs neither lambda, so the view gets no callback at all.
        compositeDisposable.add(flowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer(it, "") }, { answer(null, it.message ?: it.toString()) }))
    }
}
