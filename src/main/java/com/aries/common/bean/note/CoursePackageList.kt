package com.aries.common.bean.note

/** The courses of a course package. */
class CoursePackageList(val data: List<CoursePackageInfo>) {
    class CoursePackageInfo(val courseId: String, val courseName: String, val courseType: Int)
}
