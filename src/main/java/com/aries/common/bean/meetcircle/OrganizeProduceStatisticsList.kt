package com.aries.common.bean.meetcircle

/** Report and recommend counts of this month and the last one, for the user and for the team. */
class OrganizeProduceStatisticsList(
    val currentMonthStatisticsOfPerson: OrganizeProduceStatisticsInfo?,
    val lastMonthStatisticsOfPerson: OrganizeProduceStatisticsInfo?,
    val currentMonthStatisticsOfTeam: OrganizeProduceStatisticsInfo?,
    val lastMonthStatisticsOfTeam: OrganizeProduceStatisticsInfo?
) {
    class OrganizeProduceStatisticsInfo(val reportNum: Int?, val recommendCount: Int?)
}
