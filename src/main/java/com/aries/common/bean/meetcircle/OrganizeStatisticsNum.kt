package com.aries.common.bean.meetcircle

/** New-item counts of a course's team section, keyed "1", "2", "3". */
class OrganizeStatisticsNum(val map: Map<String, Any?>) : BaseCompanyBean() {
    var courseName: String? = null
}
