/*
 * Binds CommonArticleBean.DailyBoutique rows into the given layout with BaseQuickAdapter. In init
 * it installs a default item click that turns the tapped article into DiscoveryShareDailyParams
 * and starts DiscoveryDailyArticleActivity with it as the share_info extra. A page that calls
 * setOnItemClickListener again replaces this default.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.content.Intent
import android.widget.ImageView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity
import com.cyvano.aries.utils.DataUtil

/**
 * Article rows (picture, title, publish time, reads) in the layout given, which must hold those views. A tapped row
 * opens its article in DiscoveryDailyArticleActivity, unless the page sets its own item click.
 */
open class CommonArticleAdapter(layoutResId: Int) : BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>(layoutResId) {

    init {
        setOnItemClickListener { _, _, position ->
            val article = data[position]
            val params = DiscoveryShareDailyParams().apply {
                // The article id goes in twice: as the string dailySplendId and as id.
                dailySplendId = "${article.id}"
                shareLink = article.link
                id = article.id
                sharePic = article.img
                shareTitle = article.title
            }
            mContext.startActivity(Intent(mContext, DiscoveryDailyArticleActivity::class.java).putExtra("share_info", params))
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommonArticleBean.DailyBoutique) {
        ViewUtils.intoListIv(item.img, helper.getView<ImageView>(R.id.iv_img))
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.pushTime)
        // The read count is formatted by DataUtil.generateTenThousandCount and prefixed with the
        // read label.
        helper.setText(R.id.tv_read, "阅读 " + DataUtil.generateTenThousandCount(item.timesRead))
    }
}
