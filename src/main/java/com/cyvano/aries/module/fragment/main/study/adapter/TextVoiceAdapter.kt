/*
 * Shows image entries in a grid; an entry whose string starts with the plus-icon marker is the add
 * button and gets no delete icon, while every other entry shows one.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.view.View
import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.view.BitmapEqualWHImageView

class TextVoiceAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_meet_edit_image_item) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val sdv: BitmapEqualWHImageView = helper.getView(R.id.sdv)
        val imageView = helper.getView<ImageView>(R.id.iv_detete)
        if (item?.startsWith(mContext.getString(R.string.glide_plus_icon_string))!!) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
        }
        ViewUtils.intoListIv(item, sdv)
        // Delete taps go to the adapter's child-click listener with the row position.
        helper.addOnClickListener(R.id.iv_detete)
    }

    // Show at most nine items
    override fun getItemCount(): Int {
        // Items past nine stay in data but are never bound.
        return super.getItemCount().coerceAtMost(9)
    }
}
