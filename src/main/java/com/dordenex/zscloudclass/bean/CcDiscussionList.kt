package com.dordenex.zscloudclass.bean

/** 课堂讨论列表 */
class CcDiscussionList {
    var result: List<CcDiscussion>? = null

    class CcDiscussion {
        var interactiveLiveRoomDiscussId: String? = null
        var discussTitle: String? = null
        var status: Int? = null
    }
}
