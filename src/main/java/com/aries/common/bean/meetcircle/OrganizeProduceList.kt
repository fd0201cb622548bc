package com.aries.common.bean.meetcircle

/** A page of work results (produce) of the organisation, with the section's sort. */
class OrganizeProduceList(val records: List<OrganizeProduceInfo>, val nextId: Int) : BaseCompanyBean() {
    /** 2 newest first, 1 by rank; flipped by the section's sort switch. */
    var produceSort: Int = 2

    /**
     * One work: source "2" personal, else group; isTop 1 pinned; haveRead false shows the red
     * point.
     */
    class OrganizeProduceInfo(
        val id: Long,
        val contentDto: ContentDto?,
        val contentCommitName: String?,
        val contentCommitDesc: String?,
        val source: String?,
        val departStr: String?,
        val knowledgePoint: String?,
        val userInfo: UserInfo?,
        val readNum: Int,
        val commentNum: Int,
        val likeNum: Int,
        val recommendCount: Int,
        val isTop: Int,
        var haveRead: Boolean,
        val detailsH5Url: String?,
        /** Last update (ms). */
        val updateTime: Long = 0
    ) {
        class ContentDto(val title: String?, val content: String?)
        class UserInfo(val name: String?)
    }
}
