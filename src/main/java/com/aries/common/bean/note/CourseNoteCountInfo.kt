package com.aries.common.bean.note

/** Note counts of a course, and the export message. */
class CourseNoteCountInfo(val noteInfo: NoteInfo, val exportMessage: String?) {
    class NoteInfo(val textCount: Int, val voiceCount: Int, val imageCount: Int)
}
