/*
 * Holds a class record made of three Info values of the same shape. Info.convertClassBean turns
 * one Info into a course-list row by copying its fields onto a fresh CourseList.RT.CourseRT, so
 * that code built for course lists can show the class. isOverdue is not copied.
 */
package com.cyvano.aries.module.classes.bean

import com.cyvano.aries.module.fragment.main.study.bean.CourseList

class BasicClassInfo(
    val info: Info,
    val datc: Info,
    val data: Info
) {
    class Info(
        //班级id
        val classId: String,
        //班级名称
        val className: String,
        val courseName: String,
        val courseType: Int,
        // 是否过期
        val isOverdue: Int,
        val courseId: String,
        val companyId: String,
        val companyLogo: String,
        val recruitId: String,
        val acrossCourseImage: String,
        val verticalCourseImage: String,
        val teacherNames: List<String>,
        // 视频数量
        val videoNumber: Int,
        // 开始
        val studyStartTime: Long,
        // 结束
        val studyEndTime: Long
    ) {
        /**
         * Returns a new row on every call, so changing it leaves this Info unchanged.
         */
        fun convertClassBean(): CourseList.RT.CourseRT {
            val courseRT = CourseList.RT.CourseRT()
            with(courseRT) {
                this.classId = this@Info.classId
                className = this@Info.className
                courseId = this@Info.courseId
                companyId = this@Info.companyId
                courseName = this@Info.courseName
                companyLogo = this@Info.companyLogo
                courseType = this@Info.courseType
                // courseCategory takes courseType as well, so both fields of the row hold the same
                // number, for example 2 and 2.
                courseCategory = this@Info.courseType
                recruitId = this@Info.recruitId
                // The study window fills the recruit time fields, so an Info with studyStartTime
                // 1000 gives a row whose recruitStartTime is 1000.
                recruitStartTime = studyStartTime
                recruitEndTime = studyEndTime
                acrossCourseImage = this@Info.acrossCourseImage
                verticalCourseImage = this@Info.verticalCourseImage
                teacherNames = this@Info.teacherNames
                videoNumber = this@Info.videoNumber
            }
            return courseRT
        }
    }
}
