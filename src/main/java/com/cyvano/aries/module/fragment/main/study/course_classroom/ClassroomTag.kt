package com.cyvano.aries.module.fragment.main.study.course_classroom

/** Log tag of the classroom course-note screens. */
const val TAG = "ClassroomCourseNote"
