package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_organize.TitbitsPublishShowAdapter
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Backend

/** J20: the teacher's published titbits are listed; a titbit published in the editor shows at the top. */
@RunWith(RobolectricTestRunner::class)
class TitbitsPublishListTest {

    @Before
    fun setUp() {
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:" + Backend.start(0))
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
        PreferenceHelper.setString("user_info_id", "")
    }

    @Test
    fun listsPublishedTitbitsAndPublishesANewOne() {
        val list = Robolectric.buildActivity(TitbitsPublishListActivity::class.java).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as TitbitsPublishShowAdapter
        waitUntil { adapter.data.size == 2 }
        assertEquals("2", list.findViewById<TextView>(R.id.tv_count).text.toString())

        list.findViewById<android.view.View>(R.id.btn_publish).performClick()
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(EditTitbitsActivity::class.java.name, started.intent.component!!.className)
        val editor = Robolectric.buildActivity(EditTitbitsActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.et_content).setText("Team review went well")
        editor.findViewById<android.view.View>(R.id.tv_publish).performClick()
        waitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitUntil { adapter.data.size == 3 }
        assertEquals("Team review went well", adapter.data[0].showText)
        assertEquals("3", list.findViewById<TextView>(R.id.tv_count).text.toString())
    }
}
