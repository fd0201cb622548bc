/*
 * Binds each project-detail record to a row and picks one of two header layouts by businessType.
 * It shows an optional comment and an optional attached file, and wires up two kinds of tap. A tap
 * on the file area opens an image pager or a material preview, depending on whether the file is an
 * image. A tap anywhere else on the row opens homeworkDetailUrl in an HTML page.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.bean.meetcircle.OrganizeProjectDetailBean
import com.aries.common.manager.AManager
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager
import com.cyvano.aries.utils.isNotNullOrEmpty

class OrganizeProjectDetailAdapter : BaseQuickAdapter<OrganizeProjectDetailBean.OrganizeProjectDetailGsjx, BaseViewHolder>(R.layout.item_organize_project_detail) {
    override fun convert(
        helper: BaseViewHolder?,
        item: OrganizeProjectDetailBean.OrganizeProjectDetailGsjx?
    ) {
        // setVisible switches between VISIBLE and INVISIBLE, so cl_1 keeps its space when hidden,
        // while the next line's setGone collapses tv_group_name; either way exactly one of the two
        // shows.
        helper?.setVisible(R.id.cl_1,  "4" == item?.businessType)
        helper?.setGone(R.id.tv_group_name,  "4" != item?.businessType)
        helper?.setGone(R.id.tv_flag, item?.correctStarLevel == 1)
        helper?.setGone(R.id.tv_desc, item?.comment.isNotNullOrEmpty())
        // The divider shows on every row but the last: with three items, positions 0 and 1 get one
        // and position 2 does not.
        helper?.setGone(R.id.divide, helper.adapterPosition != data.size-1)
        helper?.setText(R.id.tv_group_name, item?.businessName)
        helper?.setText(R.id.tv_name, item?.businessName)
        helper?.setText(R.id.tv_group_desc, item?.departName)
        ViewUtils.intoUserIv(item?.businessAvatar, helper?.getView(R.id.iv_Avatar))
        helper?.setText(R.id.tv_desc, item?.comment)
        // The file area appears only when fileName passes isNotNullOrEmpty; both child
        // visibilities are then set on every bind because a recycled holder keeps the previous
        // row's state.
        helper?.setGone(R.id.fl_content, item?.fileName.isNotNullOrEmpty())
        if (item?.fileName.isNotNullOrEmpty()) {
            val fileName = item?.fileName
            if (ImageUtils.isImage(fileName)) {
                helper?.getView<ImageView>(R.id.iv_image)?.visibility = View.VISIBLE
                helper?.getView<TextView>(R.id.tv_file_name)?.visibility = View.GONE
                ViewUtils.intoIv(item?.fileUrl, helper?.getView(R.id.iv_image))
            }else{
                helper?.getView<TextView>(R.id.tv_file_name)?.text=fileName
                helper?.getView<TextView>(R.id.tv_file_name)?.visibility = View.VISIBLE
                helper?.getView<ImageView>(R.id.iv_image)?.visibility = View.GONE
            }
            // The listener repeats the isImage test on the same fileName, so a tap matches what
            // was drawn; rows without a file keep any old listener, but fl_content is gone and
            // cannot be tapped.
            helper?.getView<View>(R.id.fl_content)?.setOnClickListener {
                if (ImageUtils.isImage(fileName)) {
                    ImagePageActivity.startSimpleImagePagerActivity(mContext, item?.fileUrl)
                } else {
                    MaterialsPreviewManager().startMaterialsPreview(
                        mContext,
                        fileName,
                        item?.fileUrl
                    )
                }
            }
        }

        // A clickable fl_content consumes its own taps, so only taps elsewhere on the row open the
        // detail page, with an empty string as the third argument.
        helper?.itemView?.setOnClickListener {
            AManager.getInstance().startHtmlActivity(
                mContext,
                item?.homeworkDetailUrl,
                ""
            )
        }

    }

}
