/*
 * Turns each sign-in call from the view into a LoginApi request and routes its reply to the
 * matching view callback. That callback gets either the parsed entity with a null message, or a
 * null entity with the error text. Every request goes through the private request helper, which
 * starts the call and registers its subscriber in one CompositeDisposable that destroy clears.
 */
package com.cyvano.aries.module.login.presenter

import com.aries.common.bean.LoginResult
import com.cyvano.aries.module.login.api.LoginApi
import com.cyvano.aries.module.login.contract.LoginContract
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.bean.BaseEntity
import com.lantalio.net.netr.subsciber.PureJsonSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

/**
 * Sends the sign-in requests to Host.API_MAIN_DOMAIN and hands each reply to the view. destroy
 * cancels what is still running, so no reply reaches a closed screen.
 */
class LoginPresenter(private val view: LoginContract.IView) : LoginContract.IPresenter {

    /**
     * Built on first use, so no client is created until a request is made; all five calls share
     * this one instance.
     */
    private val api: LoginApi by lazy {
        AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", Host.OPEN_NET_CORE).create(LoginApi::class.java)
    }
    /**
     * Holds every subscriber made by request until destroy clears it; clear, unlike dispose,
     * leaves the set usable, so requests made after destroy are still tracked.
     */
    private val disposables = CompositeDisposable()

    override fun login(phone: String, password: String, deviceNumber: String?) {
        // login and validateCodeLogin both answer through view.onLogin, so the view cannot tell
        // from the callback which one replied.
        request(api.login(phone, password, deviceNumber)) { e, msg -> view.onLogin(e, msg) }
    }

    override fun sendValidateCode(phone: String) {
        request(api.sendValidateCode(phone)) { e, msg -> view.onSendValidateCode(e, msg) }
    }

    override fun validateCodeLogin(phone: String, code: String, deviceNumber: String?, openId: String?, unionId: String?, iconurl: String?) {
        request(api.validateCodeLogin(phone, code, deviceNumber, openId, unionId, iconurl)) { e, msg -> view.onLogin(e, msg) }
    }

    override fun checkUserBindStatusByOpenId(openId: String?, unionId: String?, type: String) {
        request(api.checkUserBindStatusByOpenId(openId, unionId, type)) { e, msg -> view.onCheckUserBindStatusByOpenId(e, msg) }
    }

    override fun saveOpenUser(openId: String?, unionId: String?, uid: String?, type: String, iconurl: String?) {
        request(api.saveOpenUser(openId, unionId, uid, type, iconurl)) { e, msg -> view.onSaveOpenUser(e, msg) }
    }

    override fun destroy() {
        disposables.clear()
    }

    /**
     * Exactly one of the two arguments given to reply is set: the entity on success, the error
     * text on failure.
     */
    private fun request(flowable: Flowable<BaseEntity<LoginResult>>, reply: (BaseEntity<LoginResult>?, String?) -> Unit) {
        val subscriber = object : PureJsonSubscriber<BaseEntity<LoginResult>>() {
            override fun onSuccess(result: BaseEntity<LoginResult>?) {
                reply(result, null)
            }

            override fun onError(e: String?) {
                reply(null, e)
            }
        }
        AbleClient.execute(flowable, subscriber)
        // Added right after execute, so every started request is in the set and clearing it
        // disposes that subscriber.
        disposables.add(subscriber)
    }
}
