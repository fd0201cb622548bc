package com.aries.chat.model

/**
 * A classroom's detail (minimal version written by h13 for the zs classroom; h11 owns com.aries.chat):
 * only the class the classroom belongs to.
 */
class ClassroomDetail {
    var tblClassRoomOpenDto: TblClassRoomOpenDto? = null

    class TblClassRoomOpenDto {
        var classId: String = ""
    }
}
