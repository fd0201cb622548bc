/*
 * Renders chat messages as single text lines that show the sender name in a fixed color, followed
 * by the message text. An image is loaded and shown only for messageType 1. lruPos hides the
 * oldest messages by offsetting both the count and the item lookup.
 */
package com.dordenex.zscloudclass.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.MessageBean

class ChatMessageFloatAdapter :
        BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.cloudclass_item_float_chat) {
    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
      val builder = SpannableStringBuilder()
       item?.name?.let {
        val length =it.length
        val span = ForegroundColorSpan(Color.parseColor("#FFA421"))
        builder.append("${it}: ")
        // The span covers the name plus the colon but not the space, e.g. "Tom: " has length 3, so
        // it colors indices 0 to 3, which is "Tom:".
        builder.setSpan(span, 0, length +1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
       }
       if (item?.text.isNotNullOrEmpty()){
        builder.append(item?.text)
       }
       helper?.setText(R.id.tv_text,builder)
       if (item?.messageType == 1){
        ViewUtils.intoIv(item.imageUri, helper?.getView<ImageView>(R.id.iv_image))
        helper?.setGone(R.id.iv_image,true)
       }else{
         helper?.setGone(R.id.iv_image,false)
       }
    }
  /**
   * Number of leading messages skipped. It is read on every count and lookup, so a change takes
   * effect on the next refresh.
   */
  var lruPos: Int = 0

  /**
   * With 10 messages and lruPos 3, the list shows 7 rows.
   */
  override fun getItemCount() = super.getItemCount() - lruPos

  /**
   * Adds the same offset as getItemCount, so row 0 maps to data index lruPos, e.g. message 3 when
   * lruPos is 3.
   */
  override fun getItem(position: Int): MessageBean? = super.getItem(lruPos + position)

}
