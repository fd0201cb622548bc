/*
 * Binds strategy result items into data-binding rows. Each row shows a like control, the class
 * date, a label for the strategy type, the HTML strategy content and a thumbnail of the first
 * attached file. When there are no files, tv2's vertical bias is 0, and 1 otherwise. If the item
 * has no class-room data, the row shows "-". A missing start time falls back to the current time.
 * Tapping the content area previews the first file. Tapping the row records a view and then opens
 * the project detail screen.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout

import com.aries.common.bean.meetcircle.OrganizeCZCGList.OrganizeCZCGItem
import com.aries.common.manager.UserManager
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseBindingVH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ItemOrganizeCzcgBinding
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeProjectDetailActivity
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager
import com.dordenex.applib.util.TimeUtils

import java.util.Date

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

class OrganizeCzcgAdapter : BaseQuickAdapter<OrganizeCZCGItem, BaseBindingVH<ItemOrganizeCzcgBinding>>(R.layout.item_organize_czcg) {

    override fun convert(helper: BaseBindingVH<ItemOrganizeCzcgBinding>, item: OrganizeCZCGItem?) = helper.binding.run {

        // Gives the layout's binding expressions the current item, or null.
        this.item = item

        // 点赞
        layoutLike.setBusinessTypeAndId("39", item?.taskStrategyVo?.id.toString(), item?.isLike == true, item?.likeNum?.toInt() ?: 0)

        // 课堂名称
        tvClassName.text =
                if (item?.tblClassRoomOpenDto == null) "数字课堂：-"
                else "数字课堂：" + TimeUtils.date2String(Date(item.tblClassRoomOpenDto?.startTime ?: System.currentTimeMillis()), "yyyy-MM-dd")

        // 策略
        tv2.text =  if (item?.taskStrategyVo?.strategyType == "1") "手指向内" else "拥抱公司"

        // 策略内容
        tvDesc.setHtml(item?.taskStrategyVo?.content ?: "", HtmlHttpImageGetter(tvDesc, null, true))

        // The HTML description is disabled and made non-clickable and non-long-clickable after
        // setHtml, so it does not react to touches of its own.
        tvDesc.isEnabled = false
        tvDesc.isClickable = false
        tvDesc.isLongClickable = false
        (tv2.layoutParams as ConstraintLayout.LayoutParams).verticalBias = if (item?.fileInfos.isNullOrEmpty()) 0f else 1f

        // 图片
        if (item?.hasPicFile() == true) {
            // Only the first file's path is loaded, and only when hasPicFile is true.
            ViewUtils.intoIv(item.fileInfos?.get(0)?.filePath, ivImage)
        }

        // 点击图片或文件 - 预览
        flContent.setOnClickListener {
            // Preview always uses the first file. A missing name becomes "", and that empty string
            // then decides isImage.
            val fileName = item?.fileInfos?.get(0)?.fileName ?: ""
            val isImage = ImageUtils.isImage(fileName)
            val filePath = item?.fileInfos?.get(0)?.filePath
            // Image names open the image pager. Any other name goes to MaterialsPreviewManager,
            // which gets the name and a path that may be null.
            if (isImage) {
                // 查看大图
                ImagePageActivity.startSimpleImagePagerActivity(mContext, filePath)
            } else {
                // 打开文件
                val previewManager = MaterialsPreviewManager()
                previewManager.startMaterialsPreview(mContext, fileName, filePath)
            }
        }

        // 点击
        helper.itemView.setOnClickListener {
            // The view record uses business type "39", the same type the like control uses. The
            // view is recorded before the detail screen opens.
            CommonCommentPresenter().viewBusiness(UserManager.getInstance().uid, "39", item?.taskStrategyVo?.id, null)
            // The strategy id is sent twice: as a Long under "strategyId" and in its own type
            // under "id".
            mContext.startActivity(Intent(mContext, OrganizeProjectDetailActivity::class.java)
                    .putExtra("projectName", item?.projectName)
                    .putExtra("questionName", item?.questionDetailDto?.contentExcludeHtml)
                    .putExtra("taskId", item?.taskId)
                    .putExtra("strategyId", item?.taskStrategyVo?.id?.toLong())
                    .putExtra("id", item?.taskStrategyVo?.id)
            )
        }
    }

}
