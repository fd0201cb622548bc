/*
 * Robolectric tests drive the mine fragment and the toolkit activity against a stub backend that
 * is started before each test and stopped after it. Each test builds its screen and polls with
 * waitUntil until the server's data has reached the views. It then clicks views or calls adapter
 * listeners directly and reads the intent that the Robolectric shadow recorded. State is shared
 * through PreferenceHelper: setUp writes the proxy address and user_info_id, and a test may change
 * the user id itself. Started intents are read in the order they were started, so each click needs
 * its own read of nextStartedActivity before the next click.
 */
package com.cyvano.aries.module.newaries.fragment.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.recommd.UserJobsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.meet.HomePageActivity
import com.cyvano.aries.module.fragment.main.meet.MyFollowActivity
import com.cyvano.aries.module.fragment.main.myself.SettingActivity
import com.cyvano.aries.module.newaries.activity.ToolkitActivity
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.cyvano.aries.module.schedule.activity.ScheduleActivity
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import org.greenrobot.eventbus.EventBus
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
import stubs.server.Backend

/** The "mine" page shows the user's counts, content menus and work grid; the toolkit screen takes its links and teaching menus from the server. */
@RunWith(RobolectricTestRunner::class)
class MyToolKitFragmentTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        // User 10001 counts as logged in; the counts, jobs and the isLogin extra checked below
        // depend on this id being set.
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        // Emptying the proxy setting keeps the next test from pointing at the stopped stub.
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun minePageShowsCountsAndOpensItsMenus() {
        // AssembleFragmentActivity hosts whatever fragment class is passed in the "fragment"
        // extra, which is how MyToolKitFragment is shown alone here.
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", MyToolKitFragment::class.java).putExtra("title", "")
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        // All four views are awaited together, because each is filled by its own request and they
        // may arrive in any order; tv_follow_num starts at "0", so any other value means its
        // answer has arrived.
        waitUntil {
            host.findViewById<TextView>(R.id.section_book).text.toString() == "我的书架 2" &&
                host.findViewById<TextView>(R.id.tv_my_follow).text.toString() == "1" && host.findViewById<TextView>(R.id.tv_num).text.toString() == "2" &&
                host.findViewById<TextView>(R.id.tv_follow_num).text.toString() != "0"
        }
        assertEquals("我的课程 5", host.findViewById<TextView>(R.id.section_course).text.toString())
        assertEquals("2", host.findViewById<TextView>(R.id.tv_num).text.toString())
        assertEquals("1", host.findViewById<TextView>(R.id.tv_my_follow).text.toString())
        assertEquals("2", host.findViewById<TextView>(R.id.tv_follow_num).text.toString())
        // The menu list holds three entries for this user.
        assertEquals(3, host.findViewById<RecyclerView>(R.id.rv_menus).adapter!!.itemCount)

        host.findViewById<View>(R.id.ll_2).performClick()
        // nextStartedActivity removes the intent it returns, so the next read below sees the
        // intent from the following click and not this one.
        assertEquals(MyFollowActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // 我的主页: the user's page counts their dynamics and followers
        host.findViewById<View>(R.id.tv_coach_home).performClick()
        // The home page is built from the intent the coach-home click recorded, so it receives the
        // same extras the fragment put in.
        val home = Robolectric.buildActivity(HomePageActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitUntil { home.findViewById<TextView>(R.id.tv_follow_num).text.toString() != "0" }
        // Both the dynamics count and the follower count read 2 on the user's page.
        assertEquals(listOf("2", "2"), listOf(R.id.tv_num, R.id.tv_follow_num).map { home.findViewById<TextView>(it).text.toString() })
        host.findViewById<View>(R.id.iv_setting).performClick()
        val setting = shadowOf(host).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, setting.component!!.className)
        // The false default only matters if the extra is missing; it is set to true here because
        // user_info_id is non-empty.
        assertTrue(setting.getBooleanExtra("isLogin", false))

        // The work grid holds the user's jobs; the to-do job opens the schedule.
        val jobs = host.findViewById<RecyclerView>(R.id.rv_job).adapter as BaseQuickAdapter<*, *>
        // The grid's adapter exists before its data does, so the test waits for all three jobs
        // before reading them.
        waitUntil { jobs.data.size == 3 }
        assertEquals(listOf("To-do", "Orders", "Customer service"), jobs.data.map { (it as UserJobsBean.UserJobsBeanItem).jobName })
        // The listener is called with a null view, so the handler can use only the adapter and the
        // position; position 0 is "To-do".
        jobs.onItemClickListener.onItemClick(jobs, null, 0)
        assertEquals(ScheduleActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theWorkGridShowsTheJobsAgainAfterLoggingOutAndIn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", MyToolKitFragment::class.java).putExtra("title", "")
        val host = Robolectric.buildActivity(AssembleFragmentActivity::class.java, intent).setup().get()
        val jobs = host.findViewById<RecyclerView>(R.id.rv_job).adapter as BaseQuickAdapter<*, *>
        waitUntil { jobs.data.size == 3 }

        // The id is cleared before the logout event is posted, so the fragment sees a logged-out
        // user when it reacts.
        PreferenceHelper.setString("user_info_id", "")
        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_OUT"))
        // This is checked straight after the post with no wait, so the grid must be emptied during
        // the post call itself.
        assertEquals(0, jobs.data.size)
        PreferenceHelper.setString("user_info_id", "10001")
        // The id is restored before the login event, so the reload requests the jobs of user 10001
        // again.
        EventBus.getDefault().post(MessageEvent<Any>("USER_LOGIN_SUCCESS"))
        waitUntil { jobs.data.size == 3 }
        assertEquals(listOf("To-do", "Orders", "Customer service"), jobs.data.map { (it as UserJobsBean.UserJobsBeanItem).jobName })
    }

    @Test
    fun toolkitTakesItsLinksAndTeachingMenusFromTheServer() {
        // The toolkit is opened through its own createIntent, so it starts with the extras it
        // expects.
        val toolkit = Robolectric.buildActivity(ToolkitActivity::class.java, ToolkitActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The teaching menus come from the server, so the test waits for two of them before
        // checking that their list is visible.
        waitUntil { toolkit.teachingMenuAdapter.data.size == 2 }
        assertEquals(View.VISIBLE, toolkit.findViewById<View>(R.id.rv_teaching).visibility)

        // Positions are looked up by menu value, so the clicks hit COLLECT and SETTING wherever
        // they sit in menuListDatas.
        val collect = toolkit.menuListDatas.indexOf(ToolKitMenu.COLLECT)
        toolkit.menuAdapterHome.onItemClickListener.onItemClick(toolkit.menuAdapterHome, null, collect)
        // The collections page is opened with a DiscoveryShareDailyParams in the share_info extra;
        // the link asserted below comes from the server.
        val page = shadowOf(toolkit).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals("https://m.portal.example/toolkit/collections", page.shareLink)
        toolkit.menuAdapterHome.onItemClickListener.onItemClick(toolkit.menuAdapterHome, null, toolkit.menuListDatas.indexOf(ToolKitMenu.SETTING))
        assertEquals(SettingActivity::class.java.name, shadowOf(toolkit).nextStartedActivity.component!!.className)
    }
}
