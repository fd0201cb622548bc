package com.cyvano.aries.module.newaries.databean

/** Red-dot info per course, keyed "courseId#classId" (studyData/getCourseRedDot_V2). */
class CourseRedinfoData(val data: Map<String, HomeSchoolbagCourseList.SchoolbagCourseRedInfo>?)
