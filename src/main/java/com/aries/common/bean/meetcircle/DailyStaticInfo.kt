package com.aries.common.bean.meetcircle

import com.google.gson.annotations.SerializedName

/** A page of titbits (daily shows) and the count of unread ones. */
class DailyStaticInfo(
    val rs: List<DailyStatic>,
    val nextId: Int,
    @SerializedName(value = "totalSize", alternate = ["total"]) val totalSize: Int,
    val unConsultDynamicNum: Int
) : BaseCompanyBean() {
    /** 1 newest first, else by heat. */
    var titbitSort: Int = 1

    /** A titbit; dynamic is its latest activity, attached after a second request. */
    class DailyStatic(val showId: Int, val creatTime: Long) {
        /** The text of the titbit. */
        var showText: String? = null
        var dynamic: DailyDynamicInfo.DailyDynamic? = null
        var companyId: String? = null
        var companyName: String? = null
        var classId: String? = null
        var className: String? = null
        var videoId: String? = null
        var videoSrc: String? = null
        var videoImg: String? = null
        var images: List<String>? = null
    }
}
