/*
 * Holds a classroom's discussion squads, each as an id and a name.
 */
package com.dordenex.tcc.bean

/**
 * 分组讨论列表（getClassroomDiscussionList）
 */
class CcDiscussionList {
    var result: List<CcDiscussion>? = null

    class CcDiscussion {
        var squadId: String? = null
        var squadName: String? = null
    }
}
