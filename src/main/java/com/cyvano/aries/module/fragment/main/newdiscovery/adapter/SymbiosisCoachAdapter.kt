/*
 * Binds coach entries to rows that show the imgHome image in iv_cover and the title text. It adds
 * no click handling, so tapping a row does nothing here.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.aries.common.bean.recommd.RecommendCoachBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class SymbiosisCoachAdapter :
    BaseQuickAdapter<RecommendCoachBean.RecommendCoachInfo, BaseViewHolder>(R.layout.item_symbiosis_coach) {

    override fun convert(helper: BaseViewHolder?, item: RecommendCoachBean.RecommendCoachInfo?) {
        ViewUtils.intoListIv(item?.imgHome, helper?.getView(R.id.iv_cover))
        helper?.setText(R.id.tv_title, item?.title)

    }
}
