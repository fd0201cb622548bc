/*
 * Draws each teaching entry with the same generic icon and a count badge. It binds a row click
 * that opens the entry's h5url through AManager's HTML page, titled with the entry's name.
 */
package com.cyvano.aries.module.newaries.adapter

import android.text.TextUtils
import com.aries.common.bean.recommd.UserJobsBean
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/** The teaching buttons of the work platform; each opens its page. */
class ToolkitTeachingMenuAdapter :
    BaseQuickAdapter<UserJobsBean.UserJobsBeanItem, BaseViewHolder>(R.layout.item_toolkit_menu) {

    override fun convert(helper: BaseViewHolder?, item: UserJobsBean.UserJobsBeanItem?) {
        helper?.setText(R.id.tv_name, item?.jobName)
        // Every entry uses the same icon; the item carries none for this list.
        helper?.setImageResource(R.id.iv_icon, R.mipmap.toolkit_menu)
        val count = item?.count ?: 0
        helper?.setGone(R.id.tv_count, count > 0)
        // Unlike the toolkit menu adapters, this badge shows the full count with no "99+" cap.
        helper?.setText(R.id.tv_count, count.toString())
        // Set again on every bind, so a recycled row always opens the item it currently shows; an
        // empty or null h5url makes the tap do nothing.
        helper?.itemView?.setOnClickListener {
            if (!TextUtils.isEmpty(item?.h5url)) {
                AManager.getInstance().startHtmlActivity(mContext, item?.h5url, item?.jobName, false)
            }
        }
    }
}
