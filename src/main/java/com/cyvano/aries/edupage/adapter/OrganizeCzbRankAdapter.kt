/*
 * Fills a ranking row with its position, user name and an integral balance split into gold and
 * silver counts.
 */
package com.cyvano.aries.edupage.adapter

import com.aries.common.bean.meetcircle.OrganizeCzbListItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class OrganizeCzbRankAdapter : BaseQuickAdapter<OrganizeCzbListItem.OrganizeCzbList.OrganizeCzbItem, BaseViewHolder>(R.layout.item_orgnize_czb) {
    override fun convert(helper: BaseViewHolder?, item: OrganizeCzbListItem.OrganizeCzbList.OrganizeCzbItem?) {
        // The position counts from one, so the first row shows 1.
        helper?.setText(R.id.tv_order, "${helper.layoutPosition+1}")
        helper?.setText(com.lantalio.audio.R.id.tv_time, item?.userName)
        // The balance is split in base ten: 37 gives 3 here in the gold field and 7 below in the
        // silver field.
        helper?.setText(R.id.tv_gold_count, "${item?.integralBalance?.div(10)}")
        helper?.setText(R.id.tv_silver_count, "${item?.integralBalance?.rem(10)}")
    }
}
