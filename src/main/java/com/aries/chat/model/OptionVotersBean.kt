package com.aries.chat.model

/** Who voted for each option of a vote. */
class OptionVotersBean {
    var list: List<OptionLists> = emptyList()

    class OptionLists {
        /** The option's letter (A, B, ...). */
        var title: String? = null
        var voters: List<Voters> = emptyList()
    }

    class Voters {
        var user: UserInfo? = null
    }

    class UserInfo {
        var name: String? = null
        var portrait: String? = null
    }
}
