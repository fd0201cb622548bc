/*
 * Drives the two star-work lists of a homework against a local backend that keeps its state across
 * requests. One test loads two example reports, checks the heading, and opens a report's share
 * page. The other loads three personal works, likes one in the UI, and then reads the backend over
 * plain HTTP to prove the like was stored. Both tests route the app through the backend with the
 * proxy preference, and the port is kept so the second test can query it directly. The `child`
 * helper lays the list out before it looks up a row.
 */
package com.cyvano.aries.module.newaries.activity

import android.os.Looper
import com.aries.common.bean.DiscoveryShareDailyParams
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean
import com.cyvano.aries.module.newaries.databean.StarExapleReportListData
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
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
import java.net.URL

/** The star example reports and star personal works of a homework: lists, detail, like. */
@RunWith(RobolectricTestRunner::class)
class StarWorkListsTest {
    /**
     * This field holds the backend's port from setUp, so the test can build a direct URL to it
     * later.
     */
    private var port = 0

    @Before
    fun setUp() {
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun exampleReportsShowTheWorkAndOpenAReport() {
        val intent = StarExampleReportListActivity.createIntent(RuntimeEnvironment.getApplication(), "900", "500", "300", 1)
        val activity = Robolectric.buildActivity(StarExampleReportListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Both the report ids and their order, 950 then 952, come straight from the backend
        // response.
        waitUntil { adapter.data.size == 2 }
        assertEquals(listOf("950", "952"), adapter.data.map { (it as StarExapleReportListData.StarExapleReportBean).reportId })
        assertEquals("Write a process map", activity.findViewById<TextView>(R.id.tv_title_head).text.toString())

        // Position 1 is an adapter position. The link the test expects belongs to report 950,
        // which is the first data item.
        child(list, 1, R.id.ll_content).performClick()
        // peekNextStartedActivity only looks at the queue without consuming it. The start happens
        // asynchronously, so the test waits for it and then pops it with nextStartedActivity.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity.getSerializableExtra("share_info") as DiscoveryShareDailyParams
        assertEquals("https://m.portal.example/report/950.pdf", page.shareLink)
    }

    @Test
    fun personalWorksAreLikedOnTheServer() {
        val intent = StarPersonalWorkListActivity.createIntent(RuntimeEnvironment.getApplication(), "900", "500",
            "Write a process map", "", "300", 1, "")
        val activity = Robolectric.buildActivity(StarPersonalWorkListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitUntil { adapter.data.size == 3 }
        val first = adapter.data[0] as AnswerListDataBean.AnserListBean
        assertEquals("950", first.commentId)

        // As in the report test, adapter position 1 is clicked while the assertions follow
        // data[0], the comment with id 950.
        child(list, 1, R.id.tv_like).performClick()
        // The adapter's bean is the same object the click handler changes, so its isLike flag can
        // be polled directly.
        waitUntil { first.isLike }
        assertTrue(first.isLike)
        // The stored list is fetched straight from the backend, bypassing the app, with the same
        // user and work ids.
        val stored = URL("http://127.0.0.1:$port/individualWork/topScoreAnswerResult?uid=10001&workId=900").readText()
        // The regex needs commentId 950 and isLike true inside one JSON object, since `[^}]*`
        // cannot cross a closing brace. The body is passed as the message, so a failure prints
        // what the backend holds.
        assertTrue(stored, Regex("\"commentId\":\"950\"[^}]*\"isLike\":true").containsMatchIn(stored))
    }

    private fun child(list: RecyclerView, position: Int, id: Int): View {
        list.measure(0, 0)
        // Without a layout the RecyclerView has created no view holders, and the lookup below
        // would hit `!!` on null.
        list.layout(0, 0, 1000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }
}
