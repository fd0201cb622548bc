package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A sign-in withdrawn from a class group. */
@MessageTag(value = "aries:groupChatSignDel", flag = MessageTag.ISPERSISTED)
class ClassToolSignDeleteMessage() : JsonMessageContent() {
    var signId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
