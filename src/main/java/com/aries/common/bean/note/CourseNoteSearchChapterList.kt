/*
 * Converts note search results, which are grouped by chapter, into CourseNoteChapterInfo rows. The
 * matching notes are already attached to each row as sub-items, so the results fit the same
 * expandable chapter list.
 */
package com.aries.common.bean.note

import com.aries.common.bean.note.CourseNoteChapterList.CourseNoteChapterInfo

class CourseNoteSearchChapterList (
    val noteList:MutableList<CourseSearchNoteChapterInfo>

) {
    fun toCourseNoteChapterInfoList(): MutableList<CourseNoteChapterInfo> {
        return noteList.map{ it.toCourseNoteChapterInfo() }.toMutableList()
    }

    class CourseSearchNoteChapterInfo constructor(
        val imageCount:Int,
        val voiceCount:Int,
        val lessonId:Int,
        val textCount:Int,
        val noteChapter: String,
        val notevos:MutableList<CourseNoteSubList.CourseNoteSubInfo>
    ) {
        fun toCourseNoteChapterInfo(): CourseNoteChapterInfo {
            // Copies the chapter counts and name into a new row, then passes notevos to
            // setSubItems as the row's children.
            return CourseNoteChapterInfo(imageCount, voiceCount, lessonId, textCount, noteChapter).apply {
                setSubItems(notevos)
            }
        }
    }
}
