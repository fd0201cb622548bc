package com.cyvano.aries.module.fragment.main.company.bean

/**
 * The companies (租户) a user belongs to; the current one has checked == 1.
 */
class SaasListDataBean {
    var list: List<SaasListItem>? = null

    class SaasListItem {
        var companyId: Int = -1
        var name: String? = null
        var logo: String? = null
        var checked: Int = 0
    }
}
