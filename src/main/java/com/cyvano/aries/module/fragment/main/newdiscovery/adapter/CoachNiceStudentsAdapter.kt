/*
 * Fills each coach-student row with the blurred image, the name and the title. A tap anywhere on
 * the row opens that user's home page through AManager, using the item's uid.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.manager.AManager
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class CoachNiceStudentsAdapter : BaseQuickAdapter<RecommendCoachStudentList.RecommendCoachStudent, BaseViewHolder>(R.layout.item_coach_nice_student) {
    override fun convert(helper: BaseViewHolder?, item: RecommendCoachStudentList.RecommendCoachStudent?) {
        ViewUtils.intoUserIv(item?.blurImg, helper?.getView<ImageView>(R.id.iv_img))
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.tv_introduce, item?.title)
        // This listener is set on every bind, so it replaces the one left by the item this
        // recycled row showed before.
        helper?.itemView?.setOnClickListener {
            AManager.getInstance().startUserHomePage(mContext, item?.uid)
        }
    }

}
