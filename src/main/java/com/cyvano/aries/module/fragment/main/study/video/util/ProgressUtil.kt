package com.cyvano.aries.module.fragment.main.study.video.util

import com.lantalio.audio.bean.ChapterInfo

object ProgressUtil {

    /** The lesson (chapter node) id notes are filed under: the lesson's video id, "" when it has none. */
    @JvmStatic
    fun getLessonId(bean: ChapterInfo.CoursesBean): String {
        return bean.videoId ?: ""
    }

    /** The lesson's title led by its number in the course, e.g. "3. Title". */
    @JvmStatic
    fun getTitleSort(bean: ChapterInfo.CoursesBean): String {
        return "${bean.sort}. ${bean.title ?: ""}"
    }
}
