package com.aries.common.bean.meetcircle

/** The latest activity of titbits, matched to them by showId. */
class DailyDynamicInfo(val showList: List<DailyDynamic> = emptyList()) {
    class DailyDynamic(val showId: Int)
}
