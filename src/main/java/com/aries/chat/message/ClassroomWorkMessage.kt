package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A team homework published in a class group. */
@MessageTag(value = "aries:groupChatTeamwork", flag = MessageTag.ISPERSISTED)
class ClassroomWorkMessage() : JsonMessageContent() {
    var workId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
