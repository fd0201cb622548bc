package com.cyvano.aries.module.fragment.main.study.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A course's star-level homework (individualWork/starLevelHomeworkListV2), chapter by chapter. */
class CourseHomeworkListData(val discussList: List<CourseHomeworkChapter>) {

    class CourseHomeworkChapter(val chapterName: String?, val workList: List<CourseHomeworkData>)

    /**
     * A star-level work of a lesson, or (built by the list, with only chapterName set) the header
     * row of a chapter: item type 2 for a header, 1 for a work.
     */
    class CourseHomeworkData : MultiItemEntity {
        var chapterName: String? = null
        var chapterLessonName: String? = null
        var workName: String? = null
        var startLevelNum: Int = 0
        var className: String? = null
        var starLevelWorkH5: String? = null

        override fun getItemType(): Int = if (workName == null && chapterName != null) 2 else 1
    }
}
