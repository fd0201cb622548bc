/*
 * Fills each schoolbag classroom row from a reminder that is either a live session (remindType 2)
 * or a classroom (other types). On every bind it gives both status badges new rounded backgrounds.
 * remindType picks the icon, label, title, subtitle and which status field drives the badges.
 * classRoomType reshapes the row's layout, and the item's color tints the row background. Tapping
 * the row opens the live activity or goes through CcClassroomRouter, and the document link opens a
 * preview. The constructor keeps a Fragment and a SchoolBagPresenter.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.live.util.LiveUtil
import com.cyvano.aries.module.newaries.activity.SchoolbagPreviewDocumentActivity
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter
import com.dordenex.applib.util.ConvertUtils

class SchoolbagClassroomAdapter(
    val mFragment: Fragment,
    val mBagPresenter: SchoolBagPresenter,
) :
    BaseQuickAdapter<SchoolbagClassroomDatabean, BaseViewHolder>(R.layout.item_schoolbag_classroom) {

    /**
     * 9dp is converted to pixels once, when the adapter is built, and both badge backgrounds reuse
     * it.
     */
    val corner = ConvertUtils.dp2px(9f).toFloat()

    override fun convert(helper: BaseViewHolder?, item: SchoolbagClassroomDatabean?) {
        // tvStatusRecord holds tv_status_living, and tvStatusPlayBack holds tv_status_preview.
        val tvStatusRecord: TextView? = helper?.getView(R.id.tv_status_living)
        val tvStatusPlayBack: TextView? = helper?.getView(R.id.tv_status_preview)
        // A new GradientDrawable is made on each bind, so every badge has its own background
        // object.
        val living = GradientDrawable()
        living.setColor(Color.parseColor("#ff4f21"))
        // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left. Here
        // the top corners are square and the bottom corners are rounded.
        living.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
        tvStatusRecord?.background = living

        val playBack = GradientDrawable()
        playBack.setColor(Color.parseColor("#ffa421"))
        playBack.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
        tvStatusPlayBack?.background = playBack


        // item!! throws on a null item, and item is non-null after this line. Type 1 shows the
        // teach icon and hides the document link. Any type other than 1 or 2 shows the study icon
        // and the document link.
        if (item!!.remindType == 1) {
            ViewUtils.intoImageDefault(
                item.icon,
                helper?.getView<ImageView>(R.id.iv_title_head),
                R.mipmap.icon_classroom_teach_sign
            )
            // Type 2 clears this label and hides the document link.
            helper?.setText(R.id.tv_teach_study_type, "教")
            helper?.setGone(R.id.tv_document_name, false)
        } else if (item.remindType == 2) {
            ViewUtils.intoImageDefault(
                item.icon,
                helper?.getView<ImageView>(R.id.iv_title_head),
                R.mipmap.icon_classroom_live_sign
            )
            helper?.setText(R.id.tv_teach_study_type, "")
            helper?.setGone(R.id.tv_document_name, false)
        } else {
            ViewUtils.intoImageDefault(
                item.icon,
                helper?.getView<ImageView>(R.id.iv_title_head),
                R.mipmap.icon_classroom_study_sign
            )
            helper?.setText(R.id.tv_teach_study_type, "学")
            helper?.setGone(R.id.tv_document_name, true)
        }
        // When companyName is present, it follows the time after a space.
        if (TextUtils.isEmpty(item.companyName)) {
            helper?.setText(R.id.tv_date_time, item.time)
        } else {
            helper?.setText(R.id.tv_date_time, "${item.time} ${item.companyName}")
        }

        // Live reminders title the row with liveName and prefix the column name. liveStatus 0
        // shows only the preview badge, 1 shows only the living badge, and any other value hides
        // both.
        if (item.remindType == 2) {

            helper?.setText(R.id.tv_title, item.liveName)
            helper?.setText(R.id.tv_course_name, "直播课：${item.columnOpenDto.name}")
            if (item.liveStatus == 0) {
                helper?.setGone(R.id.tv_status_preview, true)
                helper?.setGone(R.id.tv_status_living, false)
            } else if (item.liveStatus == 1) {
                helper?.setGone(R.id.tv_status_living, true)
                helper?.setGone(R.id.tv_status_preview, false)
            } else {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, false)
            }
        } else {
            helper?.setText(R.id.tv_title, item.name)
            helper?.setText(R.id.tv_course_name, item.address)

            // For classrooms, status 1 shows the living badge, 2 shows the preview badge and 3
            // hides both. Any other status leaves both badges as the recycled row last had them.
            if (item.status == 1) {
                helper?.setGone(R.id.tv_status_living, true)
                helper?.setGone(R.id.tv_status_preview, false)
            } else if (item.status == 2) {
                helper?.setGone(R.id.tv_status_preview, true)
                helper?.setGone(R.id.tv_status_living, false)
            } else if (item.status == 3) {
                helper?.setGone(R.id.tv_status_living, false)
                helper?.setGone(R.id.tv_status_preview, false)
            }

        }
        // Type 1 hides the course name and pads the title by 4dp and the date by 14dp. Every other
        // type shows the course name and resets the padding to zero, so a recycled row does not
        // keep padding from a type 1 bind.
        if (item.classRoomType == 1) {
            helper?.setGone(R.id.tv_course_name, false)
            helper?.getView<TextView>(R.id.tv_title)
                ?.setPadding(0, DensityUtil.dip2px(4f), 0, 0)
            helper?.getView<TextView>(R.id.tv_date_time)
                ?.setPadding(0, DensityUtil.dip2px(14f), 0, 0)
        } else {
            helper?.setGone(R.id.tv_course_name, true)
            helper?.getView<TextView>(R.id.tv_title)
                ?.setPadding(0, 0, 0, 0)
            helper?.getView<TextView>(R.id.tv_date_time)
                ?.setPadding(0, 0, 0, 0)
        }

        (helper?.itemView?.background as GradientDrawable).setColor(Color.parseColor(item.color))

        // The preview screen receives the classroom's id under the "classroomId" extra.
        helper?.getView<View>(R.id.tv_document_name)
            ?.setOnClickListener {
                val intent = Intent(
                    mContext,
                    SchoolbagPreviewDocumentActivity::class.java
                )
                intent.putExtra("classroomId", item.classRoomId)
                mContext.startActivity(intent)
            }

        // Live reminders open by their id. Other reminders go through the router with a flag that
        // is true only for type 1, plus the status as text, and classRoomType is set before
        // jumpClassroom.
        helper?.itemView?.setOnClickListener {
            if (item.remindType == 2) {
                LiveUtil.getInstance().startLiveActivty(mContext, item.id, false)
            } else {
                CcClassroomRouter(
                    mContext,
                    item.classRoomId, item.remindType == 1, item.status.toString()
                ).run {
                    classRoomType = item.classRoomType
                    jumpClassroom()
                }
            }
        }
    }
}
