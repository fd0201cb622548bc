/*
 * Binds each entrepreneur-activity item to one row of a list: it loads the guest's avatar and the
 * cover image, shows the opening date next to the item's icons, and fills in the guest's name,
 * title, description and the like, comment and view counts.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.widget.ImageView

import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview

/**
 * The row layout is fixed, so every view id looked up in convert must exist in that layout.
 */
class ConversationBossListAdapter : BaseQuickAdapter<HomeCourseDataBean.EntrepreneurActivityBean, BaseViewHolder>(R.layout.item_conversation_boss_list) {


    override fun convert(helper: BaseViewHolder?, item: HomeCourseDataBean.EntrepreneurActivityBean?) {

        ViewUtils.intoUserIv(item?.guestImg, helper?.getView<ImageView>(R.id.icv_head_videolist))
        ViewUtils.intoListIvHorizontal(item?.img, helper?.getView<ImageView>(R.id.civ_video_conver_boss))

        // The opening time is formatted as year/month/day before being passed with the icons to
        // the custom title view.
        helper?.getView<ImagesTitleTextview>(R.id.tv_open_time)?.showIcons(item?.icons, DateUtils.date2String(item?.openTime!!,"yyyy/MM/dd"))
        helper?.setText(R.id.tv_name, item?.guestName)
        helper?.setText(R.id.tv_compony, item?.guestTitle)
        helper?.setText(R.id.tv_intro, item?.guestDesc)
        helper?.setText(R.id.tv_like_count,item?.timesLike.toString())
        helper?.setText(R.id.tv_comment_count,item?.timesComment)
        helper?.setText(R.id.tv_view_count,item?.timesRead.toString())


    }

}
