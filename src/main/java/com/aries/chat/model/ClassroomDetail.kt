package com.aries.chat.model

/** A classroom of a class: its chat group, course and before-class pages, and the classroom itself. */
class ClassroomDetail {
    var groupId: Int = 0
    var courseId: String = ""
    var courseType: Int = 0
    var userLongId: String = ""
    /** Before-class page of the coach / of the students (URLs). */
    var classBefore: String = ""
    var studentBefore: String = ""
    var tblClassRoomOpenDto: TblClassRoomOpenDto? = null

    class TblClassRoomOpenDto {
        var classId: String = ""
        var name: String? = null
        /** 1: the online classroom runs on the tcc platform, else on zscloudclass. */
        var serverType: Int = 0
        var startTime: Long = 0
        /** "1" not started, "2" in class, "3" ended. */
        var status: String? = null
    }
}
