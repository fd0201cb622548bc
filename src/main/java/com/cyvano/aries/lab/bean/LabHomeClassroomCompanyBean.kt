package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.google.gson.annotations.SerializedName
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean

/**
 * Holds SchoolbagClassroomDatabean entries as its only property (the answer's "TblClassRoomReminDtos").
 */
class LabHomeClassroomCompanyBean(@SerializedName("TblClassRoomReminDtos") val tblClassRoomReminDtos: List<SchoolbagClassroomDatabean>) : BaseCompanyBean()
