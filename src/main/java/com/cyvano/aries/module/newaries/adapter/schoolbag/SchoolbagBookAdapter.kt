/*
 * Fills each schoolbag book row with the book's name, its study end time and its cover image. Null
 * fields go straight to setText and the image loader.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.widget.ImageView

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.SchoolbagBookBean

class SchoolbagBookAdapter:BaseQuickAdapter<SchoolbagBookBean, BaseViewHolder>(R.layout.item_book_schoolbag) {
    override fun convert(helper: BaseViewHolder?, item: SchoolbagBookBean?) {
        helper?.setText(
            R.id.tv_bookname,
            item?.bookName
        )
        helper?.setText(
            R.id.tv_end_day,
            item?.studyEndTimeStr
        )

        // The cover loads through ViewUtils.intoListIv, while the course adapter above uses
        // intoIv.
        ViewUtils.intoListIv(
            item?.bookCover,
            helper?.getView<ImageView>(R.id.iv_cover)
        )
    }
}
