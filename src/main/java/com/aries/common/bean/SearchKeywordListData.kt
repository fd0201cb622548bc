package com.aries.common.bean

/** Hot search words. */
class SearchKeywordListData(val list: List<SearchKeyword>) {
    class SearchKeyword(val keyword: String, val remark: String)
}
