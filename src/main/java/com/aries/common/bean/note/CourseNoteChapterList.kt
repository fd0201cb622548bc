/*
 * Wraps a list-response of note chapters. Each chapter acts as a top-level expandable row whose
 * children are CourseNoteSubInfo notes.
 */
package com.aries.common.bean.note

import com.aries.common.bean.recommd.BaseResponseListBean
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

class CourseNoteChapterList (
    val noteList:MutableList<CourseNoteChapterInfo>
)
    : BaseResponseListBean<Any>() {

    class CourseNoteChapterInfo constructor(
        val imageCount:Int,
        val voiceCount:Int,
        val lessonId:Int,
        val textCount:Int,
        val noteChapter: String
    ) : AbstractExpandableItem<CourseNoteSubList.CourseNoteSubInfo>(), MultiItemEntity {


        /**
         * Level 0 marks a chapter as the outermost expandable level.
         */
        override fun getLevel(): Int {
            return 0
        }

        override fun getItemType(): Int {
            // A multi-type adapter uses this type value to tell chapter header rows apart from
            // note rows.
            return -1
        }
    }

}
