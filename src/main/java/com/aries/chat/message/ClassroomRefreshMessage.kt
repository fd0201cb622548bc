package com.aries.chat.message

import io.rong.imlib.MessageTag

/** Tells a class group that one of its tool items changed. */
@MessageTag(value = "aries:groupRefreshMsg", flag = MessageTag.ISPERSISTED)
class ClassroomRefreshMessage() : JsonMessageContent() {
    /** 1 and 3: the item changed (fetch it again), 2: the item was deleted. */
    var refreshType: Int = 0
    /** 1 teamwork, 101 vote, 105 questionnaire, 106 materials, ... */
    var businessType: Int = 0
    var businessId: Int = 0
    var msgId: Int = 0

    constructor(data: ByteArray) : this() {
        decode(data)
    }
}
