/*
 * Binds each highlighted work item to a card whose tag text and colours come from its source code
 * and whose details come from the first entry of its report list. A card with reports shows that
 * entry's name, department and corrector, then a content summary that prefers the comment text
 * over an image count or a file label, and opens an HTML page for the entry's discussion on tap.
 * Backgrounds, texts and the click listener are set or cleared on each bind so recycled views
 * carry nothing over from an earlier row.
 */
package com.cyvano.aries.lab.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabGoodList
import com.dordenex.applib.util.CollectionUtils
import com.dordenex.applib.util.ConvertUtils

class LabGoodAdapter : BaseQuickAdapter<LabGoodList.LabGoodBean, BaseViewHolder>(R.layout.item_lab_home_good) {

    val expandSet = mutableSetOf<Int>()
    /**
     * Base size in pixels from 4 dp, used for corner radii, icon size and icon padding; at a
     * density of 2 it is 8 px, giving 24 px icons with 4 px padding.
     */
    val corner = ConvertUtils.dp2px(4f)

    override fun convert(helper: BaseViewHolder, item: LabGoodList.LabGoodBean?) {
        helper.setText(R.id.title, item?.title)

        val tv_content = helper.getView<TextView>(R.id.tv_content)
        val good = item?.discussReportResultVoList
        // Source codes "5", "21" and "22" pick the tag text and the colours. Any other value clears
        // the tag and the background.
        if (item?.source == "5") {
            helper.setText(R.id.tv_desc, "课堂作业")
            helper.getView<TextView>(R.id.tv_desc).background = GradientDrawable().apply {
                setColor(Color.parseColor("#bedfff"))
                // The radii come in x,y pairs from top-left going clockwise, so only the tag's
                // top-right corner is rounded.
                cornerRadii=floatArrayOf(0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f)
            }
            helper.itemView.background = GradientDrawable().apply {
                setColor(Color.parseColor("#f5fdff"))
                cornerRadius=corner.toFloat()
            }
        } else if (item?.source == "21") {
            helper.setText(R.id.tv_desc, "个人作业")
            helper.getView<TextView>(R.id.tv_desc).background = GradientDrawable().apply {
                setColor(Color.parseColor("#BCEBD8"))
                cornerRadii=floatArrayOf(0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f)
            }
            helper.itemView.background = GradientDrawable().apply {
                setColor(Color.parseColor("#EEF6F2"))
                cornerRadius=corner.toFloat()
            }
        } else if (item?.source == "22") {
            helper.setText(R.id.tv_desc, "小组作业")
            helper.getView<TextView>(R.id.tv_desc).background = GradientDrawable().apply {
                setColor(Color.parseColor("#FFD9A3"))
                cornerRadii=floatArrayOf(0f, 0f, corner.toFloat(), corner.toFloat(), 0f, 0f, 0f, 0f)
            }
            helper.itemView.background = GradientDrawable().apply {
                setColor(Color.parseColor("#FFFCF5"))
                cornerRadius=corner.toFloat()
            }
        } else {
            helper.setText(R.id.tv_desc, "")
            helper.getView<TextView>(R.id.tv_desc).background = null
            helper.itemView.background = null
        }

        // With a null or empty list, no names or content are set and the click handler is cleared.
        if (CollectionUtils.isNotEmpty(good)) {
            // Only the first report is shown; any later entries in the list are ignored.
            val work = good?.get(0)


            val tv_name = helper.getView<TextView>(R.id.tv_name)
            val tv_class_name = helper.getView<TextView>(R.id.tv_class_name)

            val drawable = mContext.getDrawable(R.drawable.ic_item_good_name)
            val classNameDrawable = mContext.getDrawable(R.drawable.ic_item_good_name2)
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be
            // set first or the icons draw at zero size.
            drawable?.setBounds(0, 0, (corner * 3), (corner * 3))
            classNameDrawable?.setBounds(0, 0, (corner * 3), (corner * 3))
            tv_name.setCompoundDrawables(drawable, null,null, null)
            tv_class_name.setCompoundDrawables(classNameDrawable, null,null,null)
            tv_name.compoundDrawablePadding=corner/2
            tv_class_name.compoundDrawablePadding=corner/2

            helper.setText(R.id.tv_name, "${work?.name}  ${work?.departStr}")
            helper.setText(R.id.tv_class_name, work?.correctUserName)

            // A non-empty comment wins and is shown in the darker, larger style; otherwise the
            // image json gives a count of its array entries, so three entries show a count of 3,
            // and failing that a file url shows a one-file label.
            if (TextUtils.isEmpty(work?.comment)) {
                if (!TextUtils.isEmpty(work?.imgJson)) {
                    tv_content.text = "图片 " + JSON.parseArray(work?.imgJson).size + "张"
                    tv_content.setTextColor(Color.parseColor("#7c7c7c"))
                    tv_content.textSize=12f
                } else if (!TextUtils.isEmpty(work?.fileUrl)) {
                    tv_content.text = "文件 1个"
                    tv_content.setTextColor(Color.parseColor("#7c7c7c"))
                    tv_content.textSize=12f

                } else {
                    tv_content.text = ""
                }
            } else {
                tv_content.text = work?.comment
                tv_content.setTextColor(Color.parseColor("#333333"))
                tv_content.textSize=14f
            }

            // The page address is built at tap time, so it carries the user, company and platform
            // company ids that UserManager holds then, plus the entry's discussId.
            helper.itemView.setOnClickListener {
                AManager.getInstance().startHtmlActivity(mContext,
                        "https://h5.app.example/powerise-h5/index.html#/star-work-list?" +
                                "uid=" + UserManager.getInstance().uid +
                                "&companyId=" + UserManager.getInstance().saasCompanyId +
                                "&platFormCompanyUid=" + UserManager.getInstance().platformCompanyId +
                                "&back=close" +
                                "&showNav=2" +
                                "&discussId=" + work?.discussId +
                                "&fromStr=pro", ""
                )
            }
        } else {
            helper.itemView.setOnClickListener(null)
        }
    }
}
