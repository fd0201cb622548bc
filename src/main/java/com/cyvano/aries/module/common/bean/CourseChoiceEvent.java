package com.cyvano.aries.module.common.bean;

import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList;

/** EventBus event: the user chose this course in a course picker. */
public class CourseChoiceEvent {
    public final HomeSchoolbagCourseList.SchoolbagCourseBean course;

    public CourseChoiceEvent(HomeSchoolbagCourseList.SchoolbagCourseBean course) {
        this.course = course;
    }
}
