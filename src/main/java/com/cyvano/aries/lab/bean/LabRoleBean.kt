package com.cyvano.aries.lab.bean

/** One role of the user from the user-role query; roleType "1" student, "2" teacher, "3" assistant. */
class LabRoleBean {
    var roleType: String? = null
}
