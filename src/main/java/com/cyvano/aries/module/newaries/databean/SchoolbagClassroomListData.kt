package com.cyvano.aries.module.newaries.databean

import com.google.gson.annotations.SerializedName

/**
 * Both lists hold the same element type; tblClassRoomReminDtos is read from the answer's
 * capitalised "TblClassRoomReminDtos".
 */
class SchoolbagClassroomListData(
    @SerializedName("TblClassRoomReminDtos") val tblClassRoomReminDtos: List<SchoolbagClassroomDatabean>,
    val closeMsg: String,
    val showMsg: String,
    val result: List<SchoolbagClassroomDatabean>
) {
}
