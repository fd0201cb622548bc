/*
 * Holds one page of recommended coach entries; nextId stays -1 until a response sets it.
 */
package com.aries.common.bean.recommd

class  RecommendCoachBean {
    var data: List<RecommendCoachInfo> = emptyList()
    var nextId:Int = -1

    data class RecommendCoachInfo constructor(
        val eventModuleId:String,
        val title: String,
        val imgHome:String

    )
}
