package com.cyvano.aries.module.classroomcenter.bean

/** The classroom's chapters, to pick the course of a homework or an exam. */
class ClassroomCourseListData {
    var list: List<Map<String, Any?>>? = null
}
