/*
 * Keeps a user's room configuration as an untyped key-to-value map.
 */
package com.dordenex.tcc.bean

/**
 * 直播间内某个用户的配置（getIntLiveUserConf）
 */
class IntLiveUserConfigBean {
    var result: Map<String, Any?>? = null
}
