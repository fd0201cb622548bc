/*
 * Signs in with a phone number and password. login() checks both fields, then LoginPresenter sends
 * them with the device id, and the onLogin reply goes to LoginManager, which finishes the sign-in.
 * The other two buttons open code sign-in or start a WeChat sign-in.
 */
package com.cyvano.aries.module.login

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.LoginResult
import com.aries.common.util.PhoneUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.login.contract.AbstractLoginContract
import com.cyvano.aries.module.login.manager.LoginManager
import com.cyvano.aries.module.login.manager.WeChatLoginManager
import com.cyvano.aries.module.login.presenter.LoginPresenter
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 账号密码登录. A signed-in reply stores the ticket, then LoginManager loads and saves the user and
 * closes this screen.
 */
class PwdLoginActivity : BaseActivity() {

    private lateinit var etPhone: EditText
    private lateinit var etPassword: EditText

    /**
     * Kotlin initialises properties in the order they are declared, and loginListener comes later;
     * lazy delays reading it until the first request, when it is already set.
     */
    private val loginPresenter by lazy { LoginPresenter(loginListener) }

    override fun doGetLayoutResId(): Int = R.layout.activity_pwd_login

    override fun initView() {
        etPhone = findViewById(R.id.et_phone)!!
        etPassword = findViewById(R.id.et_password)!!
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_login)!!.setOnClickListener { login() }
        findViewById<TextView>(R.id.tv_code_login)!!.setOnClickListener {
            startActivity(Intent(this, ValidateCodeLoginActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_wechat_login)!!.setOnClickListener { WeChatLoginManager(this).weChatLogin() }
    }

    override fun initData() {
    }

    private fun login() {
        // The phone is trimmed, but the password is sent exactly as typed, so spaces count.
        val phone = etPhone.text.toString().trim()
        val password = etPassword.text.toString()
        // Each empty field stops the sign-in with its own hint, and no request is sent.
        if (phone.isEmpty()) {
            showToast(getString(R.string.login_input_phone))
            return
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.login_input_password))
            return
        }
        loginPresenter.login(phone, password, PhoneUtils.getDeviceId(this))
    }

    private val loginListener = object : AbstractLoginContract() {
        override fun onLogin(it: BaseEntity<LoginResult>?, error: String?) {
            LoginManager(this@PwdLoginActivity).onLoginReply(it, error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no sign-in was tried, reading loginPresenter here first creates it and then destroys
        // it.
        loginPresenter.destroy()
    }
}
