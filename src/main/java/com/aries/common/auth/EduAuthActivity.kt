/*
 * Runs a three-step sign-in from credentials passed in the launching intent, then opens the main
 * screen. The extras are copied into fields, and login() chains three EduPresenter requests, each
 * started only from the previous one's onSuccess. The first request sends the signed headers and
 * user details and yields once_ticket. The second trades that ticket and the device id for a uid
 * and a ticket, and the third fetches the user for that uid. getUserInfoSuccess saves the user,
 * posts a login event and calls jump(). Every error callback and a missing user finish the
 * activity, which never sets a content view.
 */
package com.aries.common.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.aries.common.bean.EduAuthInfo
import com.aries.common.bean.EduAuthLoginInfo
import com.aries.common.bean.LoginResult
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.PhoneUtils
import com.aries.common.util.SaveUserInfoUtil
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.bean.BaseEntity
import org.greenrobot.eventbus.EventBus

class EduAuthActivity : FragmentActivity(){
    /**
     * Each field is filled in resolveIntentInfo from the extra with the same key, and is null when
     * that extra is missing.
     */
    private var userId: String? = null
    private var AppKey: String? = null
    private var Nonce: String? = null
    private var timestamp: String? = null
    private var Signature: String? = null
    private var mobile: String? = null
    private var areaCode: String? = null
    private var name: String? = null
    private var avatar: String? = null
    /**
     * Read only by jump(); only the values "101" to "105" start a screen.
     */
    private var HOMEPAGE: String? = null

    /**
     * Lazy, so the presenter is built on the first login() call rather than while the activity is
     * being constructed.
     */
    private val mPresenter: EduPresenter by lazy { EduPresenter(this@EduAuthActivity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resolveIntentInfo()
    }

    private fun resolveIntentInfo() {
        if (intent == null){
            finish()
            return
        }
        val intent = intent
        if (null != intent) {
            // Extras are not checked here; a missing value reaches the request as null.
            userId = intent.getStringExtra("userId")
            AppKey = intent.getStringExtra("AppKey")
            Nonce = intent.getStringExtra("Nonce")
            timestamp = intent.getStringExtra("timestamp")
            Signature = intent.getStringExtra("Signature")
            mobile = intent.getStringExtra("mobile")
            areaCode = intent.getStringExtra("areaCode")
            name = intent.getStringExtra("name")
            avatar = intent.getStringExtra("avatar")
            HOMEPAGE = intent.getStringExtra("HOMEPAGE")
            // Both onCreate and onNewIntent reach this call, so each new intent starts the full
            // request chain again.
            login()
        }
    }

    private fun login() {
        // The header map's values are nullable, and EduPresenter.login accepts Map<String,
        // String?>, so absent credentials are passed on as null.
        val headerMap = mapOf(
                Pair("App-Key", AppKey),
                Pair("Nonce", Nonce),
                Pair("Timestamp", timestamp),
                Pair("Signature", Signature)
        )

        // The same device id is sent again in the second request.
        mPresenter.login(headerMap, userId, areaCode, mobile, name, avatar, PhoneUtils.getDeviceId(this@EduAuthActivity),
                object : OnResult3Listener<EduAuthInfo>() {
                    override fun onSuccess(bean: EduAuthInfo?) {
                        // once_ticket is the only value from the first response that the second
                        // request uses.
                        val once_ticket = bean?.once_ticket ?: return
                        mPresenter.eduLogin(once_ticket, PhoneUtils.getDeviceId(this@EduAuthActivity),
                                object : OnResult3Listener<EduAuthLoginInfo>() {
                                    override fun onSuccess(bean: EduAuthLoginInfo?) {
                                        val uid = bean?.uid ?: return
                                        // The ticket is stored before the user request, so it
                                        // stays saved even when that request fails.
                                        PreferenceHelper.setString("user_info_ticket", bean.ticket)
                                        mPresenter.getUserInfo(uid,
                                                object : OnResult3Listener<LoginResult>() {
                                                    override fun onSuccess(bean: LoginResult?) {
                                                        getUserInfoSuccess(bean)
                                                    }

                                                    override fun onError() {
                                                        super.onError()
                                                        finish()

                                                    }

                                                })

                                    }

                                    override fun onError() {
                                        super.onError()
                                        finish()
                                    }

                                })

                    }

                    // Only this first listener overrides onEmpty; the two nested listeners
                    // override only onSuccess and onError.
                    override fun onEmpty(entity: BaseEntity<EduAuthInfo>) {
                        super.onEmpty(entity)
                        finish()
                    }

                    override fun onError() {
                        super.onError()
                        finish()
                    }
                })

    }



    /**
     * Checks the result of the third request. A null result or user finishes the activity without
     * saving anything. An isDisabled of "1" also finishes straight away. Any other value, such as
     * "0" or null, saves the user, posts the event, calls jump() and then finishes.
     */
    internal fun getUserInfoSuccess(loginResult: LoginResult?) {
        val user = loginResult?.user
        if (user != null) {
            if ("1" == user.isDisabled) {
                finish()
            } else {
                SaveUserInfoUtil.save(user)
                val event = MessageEvent<Any>("USER_LOGIN_SUCCESS")
                // The event goes out with the key USER_LOGIN_SUCCESS and flag 1.
                event.setFlag(1)
                EventBus.getDefault().post(event)
                // jump() runs before finish() so that the next screen is started from this
                // activity while it is still alive.
                jump()
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Runs the whole login chain again, with all three requests, on the new intent's credentials.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        resolveIntentInfo()
    }

    // Opens MainActivity on the start page selected by HOMEPAGE
    private fun jump() {
        // A null or empty HOMEPAGE starts nothing, and getUserInfoSuccess still finishes the
        // activity.
        if (!TextUtils.isEmpty(HOMEPAGE)) {
            // The branches differ only in the FromAutoHOMEPAGE extra, which is the last digit of
            // the code: "103" sends 3. Any value without a branch starts nothing.
            when (HOMEPAGE) {
                "101"
                -> {
                    val intent101 = Intent()
                    // The target is named by a string, so this module needs no compile-time
                    // reference to that class.
                    intent101.setClassName(this@EduAuthActivity, "com.cyvano.aries.MainActivity")
                    intent101.putExtra("FromAutoHOMEPAGE", 1)
                    startActivity(intent101)
                }

                "102"
                -> {
                    val intent102 = Intent()
                    intent102.setClassName(this@EduAuthActivity, "com.cyvano.aries.MainActivity")
                    intent102.putExtra("FromAutoHOMEPAGE", 2)
                    startActivity(intent102)
                }
                "103"
                -> {
                    val intent103 = Intent()
                    intent103.setClassName(this@EduAuthActivity, "com.cyvano.aries.MainActivity")
                    intent103.putExtra("FromAutoHOMEPAGE", 3)
                    startActivity(intent103)
                }
                "104"
                -> {
                    val intent104 = Intent()
                    intent104.setClassName(this@EduAuthActivity, "com.cyvano.aries.MainActivity")
                    intent104.putExtra("FromAutoHOMEPAGE", 4)
                    startActivity(intent104)
                }
                "105"
                -> {
                    val intent105 = Intent()
                    intent105.setClassName(this@EduAuthActivity, "com.cyvano.aries.MainActivity")
                    intent105.putExtra("FromAutoHOMEPAGE", 5)
                    startActivity(intent105)
                }
            }
        }
    }


}
