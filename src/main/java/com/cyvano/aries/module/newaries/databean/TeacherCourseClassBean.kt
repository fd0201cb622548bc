package com.cyvano.aries.module.newaries.databean

/** A class of a teacher's course. */
class TeacherCourseClassBean(val classId: String?, val className: String?)
