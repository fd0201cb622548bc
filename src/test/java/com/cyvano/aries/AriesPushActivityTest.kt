/*
 * Builds AriesPushActivity from an intent whose "parm" extra holds a push payload, then reads the
 * next activity it started from Robolectric's shadow. The first test stores a user id and expects
 * the daily article screen with share parameters parsed from the payload's param object. The
 * second sets no user id and expects no activity to be started.
 */
package com.cyvano.aries

import android.content.Intent
import com.aries.common.bean.DiscoveryShareDailyParams
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped push opens the screen its module names, for a signed-in user only. */
@RunWith(RobolectricTestRunner::class)
class AriesPushActivityTest {

    /**
     * With module "2", the dailyId string "7" is read back as the Int id 7, and h5Url becomes the
     * share link.
     */
    private val daily = """{"title":"Daily","content":"Read today's article",
        "param":{"module":"2","dailyId":"7","h5Url":"https://m.example/daily/7"}}"""

    /**
     * The activity is only created, not started or resumed. nextStartedActivity is null when
     * nothing was launched.
     */
    private fun tap(payload: String): Intent? {
        val intent = Intent().putExtra("parm", payload)
        val push = Robolectric.buildActivity(AriesPushActivity::class.java, intent).create().get()
        return shadowOf(push).nextStartedActivity
    }

    @Test
    fun aDailyPushOpensTheDailyArticle() {
        PreferenceHelper.setString("user_info_id", "10001")
        val next = tap(daily)!!
        assertEquals(DiscoveryDailyArticleActivity::class.java.name, next.component!!.className)
        val share = next.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals(7, share.id)
        assertEquals("https://m.example/daily/7", share.shareLink)
        assertTrue(share.isFromPush)
    }

    @Test
    fun aPushIsDroppedWithoutASignedInUser() {
        assertNull(tap(daily))
    }
}
