/*
 * Holds a discussion group's works: each entry pairs a business id with its WorkData, which has
 * the title, submission way, squad role and id, leader name, count done and H5 page URL.
 */
package com.dordenex.tcc.bean

/**
 * 讨论组作品列表（getClassroomDiscussionWorkList）
 */
class CcDiscussionWorkList {
    var result: List<CcDiscussionWorkInfo>? = null

    class CcDiscussionWorkInfo {
        var businessId: String? = null
        var workData: WorkData? = null
    }

    class WorkData {
        var workId: Long? = null
        var workTitle: String? = null
        /** 2=小组组长提交 */
        var submitWay: Int? = null
        /** 1=组长 */
        var squadRole: Int? = null
        var squadId: Long? = null
        var groupLeaderName: String? = null
        var doWorkNum: Int? = null
        var finishWorkH5Url: String? = null
    }
}
