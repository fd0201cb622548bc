package com.cyvano.aries.module.fragment.main.study.video.util

import com.lantalio.audio.bean.ChapterInfo

object ProgressUtil {

    /** The lesson (chapter node) id notes are filed under: the lesson's video id, "" when it has none. */
    @JvmStatic
    fun getLessonId(bean: ChapterInfo.CoursesBean): String {
        return bean.videoId ?: ""
    }

    /** The title with the lesson's number in front ("3. Title"), for courses that number their chapters. */
    @JvmStatic
    fun getTitleSort(bean: ChapterInfo.CoursesBean): String {
        return "${bean.sort}. ${bean.title}"
    }
}
