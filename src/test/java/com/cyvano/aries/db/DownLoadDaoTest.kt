/*
 * Uses the DownLoadDao singleton directly. It inserts a lesson download twice under the same user,
 * course and video, and checks that one row remains and that user u2 sees none. It then stores the
 * course, opens CourseDownloadActivity as u1 and reads its rows. Finally it deletes the chapter
 * through a ChapterDownloadModel and checks that both the row and its directory are gone.
 */
package com.cyvano.aries.db

import android.widget.LinearLayout
import android.widget.TextView
import com.aries.common.bean.CourseInfoBean
import com.cyvano.aries.R
import com.cyvano.aries.module.download.video.activity.CourseDownloadActivity
import com.cyvano.aries.module.download.entiy.ChapterDownloadModel
import com.lantalio.common.util.cache.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Lesson downloads are stored once per user, course and video, the user's download page lists them, and deleting one removes its row and files. */
@RunWith(RobolectricTestRunner::class)
class DownLoadDaoTest {

    @Test
    fun lessonDownloadIsKeptOnceAndDeletedWithItsFiles() {
        val dao = DownLoadDao.getInstance()
        // A real directory holding one file, whose path is stored as the download path, so the
        // deletion has files to remove.
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "v1").apply { mkdirs(); File(this, "a.ts").writeText("x") }
        val lesson = CourseInfoBean.Lesson().apply { videoId = "v1" }

        val row = dao.insertOrUpdateSelfChapterDownloadInfo("u1", "c1", lesson, "src", dir.path, 2)
        assertNotNull(row)
        // Same user, course and video with a different source and count. The size of 1 below shows
        // that this updates the row rather than adding one.
        dao.insertOrUpdateSelfChapterDownloadInfo("u1", "c1", lesson, "src2", dir.path, 3)
        assertEquals(1, dao.selectSelfChapter("u1", "c1").size)
        assertTrue(dao.selectSelfChapter("u2", "c1").isEmpty())

        // the download page of the user lists the course with its video
        dao.insertOrUpdateSelfCourseDownloadInfo("u1", CourseInfoBean.CourseInfo().apply { courseId = "c1" })
        PreferenceHelper.setString("user_info_id", "u1")
        // The activity takes its user from the user_info_id preference stored just before.
        val rows = Robolectric.buildActivity(CourseDownloadActivity::class.java).setup().get().findViewById<LinearLayout>(R.id.ll_downloads)
        assertEquals(listOf("c1（1个视频）"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })

        val stored = dao.selectSelfChapterSingle(row!!.key)
        // The model wraps the row read back by its key. Deleting it has to remove that row and the
        // directory created above.
        dao.deleteChapterList(false, "u1", "c1", listOf(ChapterDownloadModel(false, 1, stored.key, "c1", null, stored)), false)
        assertTrue(dao.selectSelfChapter("u1", "c1").isEmpty())
        assertFalse(dir.exists())
    }
}
