package com.dordenex.zscloudclass.bean

/** 讨论作品列表 */
class CcDiscussionWorkList {
    var result: MutableList<CcDiscussionWorkInfo>? = null

    class CcDiscussionWorkInfo {
        var businessId: String? = null
        val workData: WorkData = WorkData()
    }

    class WorkData {
        var workId: Long? = null
        var workTitle: String? = null
        /** 2：小组提交，只有组长（squadRole 1）可以提交 */
        var submitWay: Int? = null
        var squadRole: Int? = null
        var squadId: Long? = null
        var groupLeaderName: String? = null
        val doWorkNum: Int? = null
        var finishWorkH5Url: String? = null
    }
}
