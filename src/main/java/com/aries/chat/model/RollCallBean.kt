package com.aries.chat.model

/** A random roll call (of a student or of a team) as the server describes it. */
class RollCallBean {
    var id: String = ""
    /** The student or team called. */
    var name: String? = null
}
