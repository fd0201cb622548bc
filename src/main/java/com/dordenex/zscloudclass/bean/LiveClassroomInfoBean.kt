package com.dordenex.zscloudclass.bean

/** 互动小班直播间信息；interactiveLiveRoomToken 由另一个接口合并进来 */
class LiveClassroomInfoBean {
    var result: RoomInfo = RoomInfo()

    class RoomInfo {
        var interactiveLiveRoomToken: String = ""
        var groupId: String? = null
        var chatRoomId: String? = null
        var currentUserId: Int? = null
        var currentUid: String? = null
        var channelName: String? = null
        var uToken: String? = null
        var name: String? = null
        var appId: String? = null
        var videoWh: String? = null
        var model: String? = null
        var whiteBoardOpenDto: WhiteBoardOpenDto? = null
    }

    class WhiteBoardOpenDto {
        var appId: String? = null
        var roomUuid: String? = null
        var roomToken: String? = null
        var sdkToken: String? = null
        var tokenRole: String? = null
    }

    /** 直播间背景广告图 */
    class CcAdImageList {
        var records: List<CcAdImage>? = null
    }

    class CcAdImage {
        var url: String = ""
    }
}
