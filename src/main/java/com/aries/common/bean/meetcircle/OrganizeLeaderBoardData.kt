package com.aries.common.bean.meetcircle

/** A ranking: each user with their value as a number string (study seconds, counts...). */
class OrganizeLeaderBoardData(val data: List<RankItem>) {
    class RankItem(val date: String, val user: User) {
        class User(val userName: String?)
    }
}
