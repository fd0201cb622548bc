package com.aries.common.bean.meetcircle

/** The link icons at the top of the organisation page. */
class OrganizeTopH5List(val records: List<OrganizeTopH5Info>?) {
    class OrganizeTopH5Info(val name: String, val iconPath: String?, val link: String?)
}
