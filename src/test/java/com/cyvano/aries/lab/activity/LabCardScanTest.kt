/*
 * A picked business-card photo becomes a saved lead in this Robolectric test, driven through the
 * lab shell's card menu. The form is checked after the backend reads the card, and the code lists
 * are chosen through the `pick` helper. The saved lead is then handed to a follower from the
 * finish screen and read back with a direct HTTP claim through `post`. Every asynchronous step
 * goes through `waitUntil`, which runs the main looper while it polls.
 */
package com.cyvano.aries.lab.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.MainLabActivity
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.ToolkitMenuAdapter
import com.cyvano.aries.module.newaries.databean.ToolKitMenu
import com.google.gson.JsonParser
import com.lantalio.common.util.cache.PreferenceHelper
import com.zhihu.matisse.Matisse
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
import stubs.server.Backend
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * From the drawer's business-card menu, a picked card photo is uploaded and read by the backend's OCR
 * (tesseract), which prefills name, mobile and e-mail; the four code lists are picked and the lead is saved
 * with them; the finish screen hands it to a follower.
 */
@RunWith(RobolectricTestRunner::class)
class LabCardScanTest {
    /**
     * Set in setUp from the backend's start value and read by `post`, so it must be assigned
     * before any request the test makes itself.
     */
    private var port = 0

    @Before
    fun setUp() {
        // The value returned for start(0) is kept as the port that both the app's preference and
        // `post` point at.
        port = Backend.start(0)
        // The app reads this preference key for its local backend address, and tearDown blanks it
        // again after each test.
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        // The user id and ticket are stored in preferences before the shell is built, so its first
        // requests run as this user.
        PreferenceHelper.setString("user_info_id", "10001")
        PreferenceHelper.setString("user_info_ticket", "t10001")
    }

    @After
    fun tearDown() {
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    @Test
    fun scannedCardBecomesASavedLead() {
        // setup() takes the shell through create, start and resume before its views are searched.
        val shell = Robolectric.buildActivity(MainLabActivity::class.java).setup().get()
        val menus = shell.findViewById<RecyclerView>(R.id.rv_menus)
        val menuAdapter = menus.adapter as ToolkitMenuAdapter
        // The card entry may appear only after main-looper work has run, so the test polls for it
        // rather than reading the list once.
        waitUntil { menuAdapter.data.contains(ToolKitMenu.CARD) }
        // The adapter's click listener is called directly with the entry's index, so no layout or
        // touch is needed to open the scan screen.
        menuAdapter.onItemClickListener.onItemClick(menuAdapter, menus, menuAdapter.data.indexOf(ToolKitMenu.CARD))
        // `start` builds the activity named by the shell's next started intent, and the cast fails
        // at once if another screen was opened.
        val scan = start(shadowOf(shell).nextStartedActivity) as LabCardScanActivity

        // The bundled test image is copied into the app's cache dir so it has a file path, which
        // is what the picker result below must carry.
        val card = File(RuntimeEnvironment.getApplication().cacheDir, "card.png")
        javaClass.getResourceAsStream("/lab/card.png")!!.use { input -> card.outputStream().use { input.copyTo(it) } }
        scan.findViewById<View>(R.id.fl_content).performClick()
        // The content tap must have started an activity for result, and its intent is needed to
        // route the fake result back to the same request.
        val pick = shadowOf(scan).nextStartedActivityForResult
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, arrayListOf(card.path)))
        // This gets a 30 s limit instead of the default 8 s because it waits on the upload and the
        // backend's reading of the card. The e-mail field is the one awaited.
        waitUntil(30000) { text(scan, R.id.tv_email).isNotEmpty() }
        assertEquals("Chen Hao", text(scan, R.id.tv_name))
        assertEquals("13912345678", text(scan, R.id.tv_phone))
        assertEquals("chenhao@example.com", text(scan, R.id.tv_email))

        // the code lists: customer type and benchmark (shine code lists 77, 119), industry, customer source
        assertEquals("Key account", pick(scan, R.id.tv_1, 0))
        // Each `pick` call opens the field's chooser, takes the given row (0 or 1), returns the
        // result and reads the field's new text.
        assertEquals("Normal", pick(scan, R.id.tv_2, 1))
        assertEquals("Manufacturing", pick(scan, R.id.tv_3, 1))
        assertEquals("Exhibition", pick(scan, R.id.tv_4, 0))

        // Company and post are typed straight into the views because the card does not fill them,
        // and the saved lead is later checked for the company.
        scan.findViewById<TextView>(R.id.tv_company).text = "Chen Trading"
        scan.findViewById<TextView>(R.id.tv_post).text = "Buyer"
        scan.findViewById<View>(R.id.btnNext).performClick()
        // Saving finishes the scan screen, so the finish screen's intent is only read once
        // `isFinishing` is true.
        waitUntil { scan.isFinishing }
        val finish = shadowOf(scan).nextStartedActivity
        assertEquals(LabCardFinishActivity::class.java.name, finish.component!!.className)
        assertTrue(ShadowToast.showedToast("提交成功"))

        // the finish screen hands the saved lead (its id from the server) to a follower picked from the list
        val done = start(finish)
        assertEquals("Chen Hao", text(done, R.id.tv_name))
        // The confirm tap comes before the follower field is tapped, matching the order the finish
        // screen expects.
        done.findViewById<View>(R.id.tv_confirm).performClick()
        done.findViewById<View>(R.id.tvChoose).performClick()
        val follow = shadowOf(done).nextStartedActivityForResult
        val users = start(follow.intent)
        val rows = users.findViewById<RecyclerView>(R.id.recycler_view)
        // The check needs more than one row so that row 1, the one clicked next, exists.
        waitUntil { (rows.adapter?.itemCount ?: 0) > 1 }
        (rows.adapter as BaseQuickAdapter<*, *>).let { it.onItemClickListener.onItemClick(it, rows, 1) }
        // Pressing back makes the user list finish with its result, which is then handed to the
        // finish screen as if the framework delivered it.
        users.onBackPressed()
        shadowOf(done).receiveResult(follow.intent, shadowOf(users).resultCode, shadowOf(users).resultIntent)
        assertEquals("Wang Lei", text(done, R.id.tvChoose))
        done.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil { done.isFinishing }
        assertTrue(ShadowToast.showedToast("分配成功"))

        // the saved lead (as the stand-in answers the same claim) holds the form and the picked codes
        val lead = JsonParser.parseString(post("shine/clues/cluesTurnoverClaim",
            """{"cluesIds":["${finish.getStringExtra("id")}"],"userIds":["502"]}""")).asJsonObject["rt"].asJsonObject
        // The expected values pair up by position with the key list. For example, customerType "1"
        // comes from picking row 0 and benchmarkDegree "2" from row 1 of its list.
        assertEquals(listOf("Chen Hao", "Chen Trading", "1", "2", "2", "1", "502"),
            listOf("userName", "companyName", "customerType", "benchmarkDegree", "industry", "customerSource", "userIds").map { lead[it].asString })
    }

    /** Taps the code field, picks the row in the chooser it opens and hands the pick back; the field's text. */
    private fun pick(scan: Activity, field: Int, row: Int): String {
        // The tap must start an activity for result. Its intent is used to build the chooser and
        // later to address the result.
        scan.findViewById<View>(field).performClick()
        val choose = shadowOf(scan).nextStartedActivityForResult
        val chooser = start(choose.intent)
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        (list.adapter as BaseQuickAdapter<*, *>).let { it.onItemClickListener.onItemClick(it, list, row) }
        chooser.onBackPressed()
        shadowOf(scan).receiveResult(choose.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        return text(scan, field)
    }

    /**
     * Setting doOutput makes this a POST with a JSON body. A non-success status makes
     * `inputStream` throw, which fails the test.
     */
    private fun post(path: String, json: String): String {
        val c = URL("http://127.0.0.1:$port/$path").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        // The whole reply is read and decoded as UTF-8 before the connection's stream is closed.
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * The class comes from the intent's component name, so only explicit intents work here, and a
     * missing component throws on `!!`.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * The predicate is polled every 5 ms, and the main looper is idled on each pass, until it
     * holds or `ms` passes. With the default 8000 that is at most about 1600 passes. A timeout
     * does not throw, so the assertion after each call reports the failure.
     */
    private fun waitUntil(ms: Long = 8000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
