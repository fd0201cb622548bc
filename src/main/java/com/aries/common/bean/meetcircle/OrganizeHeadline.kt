package com.aries.common.bean.meetcircle

/** The headline section: title image and items; a paged list also has nextId (-1 on the last page). */
class OrganizeHeadline(val h1Url: String?, val records: List<OrganizeHeadlineInfo>, val nextId: Int) : BaseCompanyBean() {
    class OrganizeHeadlineInfo(
        val id: Int?,
        val title: String?,
        val image: String?,
        val bottomStr: String?,
        val h5Link: String?,
        var hasRedDot: Boolean?
    )
}
