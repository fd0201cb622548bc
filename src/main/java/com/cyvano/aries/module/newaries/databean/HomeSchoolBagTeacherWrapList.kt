package com.cyvano.aries.module.newaries.databean

/** A coach's courses grouped by label (userrole/queryTeacherCourseListGroupByLabelForApp). */
class HomeSchoolBagTeacherWrapList(val list: List<HomeSchoolBagTeacherList>) {
    class HomeSchoolBagTeacherList(val name: String, val list: List<HomeSchoolbagCourseList.SchoolbagCourseBean>?)
}
