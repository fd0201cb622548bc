package com.cyvano.aries.module.login.manager

import android.content.Intent
import com.aries.common.base.BaseActivity
import com.aries.common.bean.LoginResult
import com.aries.common.manager.AManager
import com.aries.common.service.AbstractServiceContract
import com.aries.common.service.ServicePresenter
import com.aries.common.util.SaveUserInfoUtil
import com.cyvano.aries.R
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.bean.BaseEntity
import org.greenrobot.eventbus.EventBus

/**
 * Finishes a sign-in for the login screens: onAutoLogin refreshes the ticket, getUserInfo loads the
 * user, saves it, posts USER_LOGIN_SUCCESS (flag 1) and closes the login screen. When the login
 * screen is the only one left in its task, the main screen is started first.
 */
class LoginManager(private val activity: BaseActivity) {

    private val presenter: ServicePresenter by lazy {
        ServicePresenter(object : AbstractServiceContract() {
            override fun onAutoLogin(loginResult: BaseEntity<LoginResult>?, emsg: String?) {
                super.onAutoLogin(loginResult, emsg)
                val rt = loginResult?.rt
                if (rt != null && "SUCCESS" == loginResult.status && "1" == rt.resultStatus) {
                    PreferenceHelper.setString("user_info_ticket", rt.ticket)
                }
            }

            override fun onGetUserInfo(loginResult: BaseEntity<LoginResult>?, emsg: String?) {
                super.onGetUserInfo(loginResult, emsg)
                val user = loginResult?.rt?.user
                if (user == null || "SUCCESS" != loginResult.status) {
                    activity.showToast(emsg ?: loginResult?.msg ?: activity.getString(R.string.error_net))
                    return
                }
                if ("1" == user.isDisabled) {
                    activity.showToast(activity.getString(R.string.login_fail_disable))
                    return
                }
                SaveUserInfoUtil.save(user)
                val event = MessageEvent<Any>("USER_LOGIN_SUCCESS")
                event.setFlag(1)
                EventBus.getDefault().post(event)
                if (activity.isTaskRoot) {
                    activity.startActivity(Intent().setClassName(activity, AManager.mainClassName))
                }
                activity.finish()
            }
        })
    }

    /**
     * Reply of a sign-in request: resultStatus "1" stores the ticket and loads the user, anything
     * else shows the server's message.
     */
    fun onLoginReply(it: BaseEntity<LoginResult>?, error: String?) {
        val rt = it?.rt
        if (rt != null && "SUCCESS" == it.status && "1" == rt.resultStatus) {
            PreferenceHelper.setString("user_info_ticket", rt.ticket)
            getUserInfo(rt.uid)
        } else {
            activity.showToast(it?.msg ?: error ?: activity.getString(R.string.login_fail))
        }
    }

    fun getUserInfo(uid: String?) {
        presenter.getUserInfo(uid)
    }

    fun onAutoLogin(uid: String?) {
        presenter.onAutoLogin(uid)
    }
}
