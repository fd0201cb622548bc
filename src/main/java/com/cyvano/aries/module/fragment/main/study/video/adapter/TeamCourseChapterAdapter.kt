package com.cyvano.aries.module.fragment.main.study.video.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseChapterInfo

/**
 * The chapter list inside the player: chapter title rows and lessons; the lesson whose
 * openVideoId is playCurrent is marked as playing.
 */
class TeamCourseChapterAdapter : BaseQuickAdapter<CourseChapterInfo, BaseViewHolder>(R.layout.item_team_course_chapter) {

    var playCurrent: String? = null

    override fun convert(helper: BaseViewHolder, item: CourseChapterInfo) {
        val title = when {
            item.isChapterTitle -> item.chapterTitle
            else -> item.course.title
        }
        helper.setText(R.id.tv_title, title)
        val playing = !item.isChapterTitle && item.course.openVideoId != null && item.course.openVideoId == playCurrent
        helper.setGone(R.id.iv_playing, playing)
    }
}
