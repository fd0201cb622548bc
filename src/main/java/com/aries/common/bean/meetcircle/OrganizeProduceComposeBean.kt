package com.aries.common.bean.meetcircle

/**
 * The work-report section, built from two answers (the list and the month statistics); it is
 * shown once both have arrived (isComposed).
 */
class OrganizeProduceComposeBean : BaseCompanyBean() {
    var organizeProduceList: OrganizeProduceList? = null
    var organizeProduceStatisticsList: OrganizeProduceStatisticsList? = null
    var categoryList: List<Any>? = null
    var userStatisticsList: List<Any>? = null

    val isComposed: Boolean
        get() = organizeProduceList != null && organizeProduceStatisticsList != null

    /** Takes the statistics of another month. */
    fun changeStatisticsNum(statistics: OrganizeProduceStatisticsList?) {
        organizeProduceStatisticsList = statistics
    }
}
