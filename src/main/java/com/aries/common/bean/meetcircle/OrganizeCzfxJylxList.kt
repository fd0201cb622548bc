package com.aries.common.bean.meetcircle

/** The proposal split of a project: "embrace the company" against "finger inward". */
class OrganizeCzfxJylxList(val data: OrganizeCzfxJylxItem?) {
    class OrganizeCzfxJylxItem(val embraceNum: Int, val fingerNum: Int) {
        /** There is something to draw. */
        val isValid: Boolean
            get() = embraceNum + fingerNum > 0
    }
}
