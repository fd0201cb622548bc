/*
 * Holds a plain list of DailyBoutique items; RecommendArticleList reuses the same item type for
 * its paged records.
 */
package com.aries.common.bean.recommd

/** Daily boutique articles. */
class CommonArticleBean(val list: List<DailyBoutique>) {
    class DailyBoutique(
        val id: Int,
        val title: String,
        val img: String,
        val link: String,
        val type: Int,
        val pushTime: String,
        val timesRead: Int
    )
}
