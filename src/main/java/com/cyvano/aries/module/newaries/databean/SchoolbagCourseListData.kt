package com.cyvano.aries.module.newaries.databean

/** The user's courses (studyData/courseList). */
class SchoolbagCourseListData(val list: List<CourseBean>?) {
    class CourseBean
}
