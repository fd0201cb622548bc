/*
 * Groups recommendation data as one list of theory items and three lists of module entries,
 * extending BaseRecommdBean. Every field of both nested data classes is a String defaulting to
 * empty, so either can be built with no arguments.
 */
package com.aries.common.bean.recommd

class RecommendTheoryList(val list1: List<RecommendTheoryBean>,
                          val list2: List<RecommendModuleBean>,
                          val list3: List<RecommendModuleBean> = emptyList(),
                          val moduleList: List<RecommendModuleBean>): BaseRecommdBean() {
    data class RecommendTheoryBean(
            var moduleType : String = "",
            var subtitle : String = "",
            var imageURL : String = "",
            var moduleName : String = "",
            var pageURL : String = "",
            var title : String = "",
            var readNumber : String = "",
            var bId : String = "",
            var type : String = "",
            var likeNumber : String = "",
            var pushTime : String = ""
    )
    data class RecommendModuleBean(
            var h5url : String = "",
            var moduleType : String = "",
            var backgroundImagURL : String = "",
            var moduleName : String = "",
            var eventType : String = ""
    )
}
