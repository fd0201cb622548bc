package com.aries.chat.message

import io.rong.imlib.MessageTag

/** A custom class tool card; the card is the message itself. */
@MessageTag(value = "aries:groupChatCustomTool", flag = MessageTag.ISPERSISTED)
class ClassToolCustomMessage() : JsonMessageContent() {
    var msgId: String = ""

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
