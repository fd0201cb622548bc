package com.aries.common.bean.recommd

/**
 * A page of a list answer: records and nextId, the cursor of the next page (-1 when there is
 * none). Answers with other list fields (totalRecords...) declare them in the subclass.
 */
open class BaseResponseListBean<T> {
    var records: MutableList<T> = mutableListOf()
    var nextId: Int = -1
}
