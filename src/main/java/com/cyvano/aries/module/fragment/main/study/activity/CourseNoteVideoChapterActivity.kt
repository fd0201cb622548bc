/*
 * Lets the user pick one chapter of a package course and sends the choice back to the calling
 * screen as an activity result. initData asks CourseStudyPresenter for the chapter list of the
 * pCourseId and classId extras. On a SUCCESS reply the callback builds the adapter, preselects the
 * row whose courseId equals the courseId extra, and binds it to the recycler. The send button
 * turns the adapter's selection into the result, so it returns data only after that reply has
 * arrived.
 */
package com.cyvano.aries.module.fragment.main.study.activity

import android.content.Intent
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseActivity
import com.aries.common.bean.note.CoursePackageList
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.adapter.NotePackageListAdapter
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.lantalio.net.netr.bean.BaseEntity

class CourseNoteVideoChapterActivity : BaseActivity() {
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var adapter: NotePackageListAdapter
    override fun doGetLayoutResId(): Int {
        return R.layout.activity_old_course_note_video_list
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            // The lateinit check covers a tap that comes before the reply, or after a reply that
            // built no adapter. A negative mPos, such as the -1 that indexOfFirst gives when no
            // row matches, also cancels.
            if (!this::adapter.isInitialized || adapter.mPos < 0)
                setResult(RESULT_CANCELED, null)
            else {
                val intent = Intent()
                val params = adapter.getParams()
                intent.putExtra("id", params[0])
                intent.putExtra("title", params[1])
                // params[2] must hold a decimal integer, because parseInt throws
                // NumberFormatException for anything else.
                intent.putExtra("courseType", Integer.parseInt(params[2]))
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
        // A null reply, a null rt, or a status other than SUCCESS or TOAST leaves the list empty
        // and the adapter unset, so send then cancels.
        mPresenter.getPackageCourseChapterInfoOnly(UserManager.getInstance().uid, intent.getStringExtra("pCourseId"), intent.getStringExtra("classId"))
        { any: BaseEntity<CoursePackageList>? ->
            if (any != null && any.rt != null && "SUCCESS" == any.status) {
                val chapterInfo: CoursePackageList = any.rt as CoursePackageList
                adapter = NotePackageListAdapter()
                val courseId = intent.getStringExtra("courseId")
                // If the courseId extra is absent or matches no row, this is -1 and no row is
                // preselected.
                adapter.mPos = chapterInfo.data
                        .indexOfFirst { t -> t.courseId == courseId }
                adapter.setNewData(chapterInfo.data)
                findViewById<RecyclerView>(R.id.recycler).adapter = adapter
            } else if (any != null && any.rt != null && "TOAST" == any.status) {
                ToastUtils.show(this@CourseNoteVideoChapterActivity, any.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recycler).run {
            layoutManager = LinearLayoutManager(this@CourseNoteVideoChapterActivity)
        }
    }

}
