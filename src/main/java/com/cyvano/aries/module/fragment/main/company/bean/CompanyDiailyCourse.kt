package com.cyvano.aries.module.fragment.main.company.bean

/** dailyCourse/queryTodayCourse: the company's course of the day. */
class CompanyDiailyCourse {
    var resultList: MutableList<DailyCourse> = arrayListOf()

    /** A daily course: cover, name, lesson length (s) and how many studied it. */
    class DailyCourse {
        var courseId: String? = null
        var courseName: String? = null
        var acrossCourseImage: String? = null
        var videoDuration: Int = 0
        var studyNum: Int = 0
    }
}
