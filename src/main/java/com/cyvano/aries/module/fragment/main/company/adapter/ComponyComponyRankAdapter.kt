/*
 * Fills the item_compony_rank row, which it shares with ComponyPersonRankAdapter, for a company:
 * its rank and study count as text, its logo loaded through ViewUtils.intoUserIv, and its name.
 */
package com.cyvano.aries.module.fragment.main.company.adapter

import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.ComponyRankListData

/** The companies' rank rows: rank, logo, name and study count. */
class ComponyComponyRankAdapter : BaseQuickAdapter<ComponyRankListData.ComponyRank, BaseViewHolder>(R.layout.item_compony_rank) {

    override fun convert(helper: BaseViewHolder, item: ComponyRankListData.ComponyRank) {
        // The Int is turned into a String first, so it is shown as text and not taken as a string
        // resource id.
        helper.setText(R.id.tv_rank, "${item.rank}")
        ViewUtils.intoUserIv(item.companyLogo, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.companyName)
        // false sets the company line to GONE, since a company row has no separate company to
        // show.
        helper.setGone(R.id.tv_compony, false)
        helper.setText(R.id.tv_count, "${item.studyNum}")
    }
}
