package com.cyvano.aries.module.newaries.databean

/** The ids of a teacher's classes of one course (userrole/queryTeacherCourseClassList). */
class TeacherCourseClassListData(val classIds: List<String>)
