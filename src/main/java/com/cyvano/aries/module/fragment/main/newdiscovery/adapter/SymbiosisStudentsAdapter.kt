/*
 * Binds the same student entries into the same item_nice_student layout as
 * SymbiosisNiceStudentsAdapter, showing avatar, name and title. It sets no click listener, so its
 * rows open nothing when tapped.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class SymbiosisStudentsAdapter :
    BaseQuickAdapter<RecommendCoachStudentList.RecommendCoachStudent, BaseViewHolder>(R.layout.item_nice_student) {

    override fun convert(helper: BaseViewHolder?, item: RecommendCoachStudentList.RecommendCoachStudent?) {
        ViewUtils.intoUserIv(item?.blurImg, helper?.getView(R.id.iv_avatar))
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.tv_introduce, item?.title)
    }
}
