package com.aries.common.bean.meetcircle

/** Report counts of this month and the last one. */
class OrganizeProduceStatisticsList(
    val currentMonthStatisticsInfo: OrganizeProduceStatisticsInfo?,
    val lastMonthStatisticsInfo: OrganizeProduceStatisticsInfo?
) {
    class OrganizeProduceStatisticsInfo(val reportNum: Int?, val recommendCount: Int?)
}
