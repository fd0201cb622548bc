package com.cyvano.aries.module.newaries.databean

/** The courses to choose from and the position of the one chosen at first. */
class CourseChoiceListWrapper(val courses: List<HomeSchoolbagCourseList.SchoolbagCourseBean>?, val candidatePos: Int)
