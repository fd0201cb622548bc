package com.cyvano.aries.module.newaries.databean

/** A classroom's entrances (classRoom/classroomConf): "ONLINE" and/or offline, and whether one may switch. */
class SchoolbagClassroomType(val entranceChooseList: List<String>?, val canSwitchEntrance: Boolean)
