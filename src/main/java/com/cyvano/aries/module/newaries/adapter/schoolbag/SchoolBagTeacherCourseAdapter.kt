/*
 * Fills each row of a schoolbag course list from a course entry: the title, a progress text, an
 * optional end time and a cover image. The entry's courseType and videoCount decide which views
 * are visible. Tapping the note view opens the note-publishing screen. Tapping the row opens an
 * HTML page for type 7 and the study details screen for every other type.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.CourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

class SchoolBagTeacherCourseAdapter :
    BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseButtonData, BaseViewHolder>(
        R.layout.item_schoolbag_teacher_course
    ) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeSchoolbagCourseList.SchoolbagCourseButtonData?
    ) {
        helper?.setText(R.id.tv_title, item?.courseName)
        helper?.setText(R.id.tv_count, item?.videoSpeed)
        // setGone's flag means visible. The count and tv_m_count show only when courseType is not
        // 7 and videoCount is not 0. For example, type 3 with 5 videos shows them, while type 7,
        // or any type with 0 videos, hides them.
        helper?.setGone(
            R.id.tv_count,
            !(item?.courseType == 7 || item?.videoCount == 0)
        )
        helper?.setGone(
            R.id.tv_m_count,
            !(item?.courseType == 7 || item?.videoCount == 0)
        )

        // The note entry stays visible whenever videoCount is not 0, which includes a null count
        // or a null item.
        helper?.setGone(
            R.id.tv_note,
            item?.videoCount != 0
        )

        helper?.setText(
            R.id.tv_end_time,
            item?.studyEndTimeStr
        )

        // A null or empty end-time string collapses the row instead of leaving a blank line.
        helper?.setGone(R.id.tv_end_time, !TextUtils.isEmpty(item?.studyEndTimeStr))

        ViewUtils.intoIv(
            item?.acrossCourseImage,
            helper?.getView<ImageView>(R.id.iv_image)
        )
        helper?.getView<TextView>(R.id.tv_note)?.setOnClickListener {
            // Null fields fall back to "" or 0. The courseId is repeated in the seventh argument
            // only for type 7 and is "" otherwise.
            CourseNotePublishActivity.startAction(
                mContext,
                item?.courseId ?: "", "", item?.courseName ?: "",
                item?.courseType ?: 0, null,
                if (item?.courseType == 7) item.courseId else "",
                item?.classId ?: ""
            )
        }

        helper?.itemView?.setOnClickListener {
            // Once the == 7 check passes, item is smart-cast to non-null, so h5Url and title are
            // read without ?.
            if (item?.courseType == 7) {
                AManager.getInstance()
                    .startHtmlActivity(mContext, item.h5Url, item.title, false)
            } else {
                // The video count goes along so the study screen gets it with the course. The
                // final true is passed on every call.
                StudyDetailsActivity.startActionEnsureVideoOrDocument(
                    mContext,
                    item?.courseName,
                    item?.courseId,
                    item?.classId,
                    item?.courseType ?: 0,
                    item?.videoCount ?: 0,
                    true,
                )
            }
        }
    }
}
