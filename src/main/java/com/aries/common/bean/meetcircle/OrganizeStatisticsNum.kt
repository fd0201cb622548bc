package com.aries.common.bean.meetcircle

/** New-item counts of a course's team section, keyed "1", "2", "3". */
class OrganizeStatisticsNum(source: Map<*, *>?) : BaseCompanyBean() {
    @Suppress("UNCHECKED_CAST")
    val map: Map<String, Any?> = (source ?: emptyMap<String, Any?>()) as Map<String, Any?>
    var courseName: String? = null
}
