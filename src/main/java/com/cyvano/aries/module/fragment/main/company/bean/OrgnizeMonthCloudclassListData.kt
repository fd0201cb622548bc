package com.cyvano.aries.module.fragment.main.company.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

/**
 * The cloud classrooms of one month; mes is the server's text for an empty month. The page stores
 * the month asked for in currentMonthDate (and timestamp).
 */
class OrgnizeMonthCloudclassListData(
    val classRooms: List<OrgnizeMonthCloudclassBean> = emptyList(),
    val mes: String? = null
) : BaseCompanyBean() {
    var currentMonthDate: Long = 0
    var timestamp: Long = 0
}
