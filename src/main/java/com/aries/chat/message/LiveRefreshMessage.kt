package com.aries.chat.message

import io.rong.imlib.MessageTag

/** Tells the viewers of a live that its state changed. */
@MessageTag(value = "aries:liveRefreshMsg", flag = MessageTag.ISPERSISTED)
class LiveRefreshMessage() : JsonMessageContent() {
    /** The live the refresh is for. */
    var targetId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
