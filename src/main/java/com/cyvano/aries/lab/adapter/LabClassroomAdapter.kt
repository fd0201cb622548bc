/*
 * Binds each classroom bean into one row of the lab home list through BaseQuickAdapter's convert
 * callback, which runs again whenever a row view is reused. It paints the two status badges first
 * and then fills the text. Visibility is set in stages, each overriding the one before: live or
 * classroom status, then the teacher or student role, then address and classroom type. Click
 * handlers come last and open either the live screen or, through CloudClassManager's shared
 * classRoomId, the classroom screen.
 */
package com.cyvano.aries.lab.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.live.util.LiveUtil
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.tcc.manager.CloudClassManager

class LabClassroomAdapter : BaseQuickAdapter<SchoolbagClassroomDatabean, BaseViewHolder>(R.layout.item_lab_home_classroom){

    /**
     * Badge corner radius, 9dp converted to pixels once per adapter.
     */
    val corner = ConvertUtils.dp2px(9f).toFloat()

    override fun convert(helper: BaseViewHolder?, item: SchoolbagClassroomDatabean?) {

        val tvStatusLiving = helper?.getView<TextView>(R.id.tv_status_living)  //直播中
        val tvStatusPreview = helper?.getView<TextView>(R.id.tv_status_preview)  //预告

        if (tvStatusLiving != null) {
            val bgLiving = GradientDrawable()
            bgLiving.setColor(Color.parseColor("#ff4f21"))
            // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the four zeros keep the top edge square and only the bottom corners round.
            bgLiving.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
            tvStatusLiving.background = bgLiving
        }

        if (tvStatusPreview != null) {
            val bgPreview = GradientDrawable()
            bgPreview.setColor(Color.parseColor("#ffa421"))
            bgPreview.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
            tvStatusPreview.background = bgPreview
        }

        helper?.setText(R.id.tv_tea_name, item?.coachUserInfo?.name)
        if (TextUtils.isEmpty(item?.companyName)) {
            helper?.setText(R.id.tv_date_time, item?.time)
        } else {
            helper?.setText(R.id.tv_date_time, item?.time)
        }

        // remindType 2 is a live class
        if (item!!.remindType == 2) {
            helper?.setText(R.id.tv_item_title, item.liveName)
            helper?.setText(2131364423, "直播课：" + item.columnOpenDto.name)
            // setGone(id, true) makes a view visible and false makes it GONE, so liveStatus 0
            // shows only the preview badge, 1 shows only the living badge, and any other value
            // shows neither.
            if (item.liveStatus == 0) {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, true)
            } else if (item.liveStatus == 1) {
                helper?.setGone(R.id.tv_status_preview, false)
                helper?.setGone(R.id.tv_status_living, true)
            } else {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, false)
            }
        } else {
            helper?.setText(R.id.tv_item_title, item.name)
            helper?.setText(2131364423, item.address)
            // Status 1 shows the living badge and hides both action buttons. Status 2 shows the
            // preview badge and the tv_document_name button. Status 3 shows no badge, labels "回顾"
            // and shows tv_work.
            if (item.status == 1) {
                helper?.setGone(R.id.tv_status_preview, false)
                helper?.setGone(R.id.tv_status_living, true)
                helper?.setText(2131364410, "上课")
                helper?.setGone(R.id.tv_document_name, false)
                helper?.setGone(R.id.tv_work, false)
            } else if (item.status == 2) {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, true)
                helper?.setText(2131364410, "上课")
                helper?.setGone(R.id.tv_document_name, true)
                helper?.setGone(R.id.tv_work, false)
            } else if (item.status == 3) {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, false)
                helper?.setText(2131364410, "回顾")
                helper?.setGone(R.id.tv_document_name, false)
                helper?.setGone(R.id.tv_work, true)
            }
        }

        // Runs after the status block and overrides it: a teacher row always hides
        // tv_document_name, and a student row always shows it and hides tv_work, so a student with
        // status 3 sees no tv_work button.
        if (item.isTeacher == 1) {
            helper?.setText(R.id.tv_teach_study_type, "教")
            helper?.setGone(R.id.tv_document_name, false)
        } else {
            helper?.setText(R.id.tv_teach_study_type, "学")
            helper?.setGone(R.id.tv_document_name, true)
            helper?.setGone(R.id.tv_work, false)
        }

        // tv_flag is shown only when the address is exactly "线上".
        if (item.address == "线上") {
            helper?.setGone(R.id.tv_flag, true)
        } else {
            helper?.setGone(R.id.tv_flag, false)
        }

        // classRoomType 1 hides the view that took the address or column text and pushes the title
        // down 4dp and the date 14dp. The else branch puts padding back to 0, which a reused row
        // needs after it has shown a type 1 item.
        if (item.classRoomType == 1) {
            helper?.setGone(2131364423, false)
            val tvItemTitle = helper?.getView<TextView>(R.id.tv_item_title)
            tvItemTitle?.setPadding(0, DensityUtil.dip2px(4f), 0, 0)
            val tvDateTime = helper?.getView<TextView>(R.id.tv_date_time)
            tvDateTime?.setPadding(0, DensityUtil.dip2px(14f), 0, 0)
        } else {
            helper?.setGone(2131364423, item.address != "线上")
            val tvItemTitle = helper?.getView<TextView>(R.id.tv_item_title)
            tvItemTitle?.setPadding(0, 0, 0, 0)
            val tvDateTime = helper?.getView<TextView>(R.id.tv_date_time)
            tvDateTime?.setPadding(0, 0, 0, 0)
        }

        val tvStudy = helper?.getView<View>(R.id.tv_document_name)
        // The id must be stored in CloudClassManager before starting, since the start call takes
        // no id; this button uses mode "0" and tv_work uses "1".
        tvStudy?.setOnClickListener { view ->
            CloudClassManager.classRoomId = item.classRoomId
            CloudClassManager.startClassroomActivityWithMode(mContext, item.isTeacher == 1, "0", false, false)
        }
        val work = helper?.getView<View>(R.id.tv_work)
        work?.setOnClickListener { view ->
            CloudClassManager.classRoomId = item.classRoomId
            CloudClassManager.startClassroomActivityWithMode(mContext, item.isTeacher == 1, "1", false, false)
        }
        // Live items (remindType 2) open the live screen by item.id; others go through
        // CcClassroomRouter with the teacher flag and status as text, and classRoomType must be
        // set before jumpClassroom.
        helper?.itemView?.setOnClickListener { view ->
            if (item.remindType == 2) {
                LiveUtil.getInstance().startLiveActivty(mContext, item.id, false)
            } else {
                val ccClassroomRouter = CcClassroomRouter(mContext, item.classRoomId, if (item.isTeacher == 1) true else false, item.status.toString() + "")
                ccClassroomRouter.classRoomType = item.classRoomType
                ccClassroomRouter.jumpClassroom()
            }
        }


    }





}
