package com.aries.chat.model

/**
 * 课堂详情（minimal version written by h12 for the tcc classroom; h11 owns com.aries.chat）
 */
class ClassroomDetail {
    var tblClassRoomOpenDto: TblClassRoomOpenDto? = null

    class TblClassRoomOpenDto {
        var classId: String = ""
    }
}
