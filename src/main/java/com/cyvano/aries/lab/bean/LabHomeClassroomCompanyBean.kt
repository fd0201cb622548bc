package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean

/**
 * Holds SchoolbagClassroomDatabean entries as its only property.
 */
class LabHomeClassroomCompanyBean(val TblClassRoomReminDtos: List<SchoolbagClassroomDatabean>) : BaseCompanyBean()
