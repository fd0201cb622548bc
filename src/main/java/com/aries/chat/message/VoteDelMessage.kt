package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A vote withdrawn from a class group. */
@MessageTag(value = "aries:groupChatVoteDel", flag = MessageTag.ISPERSISTED)
class VoteDelMessage() : JsonMessageContent() {
    var voteId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
