package com.aries.common.bean.meetcircle

/** A ranking: each user with their value (study seconds, counts...). */
class OrganizeLeaderBoardData(val data: List<RankItem>) {
    class RankItem(val date: Long, val user: User) {
        class User(val userName: String?)
    }
}
