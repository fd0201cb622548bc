/*
 * Declares the contract between the login screens and LoginPresenter: a screen makes requests
 * through IPresenter and gets each answer back through an IView callback. The code sign-in screen
 * reads validateCodeLogin's answer in onLogin, since that request has no callback of its own.
 */
package com.cyvano.aries.module.login.contract

import com.aries.common.bean.LoginResult
import com.lantalio.net.netr.bean.BaseEntity

interface LoginContract {

    interface IPresenter {
        fun login(phone: String, password: String, deviceNumber: String?)
        fun sendValidateCode(phone: String)
        fun validateCodeLogin(phone: String, code: String, deviceNumber: String?, openId: String?, unionId: String?, iconurl: String?)
        fun checkUserBindStatusByOpenId(openId: String?, unionId: String?, type: String)
        fun saveOpenUser(openId: String?, unionId: String?, uid: String?, type: String, iconurl: String?)
        /**
         * The login screens call this from their onDestroy.
         */
        fun destroy()
    }

    /** Each reply arrives with its entity, or null and the error message when the request failed. */
    interface IView {
        fun onLogin(it: BaseEntity<LoginResult>?, error: String?)
        fun onSendValidateCode(it: BaseEntity<LoginResult>?, error: String?)
        fun onCheckUserBindStatusByOpenId(it: BaseEntity<LoginResult>?, error: String?)
        fun onSaveOpenUser(it: BaseEntity<LoginResult>?, error: String?)
    }
}
