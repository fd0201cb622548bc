/*
 * Shows a list of headline entries. Each row has a title, which gets a red-dot image in front when
 * the entry is unread, an optional cover image, and a time string. The time string sits on the
 * cover when an image exists and in a plain text view when it does not. Tapping a row does several
 * things: for unread entries it reports the view to the server, then clears the entry's hasRedDot
 * flag, redraws that row and opens the entry's web link. The hasRedDot flag is the only state
 * shared between drawing a row and handling its click.
 */
package com.cyvano.aries.edupage.adapter

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.config.IPHost
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ImageUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.api.CommonCommentApi
import com.cyvano.aries.module.newaries.utils.SpanKit
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber

class EduHomeHeadlineAdapter : BaseQuickAdapter<OrganizeHeadline.OrganizeHeadlineInfo, BaseViewHolder>(R.layout.item_eduhome_headline) {
    override fun convert(helper: BaseViewHolder?, item: OrganizeHeadline.OrganizeHeadlineInfo?) {
        // The same bottom text goes into both time views, and the image branch below decides which
        // one is visible.
        helper?.getView<TextView>(R.id.tv_time_cover)?.text = item?.bottomStr
        helper?.getView<TextView>(com.lantalio.audio.R.id.tv_time)?.text = item?.bottomStr
        if (item?.hasRedDot!!){
            // The red-dot icon is decoded from resources and resized to 18dp (converted to pixels)
            // each time an unread row is drawn, then placed before the title; the value 2 is
            // passed to SpanKit as it stands.
            val sp = SpanKit()
                    .appendImage(ImageUtils.resizeBitmap(BitmapFactory.decodeResource(mContext.resources, R.mipmap.icon_red_point), 0, DensityUtil.dip2px(18f), false), 2)
                    .append(item.title!!)
            helper?.getView<TextView>(R.id.tv_headline_title)?.text = sp.create()
        }else{
            helper?.getView<TextView>(R.id.tv_headline_title)?.text = item.title
        }

        // setGone(id, false) hides a view and setGone(id, true) shows it. With no image, the cover
        // and the time text on it are hidden and the separate time view is shown; the else branch
        // does the opposite.
        if (TextUtils.isEmpty(item.image)){
            helper?.setGone(R.id.iv_headline_cover,false)
            helper?.setGone(R.id.tv_time_cover,false)
            helper?.setGone(com.lantalio.audio.R.id.tv_time,true)
        }else{
            ViewUtils.intoIv(item.image,helper?.getView<ImageView>(R.id.iv_headline_cover))
            helper?.setGone(R.id.iv_headline_cover,true)
            helper?.setGone(R.id.tv_time_cover,true)
            helper?.setGone(com.lantalio.audio.R.id.tv_time,false)
        }

        helper?.itemView?.setOnClickListener {
            // Only unread items make the server call, so tapping a row that is already read just
            // opens the link.
            if (item.hasRedDot!!){
                updateViewStatus(item.id!!)
            }
            item.hasRedDot = false
            // Because the flag was cleared first, redrawing at the holder's current position takes
            // the plain-title branch.
            notifyItemChanged(helper.layoutPosition)
            AManager.getInstance().startHtmlActivity(mContext, item.h5Link, item.title, true)
        }
    }

    /**
     * 标记已读
     */
    private fun updateViewStatus(newsId: Int) {
        // the response of this request is not used
        val subscriber = object : PureJsonSubscriber<Any>() {}
        // The client targets the main API domain; the empty string and IPHost.OPEN_NET_CORE are
        // passed to AbleClient unchanged.
        val client = AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
        AbleClient.execute(client.create(CommonCommentApi::class.java)
            .viewBusiness(UserManager.getInstance().uid, "27", newsId.toString()),
            subscriber)
    }
}
