package com.aries.common.bean.recommd

import java.io.Serializable

/** The work-platform entries of the user. */
class UserJobsBean(val list: List<UserJobsBeanItem>) : Serializable {
    /** An entry; local ones (invite) carry a drawable instead of server data. */
    class UserJobsBeanItem : Serializable {
        var jobName: String? = null
        var jobType: Int = 0
        var h5url: String? = null
        var count: Int = 0
        var isFromLocal: Boolean = false
        var localBitmapResource: Int = 0
    }
}
