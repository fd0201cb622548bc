package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A vote published in a class group; the vote is fetched by [voteId]. */
@MessageTag(value = "aries:groupChatVoteV2", flag = MessageTag.ISPERSISTED)
class VoteMessage() : JsonMessageContent() {
    var voteId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
