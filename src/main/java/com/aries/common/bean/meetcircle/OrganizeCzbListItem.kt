package com.aries.common.bean.meetcircle

/** A points ranking (gold = integralBalance / 10, silver = the rest). */
class OrganizeCzbListItem(val list: OrganizeCzbList) {
    class OrganizeCzbList(val records: List<OrganizeCzbItem>) : BaseCompanyBean() {
        class OrganizeCzbItem(val userName: String?, val integralBalance: Int?)
    }
}
