package com.cyvano.aries.module.newaries.databean

/**
 * Both lists hold the same element type; TblClassRoomReminDtos keeps its capitalised name exactly
 * as declared.
 */
class SchoolbagClassroomListData(
    val TblClassRoomReminDtos: List<SchoolbagClassroomDatabean>,
    val closeMsg: String,
    val showMsg: String,
    val result: List<SchoolbagClassroomDatabean>
) {
}
