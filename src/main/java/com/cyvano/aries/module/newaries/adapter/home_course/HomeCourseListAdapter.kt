/*
 * Fills a mixed list of section headers (type 0) and course cards (any other type). The multi-item
 * base adapter inflates the layout registered for each type in init, then calls convert on each
 * bound row. Convert first fixes the row's bottom margin, then fills either the header texts or
 * the card. On a card, the new-course badge, status label, learner count and teacher fields each
 * show or hide from its courseStatus values. Rows are recycled, so each of these views is set on
 * both branches wherever the code gives it one.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.utils.isNotNullOrEmpty

/**
 * description 首页课程列表适配器
 */
class HomeCourseListAdapter: BaseMultiItemQuickAdapter<HomeCourseDataBean.HomeShowCourseListData,
        BaseViewHolder>(null) {

    var keyWord = ""

    init {
        // The type numbers here must match item.type: 0 for the title layout and 1 for the course
        // layout.
        addItemType(0, R.layout.item_home_course_list_title)
        addItemType(1, R.layout.item_home_course_list)
    }

    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.HomeShowCourseListData) {
        // Only the last row gets a 12dp bottom margin, converted to pixels. Every other row is
        // reset to 0 so a recycled former last row loses the margin. For example, in a list of 5,
        // position 4 gets the margin and positions 0 to 3 get 0.
        if (helper?.layoutPosition == data.size - 1) {
            val marginBottom = DensityUtil.dip2px(12.0f)
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = marginBottom
        } else if (helper != null) {
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = 0
        }

        if (item.type == 0) {
            //类型展示
            if (item.subType.isNotNullOrEmpty()) {
                helper?.setText(R.id.tv_title, item.subType)

                helper?.setGone(R.id.tv_title, true)
            } else {
                helper?.setGone(R.id.tv_title, false)
            }
            helper?.setText(R.id.tv_title_content, item.typeName)
        } else {
            // A card without courseBean returns after the margin step and leaves its views as they
            // were.
            if (item.courseBean == null) {
                return
            }
            // TextUtils.isEmpty treats null as empty, so a missing badge URL hides the image.
            // Otherwise Glide loads it.
            if (TextUtils.isEmpty(item.courseBean?.courseStatus?.horizontalImg)) {
                helper?.setGone(R.id.iv_new_course_online, false)
            } else {
                helper?.setGone(R.id.iv_new_course_online, true)
                val ivNewOnline = helper?.getView<ImageView>(R.id.iv_new_course_online)
                Glide.with(mContext).load(item.courseBean?.courseStatus?.horizontalImg).into(ivNewOnline!!)
            }


            val tvStatus = helper?.getView<TextView>(R.id.tv_status)

            if (TextUtils.isEmpty(item.courseBean?.courseStatus?.buyCourseStatus)) {
                tvStatus?.visibility = View.GONE
            } else {
                tvStatus?.visibility = View.VISIBLE
                tvStatus?.text = item.courseBean?.courseStatus?.buyCourseStatus
                //背景色
                if (!TextUtils.isEmpty(item.courseBean?.courseStatus?.backColor) && tvStatus != null) {
                    tvStatus?.setBackgroundColor(Color.parseColor(item.courseBean?.courseStatus?.backColor))
                }

            }

            ViewUtils.intoListIvHorizontal(item.courseBean?.baseCourseOpenDto?.schoolbagImg,
                helper?.getView(R.id.riv_cover))
            // The !! throws NullPointerException when courseStatus or studyNum is null. The count
            // is shown only when it is above 0 and ishowPeopleNum is 1. INVISIBLE keeps the view's
            // space in the layout.
            if (item.courseBean?.courseStatus?.studyNum!! > 0 && item.courseBean?.courseStatus?.ishowPeopleNum == 1) {
                helper?.setText(R.id.tv_students_num, item.courseBean?.courseStatus?.studyNum.toString())
                val tv:TextView? = helper?.getView(R.id.tv_students_num)
                tv?.visibility = View.VISIBLE

            } else {
                val tv:TextView? = helper?.getView(R.id.tv_students_num)
                tv?.visibility = View.INVISIBLE
            }


            helper?.setText(R.id.tv_view_count, item.courseBean?.behaviorOpenDto?.viewNum.toString())
            helper?.setText(R.id.tv_like_count, item.courseBean?.behaviorOpenDto?.likeNum.toString())
            helper?.setText(R.id.tv_share_count, item.courseBean?.behaviorOpenDto?.shareNum.toString())
            // The teacher caption and the name are shown or hidden together, based on whether
            // teacherName has text.
            if (TextUtils.isEmpty(item.courseBean?.courseStatus?.teacherName)) {
                helper?.setGone(R.id.tv_teacher_title, false)
                helper?.setGone(R.id.tv_teacher_name, false)
            } else {
                helper?.setGone(R.id.tv_teacher_title, true)
                helper?.setGone(R.id.tv_teacher_name, true)
                helper?.setText(R.id.tv_teacher_name, item.courseBean?.courseStatus?.teacherName)
            }
        }


    }

}
