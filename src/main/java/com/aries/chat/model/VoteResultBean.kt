package com.aries.chat.model

/** The answer to a vote action: code 0 when it was done. */
class VoteResultBean {
    var code: Int = -1
}
