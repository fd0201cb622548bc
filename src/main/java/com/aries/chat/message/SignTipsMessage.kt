package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A student signed in; the sign-in card is fetched again. */
@MessageTag(value = "aries:groupChatStuSign", flag = MessageTag.ISPERSISTED)
class SignTipsMessage() : JsonMessageContent() {
    var signId: String = ""
    var user: User = User()

    class User {
        var id: String = ""
    }

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
