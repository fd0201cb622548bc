package com.dordenex.zscloudclass.bean

/** 直播间状态：status 0 即将开始, 1 进行中, 2 结束；skipType 决定进入哪个页面 */
class IntLiveInfoDataBean {
    var result: IntLiveInfo = IntLiveInfo()

    class IntLiveInfo {
        var status: Int? = null
        var skipType: Int? = null
        /** The status line of the classroom card, e.g. "直播中", and its longer form. */
        var statusStr: String? = null
        var statusDesc: String? = null
        var roomPreviewImg: String? = null
        var msgTime: Long = 0
        /** Statistics of an ended live: duration, people, messages, each with its label. */
        var liveTime: String? = null
        var liveNum: String? = null
        var liveMsgNum: String? = null
        var liveTimeDesc: String? = null
        var liveNumDesc: String? = null
        var liveMsgNumDesc: String? = null
    }

    /** 激活助教信息 */
    class IntLiveAuthorInfoBean {
        var uid: String? = null
        var name: String? = null
        var portrait: String? = null
    }
}
