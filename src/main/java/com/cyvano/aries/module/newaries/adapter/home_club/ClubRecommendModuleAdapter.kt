/*
 * Fills one recommended-module card from a RecommendCommonModule: the name and title text, a
 * background tint taken from contentTitleColor, and the cover image. A tap on the card opens that
 * module's page.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.graphics.Color
import android.widget.TextView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.study.util.TeacherUiUtils

class ClubRecommendModuleAdapter :
    BaseQuickAdapter<HomeCourseDataBean.RecommendCommonModule, BaseViewHolder>(R.layout.item_club_recommend_module) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeCourseDataBean.RecommendCommonModule?
    ) {

        helper?.setText(R.id.tv_module_name, item?.contentName)
        helper?.setText(R.id.tv_title, item?.contentTitle)
        // Color.parseColor throws on a missing or malformed color string, and the catch then clears
        // the background so a recycled view does not show the previous item's colour.
        try {
            helper?.getView<TextView>(R.id.tv_module_name)
                ?.setBackgroundColor(Color.parseColor(item?.contentTitleColor))
        } catch (e: Exception) {
            helper?.getView<TextView>(R.id.tv_module_name)?.setBackgroundColor(Color.TRANSPARENT)
        }
        // The image URL and the riv_cover view are passed to ViewUtils.intoListIvHorizontal, which
        // loads the cover.
        ViewUtils.intoListIvHorizontal(item?.contentImg, helper?.getView(R.id.riv_cover))

        // The listener is set again on every bind and holds the item of that bind, so a recycled
        // card opens the module it now shows.
        helper?.itemView?.setOnClickListener {
            TeacherUiUtils.startCommonModuleActivity(this.mContext, item)
        }
    }
}
