package com.dordenex.zscloudclass.bean

/** 直播间状态：status 0 即将开始, 1 进行中, 2 结束；skipType 决定进入哪个页面 */
class IntLiveInfoDataBean {
    var result: IntLiveInfo? = null

    class IntLiveInfo {
        var status: Int? = null
        var skipType: Int? = null
    }

    /** 激活助教信息 */
    class IntLiveAuthorInfoBean {
        var uid: String? = null
        var name: String? = null
        var portrait: String? = null
    }
}
