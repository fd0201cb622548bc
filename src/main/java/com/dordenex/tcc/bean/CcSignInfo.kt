/*
 * Holds sign-in statistics as a list of groups, each with its name and its members, and every
 * member has a user id, name, position and sign-in flag.
 */
package com.dordenex.tcc.bean

/**
 * 课堂签到统计：按小组列出成员签到状态
 */
class CcSignInfo {
    var result: List<CcSignList>? = null

    class CcSignList {
        var groupName: String? = null
        var groupMemberList: List<CcSignItem>? = null

        class CcSignItem {
            var memberUserId: String? = null
            var userName: String? = null
            var position: String? = null
            /** 1=已签到；其他值（如 2 未签到）可补签，0 不显示补签 */
            var signFlg: Int? = null
        }
    }
}
