/*
 * Holds role beans and joins their roleType values into one comma-separated string.
 */
package com.cyvano.aries.lab.bean

class LabRoleList(val list: MutableList<LabRoleBean>) {
    fun composeRoleType(): String {
        // An empty list yields an empty string, and any null roleType throws at the !!.
        return list.joinToString(",", "", "") { it.roleType!! }
    }
}
