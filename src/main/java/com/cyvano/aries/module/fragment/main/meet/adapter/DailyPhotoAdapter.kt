/*
 * Fills a grid with pictures: each list item is an image url, and convert loads it into the cell's
 * iv_photo view through ViewUtils.intoIv.
 */
package com.cyvano.aries.module.fragment.main.meet.adapter

import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/** A grid of a note's pictures, one url per cell. */
class DailyPhotoAdapter(layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        ViewUtils.intoIv(item, helper.getView<ImageView>(R.id.iv_photo))
    }
}
