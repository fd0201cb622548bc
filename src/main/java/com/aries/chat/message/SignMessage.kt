package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A sign-in published in a class group by [user]. */
@MessageTag(value = "aries:groupChatSign", flag = MessageTag.ISPERSISTED)
class SignMessage() : JsonMessageContent() {
    var signId: String = ""
    var user: User = User()

    class User {
        var id: String = ""
    }

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
