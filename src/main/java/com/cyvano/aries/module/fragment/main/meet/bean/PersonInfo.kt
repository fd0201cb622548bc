package com.cyvano.aries.module.fragment.main.meet.bean

/** A person's page data; users holds the person first, with their follower count. */
class PersonInfo(val users: List<PersonUser>?) {
    class PersonUser(val concernCount: Int?)
}
