package com.aries.common.bean.recommd

/** The icon menu of the discovery page. */
class RecommendMenuBean(val data: List<JingangItemBean>) {
    /**
     * clickEvent picks what a tap does; msg is shown when the entry is not open; lastId is the
     * newest item, remembered to clear the red dot.
     */
    class JingangItemBean(
        val actionId: Int,
        val actionType: Int,
        val moduleName: String,
        val iconUrl: String,
        val clickEvent: Int,
        val msg: String,
        val lastId: Int,
        var redVisible: Boolean
    )
}
