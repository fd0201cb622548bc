/*
 * Lets the user pick one lesson of a course and returns its id and title to the caller as an
 * activity result. initData loads the chapter info for the courseId extra through
 * CourseStudyPresenter. On SUCCESS the callback creates the adapter, preselects the lesson whose
 * ProgressUtil.getLessonId value equals the lessonId extra, and binds the lessons to the recycler.
 * The send button reads the adapter's selection into the result, so it returns data only once that
 * reply has built the adapter.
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
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.ProgressUtil
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.net.netr.bean.BaseEntity

class OldCourseNoteVideoChapterActivity : BaseActivity() {
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var adapter: NoteVideoListAdapter
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_old_course_note_video_list
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // Cancels when no adapter exists yet or mPos is negative, for example the -1 that
            // indexOfFirst gives when no lesson matched lessonId.
            if (!this::adapter.isInitialized || adapter.mPos < 0)
                setResult(RESULT_CANCELED, null)
            else {
                val intent = Intent()
                val params = adapter.getParams()
                intent.putExtra("id", params[0])
                intent.putExtra("title", params[1])
                setResult(RESULT_OK, intent)
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
    }

    override fun initData() {
        if (!this::mPresenter.isInitialized) {
            mPresenter = CourseStudyPresenter()
        }
        mPresenter.getCourseChapterInfoOnly(UserManager.getInstance().uid, intent.getStringExtra("courseId"))
        { any: BaseEntity<ChapterInfo>? ->
            if (any != null && any.rt != null && "SUCCESS" == any.status) {
                val chapterInfo: ChapterInfo = any.rt as ChapterInfo
                adapter = NoteVideoListAdapter()
                val lessonId = intent.getStringExtra("lessonId")
                // The preselected index is computed before the titles below are rewritten.
                adapter.mPos = chapterInfo.courses
                    .indexOfFirst { t -> ProgressUtil.getLessonId(t).equals(lessonId) }
                // map returns the same lesson objects, so when displayChapterNo is 1 each title is
                // overwritten in place with the ProgressUtil.getTitleSort text. With any other
                // value the titles stay as received.
                adapter.setNewData(chapterInfo.courses.map {
                    //1-章节后面带序号
                    if (chapterInfo.displayChapterNo == 1)
                        it.title = ProgressUtil.getTitleSort(it)
                    it
                })
                findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            } else if (any != null && any.rt != null && "TOAST" == any.status) {
                ToastUtils.show(this@OldCourseNoteVideoChapterActivity, any.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(this@OldCourseNoteVideoChapterActivity)
        }
    }

}
