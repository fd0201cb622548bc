package com.aries.chat.model

/** A team homework of a classroom. */
class TeamworkDetailsBean {
    var title: String = ""
    /** The id of the homework as a discussion (the publish screen's workId). */
    var discussId: String = ""
    /** Who the homework is shown to (name and icon of the scope). */
    var showScopeName: String? = null
    var showScopeIcon: String? = null
    var workId: String? = null
    var createTime: Long = 0
    /** 1 class, 2 team leader, 3 team members, 4 each person. */
    var submitWay: Int = 0
    var commitNum: Int = 0
    var noCommitNum: Int = 0
    var noCorrectNum: Int = 0
    var haveCommit: Boolean = false
    /** The homework page. */
    var skipH5Url2: String? = null

    /** The newer form of a team homework row (lists of the school bag). */
    class TeamworkDetailsBeanV2 {
        var discussId: String? = null
        var discussTitle: String? = null
        var classId: String? = null
        var groupId: String? = null
        var submitWay: Int = 0
        var studentReportCount: Int = 0
        var haveEdit: Boolean = false
        var message: String? = null
        var skipH5Url2: String? = null
    }
}
