/*
 * Binds each preview homework row and wires its click. submitWay decides the tag: 4 gives a green
 * personal tag, and any other value, including null, gives an orange group tag. studentReportCount
 * decides the subtitle and the tap action. Tapping either opens the homework editor with
 * classRoomId, shows item.message when editing is not allowed, or opens the report page.
 */
package com.cyvano.aries.module.classroomcenter.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.activity.EditGlobalWorkActivity
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ToastUtils

class ClassroomPreviewWorkAdapter : BaseQuickAdapter<TeamworkDetailsBean.TeamworkDetailsBeanV2, BaseViewHolder>(R.layout.item_lab_home_question) {
    /**
     * Corner radius is converted to pixels once per adapter and reused for both tag backgrounds.
     */
    val corner = ConvertUtils.dp2px(4f)
    /**
     * Set by the owner before binding; it becomes the last argument of the editor intent.
     */
    var classRoomId = ""
    override fun convert(helper: BaseViewHolder?, item: TeamworkDetailsBean.TeamworkDetailsBeanV2?) {
        val view = helper!!.getView<TextView>(R.id.tv_flag)
        view.visible(false)
        when {
            item?.submitWay == 4 -> {
                helper.setText(R.id.tv_type, "个人")
                helper.getView<TextView>(R.id.tv_type)?.let { textView ->
                    textView.background = GradientDrawable().apply {
                        setColor(Color.parseColor("#BCEBD8"))
                        // The radii are x/y pairs for top-left, top-right, bottom-right and
                        // bottom-left, so only the left corners are rounded.
                        cornerRadii = floatArrayOf(corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f, corner.toFloat(), corner.toFloat())
                    }
                }
            }
            else -> {
                helper.setText(R.id.tv_type, "小组")
                helper.getView<TextView>(R.id.tv_type)?.let { textView ->
                    textView.background = GradientDrawable().apply {
                        setColor(Color.parseColor("#FFD9A3"))
                        cornerRadii = floatArrayOf(corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f, corner.toFloat(), corner.toFloat())
                    }
                }
            }
        }

        helper.setText(R.id.title, item?.discussTitle)
        // A count above 0 offers replacing the work, and a count of 0 offers doing it.
        helper.setText(R.id.tv_subtitle, if (item?.studentReportCount!! > 0) "去替换" else "做作业")
        helper.setText(R.id.tv_content, "已做${item?.studentReportCount}份")

        helper.itemView.setOnClickListener {
            // Only a count of exactly 0 leads to the editor path, and any other count opens
            // skipH5Url2.
            if (item?.studentReportCount == 0) {
                // Only an explicit false blocks editing; a null haveEdit falls through to opening
                // the editor.
                if (item.haveEdit == false)
                {
                   ToastUtils.showShort(item.message)
                }
                else
                {
                    mContext.startActivity(EditGlobalWorkActivity.createIntent(mContext, item?.discussTitle, item?.discussId, item?.classId,
                            "-1", "4", "0", "", "", item?.groupId, "", classRoomId))
                }
            } else {
                AManager.getInstance().startHtmlActivity(mContext, item?.skipH5Url2, "")
            }
        }
    }
}
