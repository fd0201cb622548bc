package com.aries.common.bean.recommd

/** Recommended students of a coach, one page; nextId -1 on the last page. */
class RecommendCoachStudentList(val data: List<RecommendCoachStudent>, val nextId: Int) {
    class RecommendCoachStudent(val uid: String, val name: String, val title: String, val blurImg: String)
}
