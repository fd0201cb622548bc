package com.aries.common.bean.meetcircle

/**
 * Results analysis of a project: strategy counts by department (data), student reports by
 * department (gsjyData) and the proposal split (jylxData), joined from three answers.
 */
class OrganizeCzfxCzcgList(val data: List<OrganizeCzfxCzcgItem>) : BaseCompanyBean() {
    var czxmName: String? = null
    var gsjyData: List<OrganizeCzfxGsjyList.OrganizeCzfxGsjyItem> = emptyList()
    var jylxData: OrganizeCzfxJylxList.OrganizeCzfxJylxItem? = null

    /** Sorted with the largest strategyNum first. */
    class OrganizeCzfxCzcgItem(val departName: String?, val strategyNum: Int) : Comparable<OrganizeCzfxCzcgItem> {
        override fun compareTo(other: OrganizeCzfxCzcgItem): Int = other.strategyNum.compareTo(strategyNum)
    }
}
