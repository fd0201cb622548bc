package com.aries.chat.model

/** Whether a classroom keeps a personal (isScore) or team (isGroup) scoreboard, and its banner text. */
class ScoreBoardInfo {
    var isScore: Boolean = false
    var isGroup: Boolean = false
    var msg: String? = null
}
