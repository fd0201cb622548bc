package com.aries.common.bean.meetcircle

/** A page of titbits (daily shows) and the count of unread ones. */
class DailyStaticInfo(
    val rs: List<DailyStatic>,
    val nextId: Int,
    val totalSize: Int,
    val unConsultDynamicNum: Int
) : BaseCompanyBean() {
    /** 1 newest first, else by heat. */
    var titbitSort: Int = 1

    /** A titbit; dynamic is its latest activity, attached after a second request. */
    class DailyStatic(val showId: Int, val creatTime: Long) {
        /** The text of the titbit. */
        var showText: String? = null
        var dynamic: DailyDynamicInfo.DailyDynamic? = null
    }
}
