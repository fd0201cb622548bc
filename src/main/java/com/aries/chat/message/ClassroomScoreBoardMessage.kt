package com.aries.chat.message

import io.rong.imlib.MessageTag

/** The score board changed; one entry per changed score. */
@MessageTag(value = "aries:scoreboardSend", flag = MessageTag.ISPERSISTED)
class ClassroomScoreBoardMessage() : JsonMessageContent() {
    var refreshInfos: List<ScoreRefreshInfo> = emptyList()

    constructor(data: ByteArray) : this() {
        decode(data)
    }

    /** One changed score entry. */
    class ScoreRefreshInfo
}
