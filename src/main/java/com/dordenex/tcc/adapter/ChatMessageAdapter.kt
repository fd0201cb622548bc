/*
 * Fills a chat row with the sender name followed by ": ", the avatar, the text and, for image
 * messages, the image.
 */
package com.dordenex.tcc.adapter

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.MessageBean

class ChatMessageAdapter :
    BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.cloudclass_item_chat) {

    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
        helper?.setText(R.id.tv_name,item?.name + ": ")
        ViewUtils.intoUserIv(item?.avatar,helper?.getView(R.id.iv_avatar))
        helper?.setText(R.id.tv_text,item?.text)
        // Only messageType 1 loads and shows the image; every other type hides the image view with
        // setGone(false).
        if (item?.messageType == 1) {
            ViewUtils.intoIv(item.imageUri, helper?.getView(R.id.iv_image))
            helper?.setGone(R.id.iv_image,true)
        } else {
            if (helper != null) helper.setGone(R.id.iv_image, false)
        }
    }

}
