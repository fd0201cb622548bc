package com.dordenex.zscloudclass.bean

/** 互动小班课程回放列表 */
class CCVideoInfo {
    var result: MutableList<CCVideoBean>? = null

    class CCVideoBean {
        var videoId: String? = null
        var videoName: String? = null
        var videoCover: String? = null
        var time: Long? = null
    }
}
