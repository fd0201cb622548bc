/*
 * Holds the word list; @JvmField lets Java read keyword and remark as plain fields.
 */
package com.aries.common.bean

/** Hot search words. */
class SearchKeywordListData(val list: List<SearchKeyword>) {
    class SearchKeyword(@JvmField val keyword: String, @JvmField val remark: String)
}
