/*
 * Sends a shared-article post through EditDailyApi and turns both outcomes into one call of the
 * view's onPulishDailyShow. The Retrofit service is created lazily on first use from AbleClient
 * for the main host. Each call to saveArticleDynamic starts a new request with its own subscriber.
 */
package com.cyvano.aries.module.fragment.main.meet.edit.mvp

import com.aries.common.config.IPHost
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber

/** Circle publishing; the answer goes to the view's onPulishDailyShow. */
class EditDailyPresenter(private val view: EditDailyConstract.IView) : EditDailyConstract.IPresenter {

    private val api: EditDailyApi by lazy {
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(EditDailyApi::class.java)
    }

    override fun saveArticleDynamic(uid: String?, content: String?, title: String?, pic: String?, url: String?,
                                    jurisdiction: Int, userType: Int, companyId: String?) {
        AbleClient.execute(api.saveArticleDynamic(uid, content, title, pic, url, jurisdiction, userType, companyId),
                object : PureJsonSubscriber<Any>() {
                    override fun onSuccess(result: Any?) {
                        // A null result or a null error message is passed as an empty String. The
                        // view therefore always gets a non-null object, but it cannot tell those
                        // two cases apart by type.
                        view.onPulishDailyShow(result ?: "")
                    }

                    override fun onError(e: String?) {
                        view.onPulishDailyShow(e ?: "")
                    }
                })
    }
}
