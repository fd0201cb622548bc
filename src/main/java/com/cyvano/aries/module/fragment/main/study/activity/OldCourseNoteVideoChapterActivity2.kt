/*
 * Lets the user pick one lesson from a set of classes and chapters, and returns its id, title and
 * courseId to the caller as an activity result. initData does not read the ids from this intent.
 * It takes classIds and chapterIds from ClassroomCourseNoteFragment2 and queries them through
 * NewStudyPresenter, so those values must be set before this screen loads. On SUCCESS the callback
 * preselects the lesson matching the lessonId extra, optionally renumbers titles, and binds the
 * list. Send works only once that reply has built the adapter.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.content.Intent
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.adapter.NoteVideoListAdapter
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment2
import com.cyvano.aries.module.fragment.main.study.mvp.NewStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.ProgressUtil
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.bean.BaseEntity

class OldCourseNoteVideoChapterActivity2 : BaseActivity() {
    lateinit var mPresenter: NewStudyPresenter
    lateinit var adapter: NoteVideoListAdapter
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_old_course_note_video_list
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Cancels if the reply has not built the adapter yet, or if mPos is negative, as with
            // the -1 from indexOfFirst when no lesson matched.
            if (!this@OldCourseNoteVideoChapterActivity2::adapter.isInitialized || adapter.mPos < 0)
                setResult(RESULT_CANCELED, null)
            else {
                val intent = Intent()
                val params = adapter.getParams()
                intent.putExtra("id", params[0])
                intent.putExtra("title", params[1])
                // The third value is passed back as a string, with no parsing.
                intent.putExtra("courseId", params[2])
                setResult(RESULT_OK, intent)
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
    }

    override fun initData() {
        if (!this::mPresenter.isInitialized) {
            mPresenter = NewStudyPresenter(this)
        }
        // Both id sets are read from ClassroomCourseNoteFragment2 at call time, so this list
        // reflects whatever that class holds when initData runs.
        mPresenter.getChapterInfoByIdsForApp(UserManager.getInstance().uid, ClassroomCourseNoteFragment2.classIds, ClassroomCourseNoteFragment2.chapterIds)
        { any: BaseEntity<ChapterInfo>? ->
            if (any != null && any.rt != null && "SUCCESS" == any.status) {
                val chapterInfo: ChapterInfo = any.rt as ChapterInfo
                adapter = NoteVideoListAdapter()
                val lessonId = intent.getStringExtra("lessonId")
                // Computed before any title is rewritten. If lessonId is absent or unmatched, this
                // stays -1.
                adapter.mPos = chapterInfo.courses
                    .indexOfFirst { t -> ProgressUtil.getLessonId(t).equals(lessonId) }
                // The lambda returns each lesson object itself. When displayChapterNo is 1, each
                // title is replaced in place with ProgressUtil.getTitleSort output.
                adapter.setNewData(chapterInfo.courses.map {
                    //1-章节后面带序号
                    if (chapterInfo.displayChapterNo == 1)
                        it.title = ProgressUtil.getTitleSort(it)
                    it
                })
                findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            } else if (any != null && any.rt != null && "TOAST" == any.status) {
                ToastUtils.show(this@OldCourseNoteVideoChapterActivity2, any.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(this@OldCourseNoteVideoChapterActivity2)
        }
    }

}
