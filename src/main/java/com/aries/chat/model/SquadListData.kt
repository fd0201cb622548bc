package com.aries.chat.model

/** The teams (squads) of a classroom the user belongs to; a discussion group's members. */
class SquadListData {
    var groupList: List<Squad> = emptyList()

    class Squad {
        var groupId: String = ""
    }

    /** A member of a discussion group. */
    class SquadMemberBean {
        var memberUserId: Int = 0
        var userName: String = ""
        var userAvatar: String? = null
    }
}
