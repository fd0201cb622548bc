/*
 * Fills the item_compony_rank row, which it shares with ComponyComponyRankAdapter, for a learner:
 * rank and study count as text, the avatar loaded through ViewUtils.intoUserIv, the user name and
 * the company name.
 */
package com.cyvano.aries.module.fragment.main.company.adapter

import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.bean.ComponyRankListData

/** The learners' rank rows: rank, avatar, name, company and study count. */
class ComponyPersonRankAdapter : BaseQuickAdapter<ComponyRankListData.PersonRank, BaseViewHolder>(R.layout.item_compony_rank) {

    override fun convert(helper: BaseViewHolder, item: ComponyRankListData.PersonRank) {
        // The Int is turned into a String first, so it is shown as text and not taken as a string
        // resource id.
        helper.setText(R.id.tv_rank, "${item.rank}")
        ViewUtils.intoUserIv(item.avatar, helper.getView<ImageView>(R.id.iv_avatar))
        helper.setText(R.id.tv_name, item.userName)
        // Only the text is set here; this adapter never calls setGone on the company line.
        helper.setText(R.id.tv_compony, item.companyName)
        helper.setText(R.id.tv_count, "${item.studyNum}")
    }
}
