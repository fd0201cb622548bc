package com.aries.common.bean.meetcircle

/** The department tree of the company. */
class OrganizeDepartTreeBean(val root: OrganizeDepartTreeItem?) {
    /** A department: its name, id and sub-departments. */
    class OrganizeDepartTreeItem(val name: String, val groupId: Int, val children: List<OrganizeDepartTreeItem>)
}
