package com.aries.common.bean.meetcircle

/** The weekly study ranking section. */
class OrganizeLeaderBoard(val weekStudyInfo: StudyInfo) {

    /**
     * studyData holds the three study figures (value in seconds and unit); queryData and sortData
     * the switch values of the ranking. companyId / courseId / courseType / courseName are set by
     * the page for the chosen course.
     */
    class StudyInfo(
        val studyData: List<ValueItem>,
        val queryData: List<ValueItem>,
        val sortData: List<ValueItem>,
        val studyTime: String?,
        val skipUrl: String?
    ) : BaseCompanyBean() {
        var companyId: String? = null
        var courseId: String? = null
        var courseType: Int = 0
        var courseName: String? = null
    }

    class ValueItem(val value: Int, val unit: String?, val title: String?)
}
