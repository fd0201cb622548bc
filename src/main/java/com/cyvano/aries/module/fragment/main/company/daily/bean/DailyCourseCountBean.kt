package com.cyvano.aries.module.fragment.main.company.daily.bean

/** Behaviour counts of a business item. */
class DailyCourseCountBean {
    /** The item's like count and whether the reader likes it. */
    class CommonBusinessData(val likeNum: Int = 0, val isLike: Boolean = false)
}
