/*
 * Binds course items into cards that show title, cover image, video count, total duration and a
 * source tag, then routes taps by course state and type. The more flag shows the learned-time line
 * and switches the cover from acrossCourseImage to schoolbagImg. A tap on an expired course only
 * shows a toast, and type 7 opens an H5 page. Any other course opens StudyDetailsActivity with a
 * CourseRT built from the item.
 */
package com.cyvano.aries.lab.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ToastUtils

class LabZSTXAdapter(val more: Boolean = false) : BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_lab_home_knowledge) {

    val corner = ConvertUtils.dp2px(4F)

    override fun convert(helper: BaseViewHolder, item: HomeSchoolbagCourseList.SchoolbagCourseBean?) {

        helper.setText(R.id.title, item?.courseName)
        // The tag view is always hidden in this adapter.
        helper.setGone(R.id.tv_flag, false)
        helper.setVisible(com.lantalio.audio.R.id.tv_time, more)
        ViewUtils.intoIv(if (more) item?.schoolbagImg else item?.acrossCourseImage, helper.getView<ImageView>(com.necer.R.id.image))

        // Null durations are passed as 0F to DateUtils.s_toMinute_ceil, so a missing videoTime or
        // learnTime still formats a value.
        helper.setText(com.lantalio.audio.R.id.tv_count, "${item?.videoNum}个视频 " + DateUtils.s_toMinute_ceil(item?.videoTime ?: 0F))
        helper.setText(com.lantalio.audio.R.id.tv_time, "已学习" + DateUtils.s_toMinute_ceil(item?.learnTime ?: 0F))
        // source "2" gets the green self-built label, and any other value, null included, gets the
        // tan imported label. Both backgrounds round only the bottom-right corner, the third pair
        // in cornerRadii.
        if ((item?.source ?: "") == "2") {
            helper.setText(R.id.tv_desc, "自建")
            val tvDesc = helper.getView<TextView>(R.id.tv_desc)
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#4DC192"))
            drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f)
            tvDesc.background = drawable
        } else {
            helper.setText(R.id.tv_desc, "引入")
            val tvDesc = helper.getView<TextView>(R.id.tv_desc)
            val drawable = GradientDrawable()
            drawable.setColor(Color.parseColor("#D8AA83"))
            drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f)
            tvDesc.background = drawable
        }

        helper.itemView.setOnClickListener {
            // courseStatus 2 blocks every other action, including the type 7 branch below.
            if (item != null && item?.courseStatus == 2) {
                ToastUtils.showShort("该知识体系已过期")
                return@setOnClickListener
            }
            if (item?.courseType == 7) {
                // A non-empty h5Url is used as is; otherwise the page address is built with
                // courseId passed as both courseId and packageId.
                AManager.getInstance().startHtmlActivity(mContext, if (item?.h5Url.isNotNullOrEmpty()) item?.h5Url else "https://web.example/aries_h5_app/#/course-page-list?uid=${UserManager.getInstance().uid}&showNav=2&courseType=7&courseId=${item?.courseId}&isTeacher=1&classId=${item?.classId}&packageId=${item?.courseId}", "")
                return@setOnClickListener
            }
            // Only the id, the images and the name are copied, and courseName fills both title and
            // courseName.
            val rt = CourseList.RT.CourseRT()
            rt.courseId = item?.courseId
            rt.acrossCourseImage = item?.acrossCourseImage
            rt.title = item?.courseName
            rt.courseName = item?.courseName
            rt.verticalCourseImage = item?.verticalCourseImage
            StudyDetailsActivity.startAction(mContext, rt)
        }
    }
}
