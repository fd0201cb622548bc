package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A state message of an interactive online classroom (module + msgType), sent in its group. */
@MessageTag(value = "aries:groupIntLiveMsg", flag = MessageTag.ISPERSISTED)
class CloudClassGroupMessage() : JsonMessageContent() {
    var module: String? = null
    var msgType: Int = 0
    var user: User? = null
    var data: String? = null
    /** "*" for everybody, else the receivers' uids. */
    var receiverUids: String = "*"
    var targetUIds: String? = null

    class User {
        var id: String? = null
        var name: String? = null
        var portrait: String? = null
        var userId: Int = 0
        var userRole: Int = 0
    }

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
