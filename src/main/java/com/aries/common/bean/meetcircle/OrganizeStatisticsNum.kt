package com.aries.common.bean.meetcircle

/** New-item counts of a course's team section, keyed "1", "2", "3". */
@Suppress("UNCHECKED_CAST")
class OrganizeStatisticsNum(map: Map<*, *>?) : BaseCompanyBean() {
    val map: Map<String, Any?> = (map ?: emptyMap<String, Any?>()) as Map<String, Any?>
    var courseName: String? = null
}
