package com.aries.common.bean.recommd

/**
 * A page of a list answer: records (or data, depending on the endpoint) and nextId, the cursor of
 * the next page, -1 when there is none.
 */
open class BaseResponseListBean<T> {
    var records: MutableList<T> = mutableListOf()
    var data: MutableList<T> = mutableListOf()
    var nextId: Int = -1
}
