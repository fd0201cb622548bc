package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A random roll call of one student; the roll call is fetched by [randomRollCallId]. */
@MessageTag(value = "aries:groupChatCallRoll", flag = MessageTag.ISPERSISTED)
class RollCallMessage() : JsonMessageContent() {
    var randomRollCallId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
