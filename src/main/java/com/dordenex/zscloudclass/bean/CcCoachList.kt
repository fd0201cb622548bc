package com.dordenex.zscloudclass.bean

/** 上课老师列表 */
class CcCoachList {
    var result: List<CcCoach>? = null

    class CcCoach {
        var uid: String? = null
        var userId: Int? = null
        var name: String? = null
        var portrait: String? = null
    }
}
