package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A random roll call of a team. */
@MessageTag(value = "aries:groupChatCallGroupRoll", flag = MessageTag.ISPERSISTED)
class RollCallGroupMessage() : JsonMessageContent() {
    var randomRollCallId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
