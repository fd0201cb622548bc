package com.cyvano.aries.module.newaries.databean

/** course/shareBaseCourse: the share state of a course. */
class CourseShareData {
    class CourseShareInfo
}
