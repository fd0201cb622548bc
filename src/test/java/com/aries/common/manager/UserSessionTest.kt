/*
 * Writes users through SaveUserInfoUtil and raw preferences, then reads them back through
 * UserManager's getters, so the keys both sides use must agree. The tests cover several cases. The
 * login flag and profile fields are read back. roleType 2 counts as coach and 1 does not. clear()
 * empties uid and ticket. The SaaS company id defaults to -1, and AppInfoUtils.clear() empties its
 * name. Study time counted while signed out moves onto the signed-in user. ACache returns a stored
 * Serializable list, and null for a missing key.
 */
package com.aries.common.manager

import com.aries.common.bean.LoginResult
import com.aries.common.util.PhoneUtils
import com.aries.common.util.SaveUserInfoUtil
import com.cyvano.aries.utils.AppInfoUtils
import com.lantalio.common.util.cache.ACache
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The signed-in user as stored in the preferences and read back by UserManager. */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    @Before
    fun setUp() {
        // Set before each test so code that reads GlobalContext gets the Robolectric application.
        GlobalContext.setAppContext(RuntimeEnvironment.getApplication())
    }

    /**
     * Only uid and roleType vary between tests; the other fields are fixed so each getter can be
     * compared with a known value.
     */
    private fun user(uid: String, roleType: Int) = LoginResult.User().apply {
        this.uid = uid
        name = "Li Lei"
        avatar = "https://img.example/a.png"
        this.roleType = roleType
        companyId = "88"
    }

    @Test
    fun savedUserIsTheLoggedInUser() {
        SaveUserInfoUtil.save(user("1001", 2))
        val manager = UserManager.getInstance()
        assertTrue(manager.isLogin)
        assertEquals("1001", manager.uid)
        assertEquals("Li Lei", manager.userName)
        assertEquals("https://img.example/a.png", manager.userAvatar)
        assertEquals("88", manager.companyId)
        // roleType 2 makes isCoach true; roleTypeOneIsNotACoach covers the opposite case.
        assertTrue(manager.isCoach)
        // Screens read the same keys directly.
        assertEquals("1001", PreferenceHelper.getString("user_info_id", ""))
    }

    @Test
    fun roleTypeOneIsNotACoach() {
        SaveUserInfoUtil.save(user("1002", 1))
        assertFalse(UserManager.getInstance().isCoach)
    }

    @Test
    fun clearLogsOutAndDropsTheTicket() {
        SaveUserInfoUtil.save(user("1003", 1))
        PreferenceHelper.setString("user_info_ticket", "t-1")
        SaveUserInfoUtil.clear()
        assertFalse(UserManager.getInstance().isLogin)
        // After clear, uid and ticket read as empty strings, not null.
        assertEquals("", UserManager.getInstance().uid)
        assertEquals("", UserManager.getInstance().ticket)
    }

    @Test
    fun chosenSaasCompanyIsReadBackAndMinusOneWithoutOne() {
        // Read before anything writes the SaaS id, so -1 is what the getter returns when no value
        // is stored.
        assertEquals(-1, UserManager.getInstance().saasCompanyId)
        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", 42)
        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", "Acme")
        assertEquals(42, UserManager.getInstance().saasCompanyId)
        assertEquals("Acme", UserManager.getInstance().saasCompanyName)
        // Emptying the stored SaaS name makes the getter return an empty string.
        AppInfoUtils.clear()
        assertEquals("", UserManager.getInstance().saasCompanyName)
    }

    @Test
    fun loggedOutStudyTimeMovesToTheUser() {
        SaveUserInfoUtil.save(user("1004", 1))
        // In seconds, the same unit as the study-time values stored below.
        val now = System.currentTimeMillis() / 1000
        PreferenceHelper.setLong("default_start_study_time", now - 100)
        PreferenceHelper.setLong("default_total_study_time", 50)
        // The state is signed out: a session started 100 s ago and 50 s were already counted. This
        // call adds the running 100 s to the 50 s and stores the sum under the current user's key,
        // leaving the default total at 0.
        PhoneUtils.updateLocalStudyTime()
        val total = PreferenceHelper.getLong("1004_total_study_time", 0)
        // 150 plus up to 2 s that can pass between reading now and the update.
        assertTrue("total $total", total in 150..152)
        assertEquals(0L, PreferenceHelper.getLong("default_total_study_time", -1))
    }

    @Test
    fun objectCacheKeepsSerializableAnswers() {
        val cache = ACache.get(RuntimeEnvironment.getApplication())
        // ArrayList is Serializable, which the object cache needs in order to store it and read it
        // back equal.
        cache.put("getChapterList1", arrayListOf("a", "b"))
        assertEquals(arrayListOf("a", "b"), cache.getAsObject("getChapterList1"))
        assertNull(cache.getAsObject("missing"))
    }
}
