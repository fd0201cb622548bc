package com.cyvano.aries.module.login.contract

import com.aries.common.bean.LoginResult
import com.lantalio.net.netr.bean.BaseEntity

/**
 * Empty replies for every callback, so a listener overrides only those it needs.
 */
abstract class AbstractLoginContract : LoginContract.IView {
    override fun onLogin(it: BaseEntity<LoginResult>?, error: String?) {}
    override fun onSendValidateCode(it: BaseEntity<LoginResult>?, error: String?) {}
    override fun onCheckUserBindStatusByOpenId(it: BaseEntity<LoginResult>?, error: String?) {}
    override fun onSaveOpenUser(it: BaseEntity<LoginResult>?, error: String?) {}
}
