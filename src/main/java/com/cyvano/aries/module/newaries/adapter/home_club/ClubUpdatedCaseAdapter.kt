/*
 * Binds one club case item by loading its img into iv_cover and writing its title and subTitle
 * into the two text views, with null items leaving the views empty.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.ClubCaseDataBean

class ClubUpdatedCaseAdapter : BaseQuickAdapter<ClubCaseDataBean, BaseViewHolder>(R.layout.item_club_updated_case) {
    override fun convert(helper: BaseViewHolder?, item: ClubCaseDataBean?) {
       ViewUtils.intoListIv(item?.img,helper?.getView(R.id.iv_cover))
        helper?.setText(R.id.tv_title,item?.title)
        helper?.setText(R.id.tv_intro,item?.subTitle)

    }
}
