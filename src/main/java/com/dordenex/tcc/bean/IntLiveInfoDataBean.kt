/*
 * Holds the live status under result, with the class status and entry type, plus a separate
 * presenter-info type with user id, name and avatar.
 */
package com.dordenex.tcc.bean

/**
 * 直播状态（getIntLiveStatus）
 */
class IntLiveInfoDataBean {
    var result: Result? = null

    class Result {
        /** 0=未开课 1=开课中 2=下课 */
        var status: Int? = null
        /** 进入方式，20=直接进入直播间 */
        var skipType: Int? = null
    }

    /** 直播主讲信息（getIntLiveAuthorInfo） */
    class IntLiveAuthorInfoBean {
        var userId: String? = null
        var name: String? = null
        var avatar: String? = null
    }
}
