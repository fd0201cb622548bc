package com.cyvano.aries.module.fragment.main.study.video.bean

import com.lantalio.audio.bean.ChapterInfo

/**
 * A row of the player's chapter list: a lesson, or a chapter title row when chapterTitle is not
 * empty. numbered says the course numbers its lesson titles.
 */
class CourseChapterInfo(val course: ChapterInfo.CoursesBean, val chapterTitle: String, val numbered: Boolean) {
    val isChapterTitle: Boolean
        get() = chapterTitle.isNotEmpty()
}
