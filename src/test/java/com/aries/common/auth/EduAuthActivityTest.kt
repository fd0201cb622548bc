/*
 * Launches EduAuthActivity with the platform's sign-in extras and checks the outcome through
 * UserManager, the stored ticket and the activity Robolectric records as started next. A known
 * mobile number ends with uid 10001, a stored ticket, and MainActivity carrying FromAutoHOMEPAGE 3
 * for the HOMEPAGE extra "103". An unknown number finishes with nobody signed in and nothing
 * started. The last test shows that a new intent signs in again using its own extras.
 */
package com.aries.common.auth

import android.content.Intent
import android.os.Looper
import com.aries.common.manager.UserManager
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** The education platform's credentials sign the user in (login, once ticket, user info) and open the asked start page. */
@RunWith(RobolectricTestRunner::class)
class EduAuthActivityTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // Id and ticket are blanked so every test starts signed out and the login assertions
        // depend only on this run.
        PreferenceHelper.setString("user_info_id", "")
        PreferenceHelper.setString("user_info_ticket", "")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun platformUserIsSignedInAndLandsOnTheAskedPage() {
        val activity = start("13800000001")
        // The activity finishes itself once sign-in ends either way, so isFinishing marks that its
        // requests are done.
        waitUntil { activity.isFinishing }
        assertTrue(UserManager.getInstance().isLogin)
        assertEquals("10001", UserManager.getInstance().uid)
        assertTrue(PreferenceHelper.getString("user_info_ticket", "").isNotEmpty())
        // nextStartedActivity takes the first recorded start. In the failure test a null here
        // means nothing was started.
        val main = shadowOf(activity).nextStartedActivity
        assertEquals("com.cyvano.aries.MainActivity", main.component!!.className)
        assertEquals(3, main.getIntExtra("FromAutoHOMEPAGE", 0))
    }

    @Test
    fun anUnknownPlatformUserSignsNobodyIn() {
        val activity = start("13999999999")
        waitUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertFalse(UserManager.getInstance().isLogin)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewIntentSignsInWithItsOwnCredentials() {
        // The first intent names an unknown user, so this instance finishes; newIntent then hands
        // the same instance a second intent.
        val controller = Robolectric.buildActivity(EduAuthActivity::class.java, intent("13999999999")).setup()
        waitUntil { controller.get().isFinishing }
        controller.newIntent(intent("13800000001"))
        // isLogin is awaited rather than isFinishing, because the activity is already finishing
        // from the first intent.
        waitUntil { UserManager.getInstance().isLogin }
        assertEquals("10001", UserManager.getInstance().uid)
    }

    private fun start(mobile: String): EduAuthActivity = Robolectric.buildActivity(EduAuthActivity::class.java, intent(mobile)).setup().get()

    /**
     * Every extra except mobile is the same in all tests, so the mobile value alone decides
     * whether the Backend knows the user.
     */
    private fun intent(mobile: String) = Intent(RuntimeEnvironment.getApplication(), EduAuthActivity::class.java)
        .putExtra("userId", "edu-77").putExtra("AppKey", "aries").putExtra("Nonce", "n1").putExtra("timestamp", "1765000000")
        .putExtra("Signature", "sig").putExtra("mobile", mobile).putExtra("areaCode", "86").putExtra("name", "Lin Xia")
        .putExtra("HOMEPAGE", "103")
}
