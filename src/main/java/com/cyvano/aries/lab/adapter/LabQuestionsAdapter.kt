/*
 * Binds discussion items for either a teacher or a student view, chosen by the teacher flag, which
 * changes the status label, the count text and where taps on those two labels lead. Each row shows
 * the first knowledge tag on a position-coloured badge, a classroom or plan line, an image marker
 * for some submit ways, and the title. Teachers go to an H5 review list built from the user id,
 * discussId and classId. Students either open EditGlobalWorkActivity for a result or open an H5
 * list of their submissions.
 */
package com.cyvano.aries.lab.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.module.newaries.activity.EditGlobalWorkActivity
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ToastUtils

//讨论列表
class LabQuestionsAdapter(var teacher: Boolean) : BaseQuickAdapter<LabQuestionListV2.LabQuestionBeanV2, BaseViewHolder>(R.layout.item_lab_home_question) {

    /**
     * Corner radius in pixels, shared by the tag badge and the image marker backgrounds.
     */
    val corner = ConvertUtils.dp2px(4F)
    val bg_colors = arrayOf("#F6F6F6", "#DFF6FF", "#F1F1F1", "#EBEEFC")

    override fun convert(helper: BaseViewHolder, item: LabQuestionListV2.LabQuestionBeanV2?) {
        //bg_colors
        val i = helper.layoutPosition % 4
        // Only the first entry of knowTagList is shown, and a null or empty list hides the badge.
        if (item?.knowTagList?.isNotEmpty() == true) {
            helper.getView<View>(R.id.tv_flag).visible(true)
            helper.setText(R.id.tv_flag, item?.knowTagList?.get(0)?.name)
            val flagBackground = GradientDrawable()
            flagBackground.setColor(Color.parseColor(bg_colors[i]))
            // 设置四个角的半径
            flagBackground.cornerRadii = floatArrayOf(0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f)
            helper.getView<TextView>(R.id.tv_flag).background = flagBackground
        } else {
            helper.getView<View>(R.id.tv_flag).visible(false)
        }

        helper.setText(R.id.tv_type, item?.sourceName)
        var nameView = helper.getView<TextView>(com.lantalio.share.R.id.tv_name)
        // The classroom name wins over the task name, and with neither set the line is removed
        // from the layout.
        if (!TextUtils.isEmpty(item?.classRoomName)) {
            nameView.text = "课堂：" + item?.classRoomName
            nameView.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(item?.taskName)) {
            nameView.text = "计划：" + item?.taskName
            nameView.visibility = View.VISIBLE
        } else {
            nameView.visibility = View.GONE
        }

        // Only submitWay "2" or "3" shows the image with the orange background; every other value,
        // null included, hides it.
        if ("3" == item?.submitWay || "2" == item?.submitWay) {
            val imageBackground = GradientDrawable()
            imageBackground.setColor(Color.parseColor("#E68B0A"))
            // 设置四个角的半径
            imageBackground.cornerRadii = floatArrayOf(0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f)
            helper.getView<ImageView>(com.necer.R.id.image)?.background = imageBackground
            helper.getView<ImageView>(com.necer.R.id.image)?.visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(com.necer.R.id.image)?.visibility = View.GONE
        }

        helper.setText(R.id.title, item?.discussTitle)
        val score: String = if (teacher) {
            // For teachers, correctState "0", "1" and "2" map to three labels, and any other value
            // or a null state falls back to the default review label.
            item?.correctState?.let {
                when (it) {
                    "0" -> "未交"
                    "1" -> "未批"
                    "2" -> "已批"
                    else -> "批作业"
                }
            } ?: "批作业"
        } else {
            // Students see the redo label only when status is "2".
            if (item?.status == "2") {
                "已批，再做一次"
            } else {
                "做作业"
            }
        }
        helper.setText(R.id.tv_score, score)

        val fileNumSingleTxt = if (teacher) "已交" + item?.isReportCount + "份" else "已做" + item?.studentReportCount + "份"
        helper.setText(R.id.tv_file, fileNumSingleTxt)


        helper.getView<TextView>(R.id.tv_score)?.setOnClickListener {
            if (teacher) {
                //跳H5 批作业
                AManager.getInstance().startHtmlActivity(mContext, "https://web.example/aries_h5_app/#/teacher-work-review-list?uid=${UserManager.getInstance().uid}&workId=${item?.discussId}&courseId=-1&courseType=0&classId=${item?.classId}&active=2&showNav=0&fromPage=&classroomId=-1", "")
            } else {
                // A student without edit rights gets the item's message as a toast, and nothing
                // opens.
                if (item?.haveEdit != true) {
                    ToastUtils.showShort(item?.message)
                    return@setOnClickListener
                }
                // 跳 编辑
                (mContext as Activity).startActivityForResult(EditGlobalWorkActivity.createIntent(mContext, item?.discussTitle, item?.discussId, item?.classId, "-1", "4", "0", item?.groupId, "", item?.classRoomId), 100)
            }
        }
        helper.getView<TextView>(R.id.tv_file)?.setOnClickListener {
            if (teacher) {
                AManager.getInstance().startHtmlActivity(mContext, "https://web.example/aries_h5_app/#/teacher-work-review-list?uid=${UserManager.getInstance().uid}&workId=${item?.discussId}&courseId=-1&courseType=0&classId=${item?.classId}&active=2&showNav=0&fromPage=&classroomId=-1", "")
            } else {
                // The submissions page opens unless the count is an empty string or "0", so a null
                // count passes both checks.
                if (item?.studentReportCount?.isEmpty() != true && item?.studentReportCount != "0") {
                    // 跳 已做作业
                    AManager.getInstance().startHtmlActivity(mContext, "https://web.example/aries_h5_app/index.html#/made-list?uid=" + UserManager.getInstance().uid + "&classId=" + item?.classId + "&squadId=" + item?.groupId + "&submitWay=" + item?.submitWay + "&workId=" + item?.discussId + "&from=&workType=1&courseType=0&uppage=kcb", "")
                }
            }
        }
    }

}
