/*
 * Fills each schoolbag course row with the course name, the preformatted study end time string and
 * the vertical cover image, and sets no click listener of its own.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList

class SchoolbagToCAdapter() :
    BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_book_schoolbag) {
    override fun convert(helper: BaseViewHolder?, item: HomeSchoolbagCourseList.SchoolbagCourseBean?) {
        helper?.setText(R.id.tv_bookname, item?.courseName)
        helper?.setText(R.id.tv_end_day, item?.studyEndTimeStr)
        ViewUtils.intoListIv(item?.verticalCourseImage, helper?.getView(R.id.iv_cover))
    }
}
