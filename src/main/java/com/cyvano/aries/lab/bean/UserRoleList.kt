/*
 * Holds user roles, each a display name paired with an integer roleType.
 */
package com.cyvano.aries.lab.bean

class UserRoleList (val list: MutableList<RoleBean>){
    class RoleBean(val roleName : String,val roleType : Int)
}
