package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A white board operation sent in the board chat room of an online classroom. */
@MessageTag(value = "aries:whiteBoardMsg", flag = MessageTag.ISPERSISTED)
class CloudClassWhiteBoardMessage() : JsonMessageContent() {
    var data: String? = null
    var user: User? = null

    class User {
        var userId: Int = 0
    }

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
