package com.cyvano.aries.module.fragment.main.company.bean

/**
 * The user's current company (租户); companyId 0 means none.
 */
class UserCompanySaasBean {
    @JvmField
    var companyId: Int = 0
    @JvmField
    var name: String? = null
    @JvmField
    var logo: String? = null
}
