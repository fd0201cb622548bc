/*
 * Holds a list of courses. Each course is Serializable so it can go into an Intent or Bundle, and
 * courseType defaults to 0.
 */
package com.aries.common.bean.meetcircle

import java.io.Serializable

class OrganizeCourseList(val courses: List<OrganizeCourseInfo>) {
    class OrganizeCourseInfo(val courseName: String,
                             val courseType: Int = 0,
                             val classIds: Array<String>,
                             val courseId: Int) : Serializable
}
