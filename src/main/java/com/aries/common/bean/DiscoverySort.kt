package com.aries.common.bean

/** The tabs of the club / discovery pages. */
class DiscoverySort(val sort: Sort) {
    class Sort(val bannerSort: List<SortBean>)

    /**
     * One tab: journalType picks the page, moduleType the classroom page kind; descColor carries
     * extra settings such as "url".
     */
    class SortBean(
        val journalId: String,
        val journalName: String,
        val journalType: Int,
        val moduleName: String,
        val moduleType: Int,
        val descColor: Map<String, String>,
        /** When set, the tab is this web page instead of a moduleType page. */
        val h5Url: String? = null
    )
}
