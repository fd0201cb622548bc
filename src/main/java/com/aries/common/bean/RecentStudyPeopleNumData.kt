package com.aries.common.bean

/** Daily visitor counts (uv) of the recent days. */
class RecentStudyPeopleNumData(val data: MutableList<RecentStudyPeopleNum>) {
    class RecentStudyPeopleNum(val date: Long, val uv: Int)
}
