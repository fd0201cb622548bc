/*
 * Holds a paged list-response of a course's notes and converts each note into a
 * CourseNoteSubList.CourseNoteSubInfo, so other code that expects that type can use it. Each
 * attachment is rebuilt as an AttachmentInfo. Its progress, status and lastPlayTime are set to -1,
 * and its id falls back to -1 when the source id is null.
 */
package com.aries.common.bean.note

import com.aries.common.bean.CurrentPublicIdeaData
import com.aries.common.bean.recommd.BaseResponseListBean

class CourseNoteChapterAllList (
    val data: List<CourseNoteChapterAllInfo>)
    : BaseResponseListBean<Any>() {
    var totalRecords: Int? = null
    class CourseNoteChapterAllInfo constructor(
        val courseId: Int,
        val ideaId: Int,
        val lessonId: Int,
        val noteType:Int,
        val courseType:Int,
        val dotTime:Int,
        val showLimit:Int,
        val createTime: Long,
        val avatar: String,
        val lessonName: String,
        val courseName: String,
        val createPersonUid: String,
        val ideaAttachments: List<CurrentPublicIdeaData.CurrentPublicIdea.IdeaAttachmentBean>,
        val ideaContent: String,
        val noteChapter: String
    )

    /**
     * Returns a new mutable list with one entry per element of data, in the same order. The
     * arguments are positional, so they must follow CourseNoteSubInfo's constructor order. Several
     * of them are Ints, such as dotTime and showLimit, so a mismatch would swap values without a
     * compile error.
     */
    fun convertCourseNoteSubInfoList(): MutableList<CourseNoteSubList.CourseNoteSubInfo> {
        return data.map{
            CourseNoteSubList.CourseNoteSubInfo(
                it.ideaId,
                it.noteType,
                it.dotTime,
                it.showLimit,
                it.lessonId,
                it.courseId,
                it.courseType,
                it.createTime,
                it.ideaContent,
                it.courseName,
                it.lessonName,
                it.ideaAttachments.map{ bean ->
                    CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo(
                        progress = -1,
                        status = -1,
                        id = bean.id?.toInt() ?: -1,
                        duration = bean.duration,
                        accessoryUrl = bean.accessoryUrl,
                        lastPlayTime = -1
                    )
                }
            )
        }.toMutableList()
    }
}
