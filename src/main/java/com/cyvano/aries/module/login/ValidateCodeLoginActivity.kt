/*
 * Signs in with a phone number and an SMS code. The send button asks LoginPresenter for a code,
 * and only a SUCCESS reply starts the 60-second lockout of that button. The sign-in button sends
 * the phone, code and device id, plus the WeChat ids from the intent when weChatLogin is set, and
 * LoginManager handles the reply.
 */
package com.cyvano.aries.module.login

import android.os.CountDownTimer
import android.widget.EditText
import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.LoginResult
import com.aries.common.util.PhoneUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.login.contract.AbstractLoginContract
import com.cyvano.aries.module.login.manager.LoginManager
import com.cyvano.aries.module.login.presenter.LoginPresenter
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 验证码登录. Started by WeChatLoginManager with weChatLogin, openId, unionId and iconurl when the
 * WeChat account is not bound yet: the sign-in then binds it to the phone number.
 */
class ValidateCodeLoginActivity : BaseActivity() {

    private lateinit var etPhone: EditText
    private lateinit var etCode: EditText
    private lateinit var tvSendCode: TextView
    /**
     * Kept so that onDestroy can stop a countdown that is still running.
     */
    private var timer: CountDownTimer? = null

    /**
     * Lazy for the same reason as on the password screen: loginListener is declared below this
     * property.
     */
    private val loginPresenter by lazy { LoginPresenter(loginListener) }

    override fun doGetLayoutResId(): Int = R.layout.activity_validate_code_login

    override fun initView() {
        etPhone = findViewById(R.id.et_phone)!!
        etCode = findViewById(R.id.et_code)!!
        tvSendCode = findViewById(R.id.tv_send_code)!!
    }

    override fun initListener() {
        tvSendCode.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                showToast(getString(R.string.login_input_phone))
            } else {
                loginPresenter.sendValidateCode(phone)
            }
        }
        findViewById<TextView>(R.id.tv_login)!!.setOnClickListener { login() }
    }

    override fun initData() {
    }

    private fun login() {
        val phone = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        if (phone.isEmpty()) {
            showToast(getString(R.string.login_input_phone))
            return
        }
        if (code.isEmpty()) {
            showToast(getString(R.string.login_input_code))
            return
        }
        // Without the weChatLogin flag the open ids go as null even if the extras are present, so
        // a plain code sign-in binds no WeChat account.
        val weChat = intent.getBooleanExtra("weChatLogin", false)
        loginPresenter.validateCodeLogin(phone, code, PhoneUtils.getDeviceId(this),
                if (weChat) intent.getStringExtra("openId") else null,
                if (weChat) intent.getStringExtra("unionId") else null,
                if (weChat) intent.getStringExtra("iconurl") else null)
    }

    /** The send button stays disabled for 60 s after the code was sent. */
    private fun startCountDown() {
        tvSendCode.isEnabled = false
        // The timer runs for 60 000 ms and ticks every 1 000 ms; integer division drops the
        // fraction, so 42 700 ms left shows 42.
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                tvSendCode.text = getString(R.string.login_code_wait, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // Once the wait is over, the button is enabled again with its normal label, so a
                // new code can be asked for.
                tvSendCode.isEnabled = true
                tvSendCode.setText(R.string.login_send_code)
            }
        }.start()
    }

    private val loginListener = object : AbstractLoginContract() {
        override fun onSendValidateCode(it: BaseEntity<LoginResult>?, error: String?) {
            // A reply counts only when status is exactly "SUCCESS". Otherwise the toast shows the
            // server's msg, or else the error, or else the generic network text.
            if (it != null && "SUCCESS" == it.status) {
                startCountDown()
            } else {
                showToast(it?.msg ?: error ?: getString(R.string.error_net))
            }
        }

        override fun onLogin(it: BaseEntity<LoginResult>?, error: String?) {
            LoginManager(this@ValidateCodeLoginActivity).onLoginReply(it, error)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks, so they no longer write to tvSendCode after the screen is gone.
        timer?.cancel()
        loginPresenter.destroy()
    }
}
