package com.aries.common.bean.meetcircle

/** A strategy in detail, with the discussions (improvement suggestions) on it. */
class OrganizeProjectDetailBean(val data: OrganizeProjectDetailItem?) {

    /** starFlag "2" marks a starred strategy. */
    class OrganizeProjectDetailItem(
        val content: String?,
        val starFlag: String?,
        val fileInfos: List<OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem>?,
        val discussOpenDtoList: List<OrganizeProjectDetailGsjx>?
    )

    /** businessType "4" is a group answer; correctStarLevel 1 marks a starred one. */
    class OrganizeProjectDetailGsjx(
        val businessType: String?,
        val businessName: String?,
        val businessAvatar: String?,
        val departName: String?,
        val comment: String?,
        val fileName: String?,
        val fileUrl: String?,
        val correctStarLevel: Int?,
        val homeworkDetailUrl: String?
    )
}
