/*
 * Binds each button's name to its cell and gives it a click handler. A non-empty h5Url opens as a
 * web page titled with the button's name; otherwise the course detail screen opens with data from
 * the adapter's course.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.text.TextUtils
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

/**
 * The buttons of a class card. A button with a page opens it; the others open the class's first
 * course (or its only one).
 */
class SchoolbagCourseButtonAdapter(
    val course: HomeSchoolbagCourseList.SchoolbagCourseBean?,
    val isTeachList: Boolean
) : BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBtn, BaseViewHolder>(R.layout.item_schoolbag_course_button) {

    override fun convert(helper: BaseViewHolder?, item: HomeSchoolbagCourseList.SchoolbagCourseBtn?) {
        helper?.setText(R.id.tv_title, item?.name)
        helper?.itemView?.setOnClickListener {
            if (!TextUtils.isEmpty(item?.h5Url)) {
                AManager.getInstance().startHtmlActivity(mContext, item?.h5Url, item?.name, false)
                return@setOnClickListener
            }
            // courseList is tried before classCourseList; if both are empty or null, data is null
            // and each argument below falls back to the course's own field.
            val data = course?.courseList?.firstOrNull() ?: course?.classCourseList?.firstOrNull()
            // If neither source has courseType, it becomes 0; videoCount comes only from data and
            // becomes 0 when data is null.
            StudyDetailsActivity.startActionEnsureVideoOrDocument(mContext, data?.courseName ?: course?.courseName,
                data?.courseId ?: course?.courseId, data?.classId ?: course?.classId,
                data?.courseType ?: course?.courseType ?: 0, data?.videoCount ?: 0, isTeachList)
        }
    }
}
