/*
 * Binds each layered course entry to a row showing its vertical cover and name, and sets a tap
 * handler that routes the user by the entry's video count. A course with zero videos opens the
 * document list screen, which receives the course's name and id as extras. Any other count opens
 * the course detail screen with a course record built from the entry.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.app.Activity
import android.content.Intent
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.activity.SchoolBagCourseDocumentListActivity
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.dordenex.applib.util.ActivityUtils

/**
 * description 首页课程列表适配器（分层课程）
 */
class HomeCourseLevelListAdapter:
    BaseQuickAdapter<HomeCourseDataBean.BaseCourseOpenDto, BaseViewHolder>(R.layout.item_home_course_level_list) {

    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.BaseCourseOpenDto) {
        ViewUtils.intoListIv(item.verticalCourseImage, helper?.getView(R.id.iv_cover))
        helper?.setText(R.id.tv_bookname, item.courseName)
        helper?.itemView?.setOnClickListener {
            // Only a count of exactly 0 opens the document list. Any other value, such as 3, opens
            // the details screen.
            if (item.videoNum == 0) {
                //没有视频时打开文档列表
                val intent = Intent(mContext,SchoolBagCourseDocumentListActivity::class.java)
                intent.putExtra("title",item.courseName)
                intent.putExtra("courseId",item.courseId)
                // This cast throws ClassCastException when the adapter's context is not an
                // Activity.
                ActivityUtils.startActivity(mContext as Activity, intent)
            } else {
                //打开课程详情
                val rt = CourseList.RT.CourseRT()
                // A fresh CourseRT gets only these five fields copied from the entry; its other
                // fields keep their defaults.
                rt.courseId = item.courseId
                rt.verticalCourseImage = item.verticalCourseImage
                rt.acrossCourseImage = item.acrossCourseImage
                rt.courseType = item.courseType
                rt.courseName = item.courseName
                StudyDetailsActivity.startAction(mContext, rt)
            }
        }
    }
}
