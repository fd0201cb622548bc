package com.aries.chat.model

/** A vote of a class group with its options and the viewer's rights. */
class VotesDetailsBean {
    var voteId: String = ""
    /** The class group the vote belongs to. */
    var groupId: String = ""
    var title: String? = null
    var content: String? = null
    /** 1: several options may be chosen. */
    var checkType: Int = 0
    var createTime: Long = 0
    /** The vote's kind as shown (e.g. 投票, 抢答). */
    var formatName: String? = null
    var canVote: Boolean = false
    var canSeeOptionStat: Boolean = false
    var canSeeOptionStatMessage: String = ""
    var options: MutableList<Options> = ArrayList()
    var groupVoteStatOpenDto: GroupVoteStat = GroupVoteStat()
    /** 1: announced to the group; 0: saved only. */
    var publish: Int = 0

    class Options {
        var id: String = ""
        var title: String? = null
        var content: String? = null
        var voteCount: Int = 0
        var voteCountPercent: Int = 0
        var voteUnit: String? = null
        /** The viewer chose this option. */
        var userChecked: Boolean = false
    }

    class GroupVoteStat {
        var unvoteCount: Int = 0
    }

    /** The votes of a group. */
    class VoteList {
        var list: List<VotesDetailsBean> = emptyList()
    }

    /** The votes of a group the user has not answered yet. */
    class VoteIdList {
        var voteIds: List<String> = emptyList()
    }
}
