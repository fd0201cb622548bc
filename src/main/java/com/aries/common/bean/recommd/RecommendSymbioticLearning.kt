/*
 * Holds one recommendation entry as two string-keyed maps plus a nested Configuration of display
 * strings, built on BaseRecommdBean.
 */
package com.aries.common.bean.recommd

/**
 * Both maps default to empty, but configuration has no default and must always be passed.
 */
data class RecommendSymbioticLearning(
    var classMap: Map<String, String> = emptyMap(),
    var coachMap: Map<String, String> = emptyMap(),
    var configuration: Configuration
) : BaseRecommdBean() {
    /**
     * Every field defaults to an empty string, and the read and like counts are stored as text.
     */
    data class Configuration(
        var subtitle: String = "",
        var imageURL: String = "",
        var pageURL: String = "",
        var title: String = "",
        var readNumber: String = "",
        var bId: String = "",
        var type: String = "",
        var likeNumber: String = ""
    )
}
