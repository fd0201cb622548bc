/*
 * Binds audio list rows that show a title with icons and a formatted publish time, and marks the
 * row whose id equals currentId as playing. The caller sets currentId and rebinds to move the
 * marker. Every bind sets both the colours and the icon, so a recycled row drops an old marker.
 */
package com.cyvano.aries.module.newaries.adapter.home_club

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import com.aries.common.util.DateUtils
import com.aries.common.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean.ClubListenList.ClubListenInfo
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview

class ClubListenAdapter(var hasLeftRightMargin: Boolean) :
    BaseQuickAdapter<ClubListenInfo, BaseViewHolder>(R.layout.item_club_listen) {
    /**
     * Starts at -1, so until it is set only an item whose id is -1 would match.
     */
    var currentId: Int = -1
    override fun convert(helper: BaseViewHolder?, item: ClubListenInfo?) {
        // The flag is fixed for each adapter, so either every row gets this padding or none does.
        if (hasLeftRightMargin) {
            helper?.itemView?.setPadding(
                ScreenUtils.dip2px(mContext, 12f),
                ScreenUtils.dip2px(mContext, 10f),
                ScreenUtils.dip2px(mContext, 12f),
                ScreenUtils.dip2px(mContext, 10f)
            )
        }

        var imagesTitleTextview = helper?.getView<ImagesTitleTextview>(R.id.tv_title)
        var tvTime = helper?.getView<TextView>(R.id.tv_time)

        imagesTitleTextview?.showIcons(item?.icons, item?.title.toString())
        // A null publishTime throws here, before any colour is set.
        tvTime?.text = DateUtils.getFormatTimeByYearOrDay(item?.publishTime!!)

        // The matching row gets the playing icon and one text colour for both views; every other
        // row gets the plain icon and a second colour.
        if (currentId == item?.id) {
            imagesTitleTextview?.setTextColor(Color.parseColor("#FFA421"))
            tvTime?.setTextColor(Color.parseColor("#FFA421"))
            helper?.getView<ImageView>(R.id.iv_listen_title)
                ?.setImageResource(R.mipmap.icon_listen_list_playing)
        } else {
            imagesTitleTextview?.setTextColor(Color.parseColor("#666666"))
            tvTime?.setTextColor(Color.parseColor("#666666"))
            helper?.getView<ImageView>(R.id.iv_listen_title)
                ?.setImageResource(R.mipmap.icon_listen_list)
        }
    }
}
