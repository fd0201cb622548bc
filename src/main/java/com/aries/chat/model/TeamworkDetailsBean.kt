package com.aries.chat.model

/** A team homework of a classroom. */
class TeamworkDetailsBean {
    var title: String? = null
    /** Who the homework is shown to (name and icon of the scope). */
    var showScopeName: String? = null
    var showScopeIcon: String? = null

    /** The newer form of a team homework row (lists of the school bag). */
    class TeamworkDetailsBeanV2
}
