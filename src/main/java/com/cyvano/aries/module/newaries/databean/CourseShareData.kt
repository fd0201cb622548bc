package com.cyvano.aries.module.newaries.databean

/** course/shareBaseCourse: the share state of a course. */
class CourseShareData {
    var course: CourseShareInfo? = null

    /** shareflag true lets the course be shared: its page (h5Url), title, cover and blurb. */
    class CourseShareInfo {
        var shareflag: Boolean? = null
        var h5Url: String? = null
        var courseName: String? = null
        var acrossCourseImage: String? = null
        var suggestWord: String? = null
    }
}
