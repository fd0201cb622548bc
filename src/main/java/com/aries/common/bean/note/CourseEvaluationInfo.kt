package com.aries.common.bean.note

/** The star levels of a course review, each with its tags, and the user's own review if there is one. */
class CourseEvaluationInfo(val starLevels: List<StarInfo>, val myEvaluation: MyEvaluation?) {
    class StarInfo(val name: String, val tags: List<String>)

    /** A review already given: its stars, its tags joined with commas, and its text. */
    class MyEvaluation(val starLevel: Int?, val tags: String?, val content: String?)
}
