package com.aries.common.bean.note

/** The star levels of a course review, each with its tags. */
class CourseEvaluationInfo(val starLevels: List<StarInfo>) {
    class StarInfo(val name: String, val tags: List<String>)
}
