package com.cyvano.aries.module.classroomcenter.bean

/** Whether the user may enter a classroom: isClassRoomPower 1 allows it, otherwise msg says why. */
class ClassroomPowerInfoData {
    var isClassRoomPower: Int = 0
    var msg: String? = null
}
