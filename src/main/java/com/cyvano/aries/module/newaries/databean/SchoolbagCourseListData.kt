package com.cyvano.aries.module.newaries.databean

import com.cyvano.aries.module.fragment.main.study.bean.CourseList

/** The user's courses (studyData/courseList). */
class SchoolbagCourseListData(val list: List<CourseBean>?) {

    /**
     * A course as the user may study it: courseSeeVideo 0 means its videos can't be watched yet,
     * courseSeeVideoMessage says why.
     */
    class CourseBean {
        var courseId: String? = null
        var recruitId: String? = null
        var classId: String? = null
        var courseType: Int = 0
        var courseName: String? = null
        var verticalCourseImage: String? = null
        var acrossCourseImage: String? = null
        var courseSeeVideo: Int = 0
        var courseSeeVideoMessage: String? = null

        /** The same course as the study screens take it. */
        fun convertCourseInfo(): CourseList.RT.CourseRT = CourseList.RT.CourseRT().also {
            it.courseId = courseId
            it.recruitId = recruitId
            it.classId = classId
            it.courseType = courseType
            it.courseName = courseName
            it.verticalCourseImage = verticalCourseImage
            it.acrossCourseImage = acrossCourseImage
        }
    }
}
