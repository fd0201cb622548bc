/*
 * Shows each LiveBean as an item_liveing row. The only content bound is the cover, loaded into
 * iv_cover by the horizontal list image loader; no text or click is set.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.adapter

import android.widget.ImageView
import com.aries.common.bean.live.LiveBean
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class LiveListAdapter : BaseQuickAdapter<LiveBean, BaseViewHolder>(R.layout.item_liveing) {
    override fun convert(helper: BaseViewHolder?, item: LiveBean?) {
        ViewUtils.intoListIvHorizontal(item?.cover, helper?.getView<ImageView>(R.id.iv_cover))
    }
}
