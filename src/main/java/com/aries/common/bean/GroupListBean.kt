package com.aries.common.bean

/** The groups of a classroom and their members. */
class GroupListBean {
    /** A member; the score list row binds it whole. */
    class User
}
