package com.dordenex.zscloudclass.bean

/** 学生的禁言状态 */
class IntLiveUserConfigBean {
    var userId: Int? = null
    var banned: Int? = null
}
