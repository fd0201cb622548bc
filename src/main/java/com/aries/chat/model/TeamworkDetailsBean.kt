package com.aries.chat.model

/** A team homework of a classroom. */
class TeamworkDetailsBean {

    /** The newer form of a team homework row (lists of the school bag). */
    class TeamworkDetailsBeanV2
}
