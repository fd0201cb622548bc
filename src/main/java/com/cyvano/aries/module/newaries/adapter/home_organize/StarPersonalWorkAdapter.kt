/*
 * Shows a course homework list that mixes chapter title rows (itemType 2) with homework rows
 * (itemType 1). The adapter starts with no data, and each item's itemType selects the registered
 * layout it is bound to.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.text.TextUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.bean.CourseHomeworkListData.CourseHomeworkData

class StarPersonalWorkAdapter : BaseMultiItemQuickAdapter<CourseHomeworkData, BaseViewHolder>(null) {
    init {
        addItemType(2, R.layout.item_star_homework_chapter_title)
        addItemType(1, R.layout.item_star_personal_work)
    }

    override fun convert(helper: BaseViewHolder?, item: CourseHomeworkData?) {
        // Only type 2 takes this branch; every other type is bound as a homework row and expects
        // that layout's views.
        if (item?.itemType == 2) {//chapter
            helper?.setText(R.id.tv_sticky_title, item?.chapterName)
        } else {
            // The lesson title collapses when chapterLessonName is null or empty.
            helper?.setGone(R.id.tv_title, !TextUtils.isEmpty(item?.chapterLessonName))
            helper?.setText(R.id.tv_title, ViewUtils.getContent(item?.chapterLessonName))
            helper?.setText(R.id.tv_content, ViewUtils.getContent(item?.workName))
            // toString() runs before getContent, so a null startLevelNum reaches it as the text
            // "null".
            helper?.setText(R.id.tv_star_num, ViewUtils.getContent(item?.startLevelNum.toString()))
            helper?.setText(R.id.tv_class_name, ViewUtils.getContent(item?.className.toString()))
        }
    }
}
