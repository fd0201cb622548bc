package com.dordenex.zscloudclass.bean

/** 群内（或讨论小组内）禁言配置 */
class IntLiveOnlionConfigBean {
    var result: Result? = null

    class Result {
        var allBanned: Int? = null
        var userBanned: Int? = null
    }
}
