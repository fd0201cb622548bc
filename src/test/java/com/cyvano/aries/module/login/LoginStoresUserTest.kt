package com.cyvano.aries.module.login

import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.EditText
import com.aries.common.config.IPHost
import com.cyvano.aries.R
import com.cyvano.aries.service.Host
import com.lantalio.common.util.cache.PreferenceHelper
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Signing in with a phone and a code stores the ticket and the user, then closes the login screen;
 * a WeChat sign-in that Umeng does not authorise says so and signs nobody in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginStoresUserTest {

    /** Backend behind the app's proxy setting: answers by the end of the requested path. */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = when {
                path.endsWith("user/validateCodeLogin") -> """{"status":"SUCCESS","rt":{"resultStatus":"1","uid":"u100","ticket":"t100"}}"""
                path.endsWith("user/getUserInfo") -> """{"status":"SUCCESS","rt":{"user":{"uid":"u100","name":"Li Lei","isDisabled":"0"}}}"""
                else -> """{"status":"SUCCESS","rt":{}}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @Before
    fun setUp() {
        // The default hosts (IPHost.HOST ...) are filled from Host's table. Clients are kept per
        // host with the proxy of their creation, so this test uses hosts of its own.
        Host.setHost(Host.app)
        Host.API_MAIN_DOMAIN = "http://login-test.service.example"
        IPHost.HOST = "http://login-test-user.service.example"
        PreferenceHelper.setString("http_proxy_config", "localhost:" + server.address.port)
    }

    @After
    fun tearDown() {
        server.stop(0)
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun codeLoginStoresUser() {
        val activity = Robolectric.buildActivity(ValidateCodeLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_phone)!!.setText("13800000000")
        activity.findViewById<EditText>(R.id.et_code)!!.setText("1234")
        activity.findViewById<android.view.View>(R.id.tv_login)!!.performClick()

        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        assertEquals("u100", PreferenceHelper.getString("user_info_id", ""))
        assertEquals("Li Lei", PreferenceHelper.getString("name", ""))
        assertEquals("t100", PreferenceHelper.getString("user_info_ticket", ""))
    }

    @Test
    fun unauthorisedWeChatSignInSignsNobodyIn() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = Robolectric.buildActivity(PwdLoginActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.tv_wechat_login)!!.performClick()
        assertEquals(activity.getString(R.string.login_authorize_fail), ShadowToast.getTextOfLatestToast())
        assertEquals("", PreferenceHelper.getString("user_info_id", ""))
    }
}
