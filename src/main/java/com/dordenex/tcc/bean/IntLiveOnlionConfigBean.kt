/*
 * Holds a room's member lists as five nullable uid strings under result.
 */
package com.dordenex.tcc.bean

/**
 * 直播间 / 讨论室在线配置：各成员名单为逗号分隔的 uid
 */
class IntLiveOnlionConfigBean {
    var result: Result? = null

    class Result {
        var mandateMem: String? = null
        var onlineTeacher: String? = null
        var showVideotapeUserId: String? = null
        var onlineMem: String? = null
        var magnifyMem: String? = null
    }
}
