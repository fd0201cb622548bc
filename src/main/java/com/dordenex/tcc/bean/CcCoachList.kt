/*
 * Holds the list of a live room's presenters, each with user id, name and avatar.
 */
package com.dordenex.tcc.bean

/**
 * 直播间主讲列表（liveRoomAnchorList）
 */
class CcCoachList {
    var result: List<Coach>? = null

    class Coach {
        var userId: String? = null
        var name: String? = null
        var avatar: String? = null
    }
}
