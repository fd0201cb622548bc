/*
 * Fills the floating chat rows: the sender name and colon are coloured, and the text and an
 * optional image for messageType 1 are added. Setting lruPos hides that many messages from the
 * start of the list. getItem and getItemCount both shift by it, so the rows show only the
 * remaining messages.
 */
package com.dordenex.tcc.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.MessageBean

class ChatMessageFloatAdapter :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.cloudclass_item_float_chat) {
    var lruPos: Int = 0
    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
        val builder = SpannableStringBuilder()
        if (item?.name != null) {
            val length = item.name.length
            val span = ForegroundColorSpan(Color.parseColor("#FFA421"))
            builder.append(item.name + ": ")
            // The span runs from 0 to length + 1, covering the name and its colon but not the
            // space; e.g. "Amy" colours "Amy:".
            builder.setSpan(span, 0, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if(item?.text.isNotNullOrEmpty()){
            builder.append(item?.text!!)
        }
        helper?.setText(R.id.tv_text, builder)
        if (item?.messageType == 1) {
            ViewUtils.intoIv(item.imageUri, helper?.getView(R.id.iv_image))
            helper?.setGone(R.id.iv_image, true)
        } else {
            helper?.setGone(R.id.iv_image, false)
        }
    }

    /**
     * Row 0 maps to message lruPos; e.g. with 10 messages and lruPos 4, row 0 shows message 4.
     */
    override fun getItem(position: Int): MessageBean? {
        return super.getItem(lruPos + position)
    }

    override fun getItemCount(): Int {
        // The count shrinks by the same offset, e.g. 10 messages with lruPos 4 give 6 rows.
        return super.getItemCount() - lruPos
    }
}
