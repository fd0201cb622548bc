package com.aries.common.bean.meetcircle

/** The headline section: title image and items. */
class OrganizeHeadline(val h1Url: String?, val records: List<OrganizeHeadlineInfo>) : BaseCompanyBean() {
    class OrganizeHeadlineInfo(
        val id: Int?,
        val title: String?,
        val image: String?,
        val bottomStr: String?,
        val h5Link: String?,
        var hasRedDot: Boolean?
    )
}
