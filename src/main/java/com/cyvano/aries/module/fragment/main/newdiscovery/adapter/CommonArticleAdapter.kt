package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.DataUtil

/** Article rows (picture, title, publish time, reads) in the layout given, which must hold those views. */
open class CommonArticleAdapter(layoutResId: Int) : BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: CommonArticleBean.DailyBoutique) {
        ViewUtils.intoListIv(item.img, helper.getView<ImageView>(R.id.iv_img))
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.pushTime)
        helper.setText(R.id.tv_read, "阅读 " + DataUtil.generateTenThousandCount(item.timesRead))
    }
}
