/*
 * Covers the teacher's titbit list together with the editor it launches for a result. The list
 * loads two titbits and shows their count. The editor is built from the intent the list fired, and
 * it finishes with RESULT_OK after the backend accepts a publish. The test then hands that result
 * back to the list with receiveResult, and the list reloads and shows the new titbit on top. The
 * second test also runs the company and class pickers through the same hand-delivered results,
 * checks that the backend refuses a publish with no text, and edits the new titbit.
 */
package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DateUtils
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
import org.robolectric.shadows.ShadowToast
import stubs.server.Backend

/** The teacher's published titbits are listed; a titbit published in the editor shows at the top. */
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
        // The count label must match the two items the backend returns.
        waitUntil { adapter.data.size == 2 }
        assertEquals("2", list.findViewById<TextView>(R.id.tv_count).text.toString())

        list.findViewById<android.view.View>(R.id.btn_publish).performClick()
        // The editor is started for a result, so the pending intent is taken from the for-result
        // queue.
        val started = shadowOf(list).nextStartedActivityForResult
        assertEquals(EditTitbitsActivity::class.java.name, started.intent.component!!.className)
        val editor = Robolectric.buildActivity(EditTitbitsActivity::class.java, started.intent).setup().get()
        editor.findViewById<EditText>(R.id.et_content).setText("Team review went well")
        editor.findViewById<android.view.View>(R.id.tv_publish).performClick()
        // The editor finishes only after the publish request succeeds. Polling isFinishing waits
        // for that response.
        waitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)

        // Robolectric does not deliver the result on its own. Passing it back to the list here is
        // what makes the list reload and grow to three.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
        waitUntil { adapter.data.size == 3 }
        assertEquals("Team review went well", adapter.data[0].showText)
        assertEquals("3", list.findViewById<TextView>(R.id.tv_count).text.toString())
    }

    /** The editor's company and class pickers, a refused publish, and the edit of the new titbit. */
    @Test
    fun publishesWithCompanyAndClassThenEditsTheNewTitbit() {
        val list = Robolectric.buildActivity(TitbitsPublishListActivity::class.java).setup().get()
        val adapter = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as TitbitsPublishShowAdapter
        waitUntil { adapter.data.size == 2 }
        list.findViewById<View>(R.id.btn_publish).performClick()
        val publish = shadowOf(list).nextStartedActivityForResult
        val editor = Robolectric.buildActivity(EditTitbitsActivity::class.java, publish.intent).setup().get()

        editor.findViewById<View>(R.id.tv_company).performClick()
        val companyPick = shadowOf(editor).nextStartedActivityForResult
        val companies = Robolectric.buildActivity(CompanySelectListActivity::class.java, companyPick.intent).setup().get()
        val companyRows = companies.findViewById<RecyclerView>(R.id.recycler)
        // The picker's two companies arrive asynchronously.
        waitUntil { companyRows.adapter?.itemCount == 2 }
        assertEquals("Northwind", row(companyRows, 1).findViewById<TextView>(R.id.tv_title).text.toString())
        // tv_send is pressed without touching any row. The editor ends up showing "Aries
        // Learning", not "Northwind" from row 1.
        companies.findViewById<View>(R.id.tv_send).performClick()
        // The picker's own result intent is passed back to the editor, which fills in the company
        // label from it.
        shadowOf(editor).receiveResult(companyPick.intent, Activity.RESULT_OK, shadowOf(companies).resultIntent)
        assertEquals("Aries Learning", editor.findViewById<TextView>(R.id.tv_company).text.toString())

        editor.findViewById<View>(R.id.tv_class).performClick()
        val classPick = shadowOf(editor).nextStartedActivityForResult
        val classes = Robolectric.buildActivity(CourseClassSelectListActivity::class.java, classPick.intent).setup().get()
        waitUntil { classes.findViewById<RecyclerView>(R.id.recycler).adapter?.itemCount == 2 }
        classes.findViewById<View>(R.id.tv_send).performClick()
        shadowOf(editor).receiveResult(classPick.intent, Activity.RESULT_OK, shadowOf(classes).resultIntent)
        assertEquals("Class 1", editor.findViewById<TextView>(R.id.tv_class).text.toString())

        editor.findViewById<View>(R.id.tv_publish).performClick() // no text: the backend refuses
        // The toast text is the backend's refusal message, shown as it is.
        waitUntil { ShadowToast.getTextOfLatestToast() == "missing parameter: showText" }
        assertEquals("missing parameter: showText", ShadowToast.getTextOfLatestToast())
        editor.findViewById<EditText>(R.id.et_content).setText("Line B kaizen")
        editor.findViewById<View>(R.id.tv_publish).performClick()
        waitUntil { editor.isFinishing }
        // The result data is null here. For the list, RESULT_OK alone is enough to reload.
        shadowOf(list).receiveResult(publish.intent, Activity.RESULT_OK, null)
        waitUntil { adapter.data.size == 3 }
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The new row's time is formatted from the current clock by the same DateUtils helper the
        // row uses.
        assertEquals(DateUtils.time2eekAndDate(System.currentTimeMillis()), row(rows, 0).findViewById<TextView>(R.id.tv_time).text.toString())

        row(rows, 0).findViewById<View>(R.id.tv_edit).performClick()
        // tv_edit opens the editor for a result, just as publishing does.
        val edit = shadowOf(list).nextStartedActivityForResult
        val editing = Robolectric.buildActivity(EditTitbitsActivity::class.java, edit.intent).setup().get()
        editing.findViewById<EditText>(R.id.et_content).setText("Line B kaizen, week 2")
        editing.findViewById<View>(R.id.tv_publish).performClick()
        waitUntil { editing.isFinishing }
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null)
        waitUntil { adapter.data[0].showText == "Line B kaizen, week 2" }
        // After the edit, the text has changed while the company and class picked earlier are
        // still on the titbit.
        assertEquals(listOf("Line B kaizen, week 2", "Aries Learning", "Class 1"), adapter.data[0].run { listOf(showText, companyName, className) })
    }

    private fun row(list: RecyclerView, position: Int): View {
        // The exact 1080×4000 size binds the rows before the holder lookup. Without it, the `!!`
        // would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
