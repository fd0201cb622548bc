/*
 * Binds each chat message to a row showing the name followed by a colon, the avatar and the text.
 * The image view is loaded and shown only when messageType is 1. Any other type, including a null
 * item, hides it.
 */
package com.dordenex.zscloudclass.adapter

import android.widget.ImageView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.MessageBean

class ChatMessageAdapter :
        BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.cloudclass_item_chat) {
    override fun convert(helper: BaseViewHolder?, item: MessageBean?) {
      helper?.setText(R.id.tv_name,"${item?.name}: ")
      ViewUtils.intoUserIv(item?.avatar, helper?.getView<ImageView>(R.id.iv_avatar))
      helper?.setText(R.id.tv_text,item?.text)
      if (item?.messageType == 1){
        ViewUtils.intoIv(item.imageUri, helper?.getView<ImageView>(R.id.iv_image))
        // In setGone, true makes the view visible and false hides it.
        helper?.setGone(R.id.iv_image,true)
      }else{
       helper?.setGone(R.id.iv_image,false)
      }
    }
}
