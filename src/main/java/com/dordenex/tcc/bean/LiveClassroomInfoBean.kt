/*
 * Holds what is needed to enter a live room. Result carries the room, chat room and whiteboard
 * chat room ids, the RTC app id, the user ids, channel name and user token, and a
 * WhiteBoardOpenDto with the whiteboard room and its tokens. CcAdImageList holds the classroom
 * media records.
 */
package com.dordenex.tcc.bean

import com.aries.chat.service.bean.ClassroomMediaInfo

/**
 * 直播间信息：房间、聊天室、白板连接信息（getIntLiveRoomInfo）
 */
class LiveClassroomInfoBean {
    /**
     * Starts as an empty Result rather than null.
     */
    var result: Result = Result()

    class Result {
        /** 直播间token，由 generateInteractiveLiveRoomToken 补入 */
        var interactiveLiveRoomToken: String? = null
        var groupId: String? = null
        var chatRoomId: String? = null
        var whiteBoardChatRoomId: String? = null
        var appId: String? = null
        var currentUserId: Int? = null
        var currentUid: String? = null
        var channelName: String? = null
        var uToken: String? = null
        var name: String? = null
        var videoWh: String? = null
        var model: String? = null
        var whiteBoardOpenDto: WhiteBoardOpenDto? = null
    }

    /** 白板连接信息 */
    class WhiteBoardOpenDto {
        var roomUuid: String? = null
        var roomToken: String? = null
        var sdkToken: String? = null
        var tokenRole: String? = null
        var appId: String? = null
    }

    /** 课堂资料 / 背景图列表（getClassroomAdBgList） */
    class CcAdImageList {
        var records: List<ClassroomMediaInfo>? = null
    }
}
