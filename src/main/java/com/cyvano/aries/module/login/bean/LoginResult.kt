package com.cyvano.aries.module.login.bean

import java.io.Serializable

/** The user part of a login answer as the lab pages read it (a classroom's coach, the drawer's user). */
class LoginResult : Serializable {
    var user: User? = null

    class User : Serializable {
        var uid: String? = null
        var name: String? = null
        var avatar: String? = null
    }
}
