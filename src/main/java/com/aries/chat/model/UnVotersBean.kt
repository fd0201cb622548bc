package com.aries.chat.model

/** The members of a group who have not voted (one page). */
class UnVotersBean {
    var records: List<OptionVotersBean.UserInfo> = emptyList()
}
