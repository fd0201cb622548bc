package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A team homework handed in (its card is fetched again). */
@MessageTag(value = "aries:groupChatTeamworkDone", flag = MessageTag.ISPERSISTED)
class ClassroomTeamworkDoneMessage() : JsonMessageContent() {
    var workId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
