/*
 * Binds each filtered project item into a data-bound row and wires two tap targets. Binding fills
 * in the first classroom's start date, renders the HTML content with remote images, and picks the
 * strategy label text. It also moves that label vertically depending on whether attachments exist,
 * and loads the first attachment's picture. Tapping the attachment area first logs a view through
 * the adapter-wide comment presenter, then opens the image pager or the materials preview. Tapping
 * the row itself opens the project detail screen.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.bean.meetcircle.OrganizeFilterCZCGList
import com.aries.common.manager.UserManager
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseBindingVH
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.databinding.ItemOrganizeFilterProjectBinding
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeProjectDetailActivity
import com.cyvano.aries.module.newaries.manager.MaterialsPreviewManager
import com.dordenex.applib.util.TimeUtils
import java.util.Date
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter

class OrganizeFilterProjectAdapter : BaseQuickAdapter<OrganizeFilterCZCGList.OrganizeFilterCZCGItem, BaseBindingVH<ItemOrganizeFilterProjectBinding>>(R.layout.item_organize_filter_project) {


    private var commentPresenter = CommonCommentPresenter()

    override fun convert(helper: BaseBindingVH<ItemOrganizeFilterProjectBinding>?, item: OrganizeFilterCZCGList.OrganizeFilterCZCGItem?) {
        helper?.binding?.item = item
        if (!item?.classRoomList.isNullOrEmpty()&&item?.classRoomList?.get(0)!=null){
            // classRoomStartTime is read as epoch milliseconds by Date(long), so a value of 0
            // formats as 1970-01-01.
            helper?.binding?.tvClassName?.text="数字课堂："+ TimeUtils.date2String(Date(item?.classRoomList!![0]?.classRoomStartTime!!),"yyyy-MM-dd")
        }

        helper?.binding?.tvDesc?.setHtml(
            item?.content ?: "",
            HtmlHttpImageGetter(helper?.binding?.tvDesc, null, true)
        )
        helper?.binding?.tvDesc?.isClickable = false
        helper?.binding?.tvDesc?.isLongClickable = false

        // Only a strategyType of exactly "1" gives the first label; any other value, including
        // null, gives the second.
        helper?.binding?.tv2?.text = if ("1" == item?.strategyType) "手指向内" else "拥抱公司"
        val params1 = helper?.binding?.tv2?.layoutParams as ConstraintLayout.LayoutParams
        // A bias of 0.0 pins tv2 to the top of its constraint span when there are no attachments;
        // a bias of 1.0 pins it to the bottom when there are.
        params1?.verticalBias = if (item?.fileInfos.isNullOrEmpty()) 0.0f else 1.0f
        // ivImage is only loaded when hasPicFile is true; otherwise this bind leaves it untouched.
        if (item?.hasPicFile() == true) {
            val imgUrl = item?.fileInfos?.get(0)?.filePath
            ViewUtils.intoIv(imgUrl, helper?.binding?.ivImage)
        }

        helper?.binding?.flContent?.setOnClickListener {
            // The first attachment's file name decides the viewer. A missing name becomes an empty
            // string before it reaches ImageUtils.isImage.
            val fileName = item?.fileInfos?.get(0)?.fileName ?: ""
            val uid         = UserManager.getInstance().uid
            // The view is recorded with business type "39" before the viewer opens, and no result
            // listener is passed.
            commentPresenter.viewBusiness(uid, "39",item?.strategyId.toString(), null)
            if (ImageUtils.isImage(fileName)) {
                // 点击的是图片
                ImagePageActivity.startSimpleImagePagerActivity(mContext,item?.fileInfos?.get(0)?.filePath)
            } else {
                MaterialsPreviewManager().startMaterialsPreview(mContext, fileName, item?.fileInfos?.get(0)?.filePath!!)
            }
        }
        helper?.itemView?.setOnClickListener {
            var dataActivity= Intent(mContext, OrganizeProjectDetailActivity::class.java)
            dataActivity.putExtra("projectName", item?.projectName)
            dataActivity.putExtra("questionName", item?.questionName)
            dataActivity.putExtra("taskId", item?.taskId)
            dataActivity.putExtra("strategyId", item?.strategyId)
            // The detail screen gets strategyId twice: as its raw value, and as a String under
            // "id". For a null strategyId, Kotlin's toString gives the text "null".
            dataActivity.putExtra("id", item?.strategyId.toString())
            mContext.startActivity(dataActivity)

        }
    }
}
