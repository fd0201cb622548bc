/*
 * Handles WEIXIN sign-in and account binding through the UMeng share SDK. The constructor makes
 * fetching platform info require authorization, and a fetch reports to authListener, which stores
 * openid, unionid and iconurl. Depending on mode, the presenter then either checks whether that
 * openid is bound or saves it against the current uid. loginListener takes the presenter's
 * results. A bound account stores its ticket and logs in, an unbound one opens
 * ValidateCodeLoginActivity with the ids, and binding outcomes go to the listener that
 * saveOpenUser registers before it starts the fetch.
 */
package com.cyvano.aries.module.login.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.aries.common.base.BaseActivity
import com.aries.common.base.ui.CommonBaseActivity
import com.aries.common.bean.LoginResult
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.cyvano.aries.R
import com.cyvano.aries.module.login.ValidateCodeLoginActivity
import com.cyvano.aries.module.login.contract.AbstractLoginContract
import com.cyvano.aries.module.login.contract.LoginContract
import com.cyvano.aries.module.login.presenter.LoginPresenter
import com.cyvano.aries.utils.putDataToIntent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.AppUtils
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity

/**
 * Only mode 0 (loginMode) checks the bind status; any other value saves the account as a binding.
 */
class WeChatLoginManager(private val context: Context, private val mode: Int = 0) {
    /**
     * 微信直接登录
     */
    val loginMode = 0

    /**
     * 微信点击去绑定
     */
    val bindingMode = 1

    private var mListener: OnWeChatBindSuccessListener? = null
    /**
     * Filled by authListener from the SDK map; each becomes null if its key is missing.
     */
    private var openid: String? = ""
    private var unionid: String? = ""
    private var iconurl: String? = ""

    /**
     * Applies a fresh config to the shared UMShareAPI instance each time a manager is constructed.
     */
    init {
        val umShareConfig = UMShareConfig()
        umShareConfig.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(context).setShareConfig(umShareConfig)
    }

    /**
     * Lazy because loginListener is initialized further down; an eager initializer here would run
     * first and pass a null listener.
     */
    private val loginPresenter: LoginContract.IPresenter by lazy { LoginPresenter(loginListener) }

    /**
     * 微信登录
     */
    fun weChatLogin() {
        // Without the client package installed, the user only sees a toast.
        if (AppUtils.isInstalled(context, "com.tencent.mm")) {

            // The isAuthorize result is only logged; the fetch runs either way.
            LogCatUtil.DLog("aries-tag", "isAuth= ${UMShareAPI.get(context).isAuthorize(context as Activity?, SHARE_MEDIA.WEIXIN)}")

            getOpenUserInfo()
        } else {
            ToastUtils.show(context, R.string.login_un_install_weixin, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 获取用户信息（微信uid）
     */
    private fun getOpenUserInfo() {
        // The result arrives later through authListener, not as a return value.
        UMShareAPI.get(context).getPlatformInfo(context as Activity?, SHARE_MEDIA.WEIXIN, authListener)
    }

    /**
     * 微信授权回调监听
     */
    private val authListener = object : UMAuthListener {
        override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>?) {
            if (share_media == SHARE_MEDIA.WEIXIN) {     //微信授权
                // The SDK's uid entry is stored as the openid that is sent to the presenter.
                openid = map?.get("uid")
                unionid = map?.get("unionid")
                iconurl = map?.get("iconurl")

                //登录模式下查询微信绑定状态
                if (mode == loginMode) {
                    loginPresenter.checkUserBindStatusByOpenId(openid, unionid, "1")

                } else {    //绑定模式下保存第三方账号
                    loginPresenter.saveOpenUser(openid, unionid, UserManager.getInstance().uid, "1", iconurl)
                }
            }
        }

        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
            ToastUtils.show(context, R.string.login_authorize_fail, Toast.LENGTH_SHORT)
        }

        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
            ToastUtils.show(context, R.string.login_cancel_authorize, Toast.LENGTH_SHORT)
        }

        override fun onStart(share_media: SHARE_MEDIA?) {

        }

    }

    /**
     * 登录数据请求监听
     */
    private val loginListener = object : AbstractLoginContract() {
        override fun onLogin(it: BaseEntity<LoginResult>?, error: String?) {

        }

        override fun onCheckUserBindStatusByOpenId(it: BaseEntity<LoginResult>?, error: String?) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // resultStatus "1" logs in, "0" starts binding, and any other value does nothing.
                if ("1" == it.rt.resultStatus) {     //已绑定
                    // The ticket is stored before the user-info and auto-login calls.
                    PreferenceHelper.setString("user_info_ticket", it.rt.ticket)

                    //获取用户信息并自动登录
                    LoginManager(context as BaseActivity).getUserInfo(it.rt.uid)
                    LoginManager(context).onAutoLogin(it.rt.uid)

                }else if("0" == it.rt.resultStatus)  {        //未绑定
                    //去绑定
                    val activity = context as? CommonBaseActivity
                    // When the context is not a CommonBaseActivity, navigation is silently
                    // skipped.
                    if (activity != null) {
                        val intent = Intent(activity, ValidateCodeLoginActivity::class.java)
                        // Passes the stored ids, the icon and a weChatLogin flag to the code-login
                        // screen.
                        intent.putDataToIntent("weChatLogin" to true, "openId" to openid, "unionId" to unionid, "iconurl" to iconurl)
                        activity.startActivity(intent)
                    }
                }

            }else if(it != null && it.rt != null && "TOAST" == it.status){
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)
            }
        }

        override fun onSaveOpenUser(it: BaseEntity<LoginResult>?, error: String?) {

            // A SUCCESS reply whose resultStatus is not "1" notifies no one. Other failures report
            // the error text, falling back to the entity's message and then to an empty string.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if ("1" == it.rt.resultStatus) {     //已绑定
                    mListener?.onSuccess(unionid!!)                 //绑定成功
                }
            }else if(it != null && it.rt != null && "TOAST" == it.status){
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)

                mListener?.onError(it.message)  //绑定失败
            }else{
                mListener?.onError(error ?: it?.message ?: "")  //绑定失败
            }
        }


    }

    /**
     * Registering first ensures the callback exists when the async result arrives. It is reached
     * only when the manager was built with a non-login mode, because loginMode takes the
     * bind-status path instead.
     */
    fun saveOpenUser(listener: OnWeChatBindSuccessListener){
        mListener = listener
        getOpenUserInfo()


    }

    /**
     * Receives binding results: onSuccess gets the unionid and onError gets a message, which may
     * be empty.
     */
    interface OnWeChatBindSuccessListener{
        fun onSuccess(unionid: String)
        fun onError(mes: String)
    }
}
