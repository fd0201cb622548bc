package com.aries.common.bean.note

/**
 * The day-sign card of today: company short name, date text, the course being studied, the
 * longest allowed text, the default background (imageUrl) and the page of past cards (historyUrl).
 */
class DaySignCardInfo(
    val userCompanyShortName: String?,
    val nowDate: String?,
    val studyCourse: StudyCourse,
    val contentMaxLength: Int,
    val imageUrl: String?,
    val historyUrl: String?
) {
    class StudyCourse(val courseId: String, val courseName: String?, val courseType: String)
}
