/*
 * Drives the course player's note sheets in Robolectric against a local Backend server. Each test
 * builds an AssembleFragmentActivity host and shows a DialogFragment sheet with its arguments. It
 * then acts on the sheet's views and checks the outcome through toasts, a presenter query or a
 * follow-up screen. setUp must run before any sheet is shown, because it starts the server and
 * writes the proxy and user-id preferences; tearDown stops the server again. Saved notes are read
 * back with lessonNotes, which asks CourseStudyPresenter for one lesson's list and waits for its
 * callback.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.service.OnResultListener
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.video.CourseNoteFragment
import com.cyvano.aries.view.audio.ComposeRecordView
import com.cyvano.aries.waitUntil
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.bean.BaseEntity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** The quick note, appraisal and golden-sentence sheets of the course player. */
@RunWith(RobolectricTestRunner::class)
class NoteSheetsTest {

    /**
     * Holds the port Backend.start returned, so the voice test can route its own download through
     * the same server.
     */
    private var port = 0

    @Before
    fun setUp() {
        // The returned port goes into the proxy preference here and is reused later as an explicit
        // proxy address.
        port = Backend.start(0)
        PreferenceHelper.setString("http_proxy_config", "127.0.0.1:$port")
        // User 10001 is also the uid lessonNotes queries with, so the notes a sheet saves for the
        // current user are the ones read back.
        PreferenceHelper.setString("user_info_id", "10001")
    }

    @After
    fun tearDown() {
        // The proxy preference is overwritten after the server stops, so no later test inherits
        // the address of a server that is no longer running.
        Backend.stop()
        PreferenceHelper.setString("http_proxy_config", "")
    }

    /**
     * Each call builds a fresh host taken through setup and made visible, so a sheet shown on it
     * attaches to a live fragment manager.
     */
    private fun host(): AssembleFragmentActivity =
        Robolectric.buildActivity(AssembleFragmentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)).setup().visible().get()

    /**
     * Arguments are set before show so the sheet has them when it is created; idling the main
     * looper runs the pending fragment transaction, so the sheet's views exist on return.
     */
    private fun <T : DialogFragment> show(activity: AssembleFragmentActivity, sheet: T, args: Bundle): T {
        sheet.arguments = args
        sheet.show(activity.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    /**
     * Lesson 32 of course 300 at a play position of 95 seconds; the text-note test expects 95 s =
     * 1 min 35 s rendered as 01:35.
     */
    private fun lessonArgs() = Bundle().apply {
        putString("courseId", "300"); putString("lessonId", "32"); putString("chapterName", "第二讲 有效的反馈")
        putLong("locationTime", 95L); putInt("courseType", 1)
    }

    @Test
    fun textNoteIsSavedToItsLesson() {
        val sheet = show(host(), TextNoteFragment(), lessonArgs())
        assertEquals("01:35", sheet.tv_time.text.toString())
        // Saving with no content is refused with a toast and the sheet stays open.
        sheet.tv_save.performClick()
        assertEquals("请输入文字或者图片", ShadowToast.getTextOfLatestToast())

        sheet.et_content.setText("复盘时先说事实。")
        sheet.tv_save.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // A successful save dismisses the sheet, so it is no longer added.
        assertFalse(sheet.isAdded)

        // The lesson's list puts the new note before the note already on the server for lesson 32.
        assertEquals(listOf("复盘时先说事实。", "反馈要及时、具体。"), lessonNotes(32).map { it.noteText })
    }

    /**
     * Blocks until the presenter's callback delivers a list; a null response or a missing rt
     * leaves notes null, so the wait cannot end on it.
     */
    private fun lessonNotes(lessonId: Int): List<CourseNoteSubList.CourseNoteSubInfo> {
        var notes: List<CourseNoteSubList.CourseNoteSubInfo>? = null
        CourseStudyPresenter().queryNotesListByLessonId("10001", "300", lessonId, 1, object : OnResultListener<CourseNoteSubList> {
            override fun onResult(it: BaseEntity<CourseNoteSubList>?) {
                notes = it?.rt?.noteList
            }
        })
        waitUntil { notes != null }
        return notes!!
    }

    @Test
    fun voiceNoteIsRecordedAndSaved() {
        val sheet = show(host(), VoiceNoteFragment(), lessonArgs())
        val record = sheet.view!!.findViewById<ComposeRecordView>(R.id.composeRecordView)
        // Tapping the audio view starts a recording and the complete view ends it, which adds one
        // clip to the sheet's adapter.
        record.audioView.performClick()
        record.getCompleteView().performClick()
        waitUntil { sheet.adapter.data.size == 1 }
        // The recorder of the test host writes no sound; the clip gets a few bytes to upload.
        File(sheet.adapter.data[0].uri).writeBytes(ByteArray(64))

        sheet.tv_save.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Note types come back newest first: the voice note just saved is type 1, the existing
        // text note type 0.
        assertEquals(listOf(1, 0), lessonNotes(32).map { it.noteType })

        // The saved note keeps its uploaded clip, which the stand-in serves, and the lesson's note list shows it.
        val proxy = java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", port))
        // Downloading the attachment through the same proxy and counting 64 bytes shows the clip
        // reached the server unchanged.
        assertEquals(64, java.net.URL(lessonNotes(32)[0].attachments.single().attachUrl).openConnection(proxy).getInputStream().readBytes().size)
        // A second host opens CourseNoteFragment through the fragment extra, for course 300 with
        // course type 1.
        val page = Robolectric.buildActivity(AssembleFragmentActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AssembleFragmentActivity::class.java)
            .putExtra("fragment", CourseNoteFragment::class.java).putExtra("title", "").putExtra("courseId", "300").putExtra("courseType", 1)).setup().visible().get()
        val notes = page.supportFragmentManager.fragments.filterIsInstance<CourseNoteFragment>().first()
        waitUntil { notes.courseNoteListAdapter.data.size == 3 }
        // Tapping the chapter row at position 2 expands it; waiting for position 4 ensures the
        // inserted note rows are bound before row 3 is read.
        notes.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitUntil { notes.recyclerView.findViewHolderForAdapterPosition(4) != null }
        val row = notes.recyclerView.findViewHolderForAdapterPosition(3)!!.itemView
        // Row 3's nested list holds a single item, matching the one attachment of that note.
        assertEquals(1, row.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun appraisalIsSavedAndShownAgain() {
        val activity = host()
        val args = Bundle().apply { putString("courseId", "300"); putString("lessonId", "31"); putString("chapterName", "第一讲 团队的目标") }
        val sheet = show(activity, CourseAppraiseFragment(), args)
        // Reading starLevels fails until the sheet has assigned it, so runCatching turns that
        // failure into not ready yet.
        waitUntil { sheet.isAdded && runCatching { sheet.starLevels }.isSuccess }
        sheet.btn_confirm.performClick()
        // Confirming before any rating or tag is chosen is refused with a toast.
        assertEquals("请选择评价内容", ShadowToast.getTextOfLatestToast())

        sheet.ratingBar.rating = 4f
        // Setting 4 stars changes the title at once; idling afterwards lets the tag list refresh
        // for that level.
        assertEquals("Very good", sheet.tv_title.text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        val tags = sheet.recyclerView
        // Without a measure and layout pass the RecyclerView binds no view holders and
        // findViewHolderForAdapterPosition returns null; measure(0, 0) passes unspecified specs.
        tags.measure(0, 0); tags.layout(0, 0, 1000, 1000)
        tags.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tv_tag).performClick()
        sheet.editText.setText("讲得很实用")
        sheet.btn_confirm.performClick()
        // The success fragment appearing under its tag marks the submission as finished.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("courseAppraiseSuccessFragment") != null }

        // Reopening with the same lesson 31 arguments shows the saved appraisal: a read-only
        // rating of 4, the written text, and only the tag tapped before, which is Practical.
        val again = show(activity, CourseAppraiseFragment(), args)
        waitUntil { again.isAdded && again.tv_over_content.text.isNotEmpty() }
        assertEquals(4f, again.ratingBar.rating)
        assertTrue(again.ratingBar.isIndicator)
        assertEquals("讲得很实用", again.tv_over_content.text.toString())
        assertEquals(listOf("Practical"), (again.recyclerView.adapter as com.cyvano.aries.module.fragment.main.study.adapter.AppraiseTagAdapter).data)
    }

    @Test
    fun goldenSentenceCardIsMadeShownAndSaved() {
        val activity = host()
        val sheet = show(activity, GoldwordCardBottomFragment(), Bundle().apply { putString("courseId", "300"); putInt("courseType", 1) })
        // Whitespace-only content counts as empty and is refused.
        sheet.edit.setText("  ")
        sheet.tvCreate.performClick()
        assertEquals("请输入金句卡内容", ShadowToast.getTextOfLatestToast())

        sheet.edit.setText("带团队，先带心。")
        sheet.tvCreate.performClick()
        // peekNextStartedActivity checks without consuming the intent, so nextStartedActivity can
        // still take it to build the card screen.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val card = Robolectric.buildActivity(AssembleFragmentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().visible().get()
        // Safe calls let the probe return null while the card's layout is not yet inflated.
        val content = { card.findViewById<TextView>(R.id.tv_content)?.text?.toString() }
        waitUntil { !content().isNullOrEmpty() }
        assertEquals("带团队，先带心。", content())
        assertEquals("Lin Xia", card.findViewById<TextView>(R.id.tv_name).text.toString())

        card.findViewById<View>(R.id.ll_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Saving writes an image whose name starts with hua_card_ under aries/image on external
        // storage.
        assertTrue(File(Environment.getExternalStorageDirectory(), "aries/image").list()!!.any { it.startsWith("hua_card_") })

        card.findViewById<View>(R.id.bt_share).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Sharing opens a popup window, and its copy action is labelled as saving the image.
        waitUntil { app.latestPopupWindow?.isShowing == true }
        assertEquals("保存图片", app.latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_share_copy).text.toString())
    }
}
