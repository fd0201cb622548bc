package com.aries.common.bean.meetcircle

/** Student reports by department: accepted and refused of the total. */
class OrganizeCzfxGsjyList(val data: List<OrganizeCzfxGsjyItem>) {
    /** Sorted with the largest totalNum first. */
    class OrganizeCzfxGsjyItem(val departName: String?, val totalNum: Int, val acceptNum: Int, val refuseNum: Int) :
        Comparable<OrganizeCzfxGsjyItem> {
        override fun compareTo(other: OrganizeCzfxGsjyItem): Int = other.totalNum.compareTo(totalNum)
    }
}
