package com.aries.chat.message.provider

import com.aries.chat.message.JsonMessageContent
import io.rong.imlib.MessageTag

/** A vote's state changed (opened, closed, voted); the vote card is fetched again by [voteId]. */
@MessageTag(value = "aries:groupChatVotePrompt", flag = MessageTag.ISPERSISTED)
class VoteStateMessage() : JsonMessageContent() {
    var voteId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
