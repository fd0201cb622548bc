package com.cyvano.aries.module.fragment.main.company.bean

import com.cyvano.aries.module.newaries.databean.ClubIconsBean

/** A page of daily courses; nextId is the cursor of the next page, "-1" after the last. */
class DailyCourseBean(val nextId: String? = null, val data: MutableList<DailyCourseItem>? = null) {

    /**
     * One course: its data, the video length in seconds, counters such as "viewNum" and the
     * icons shown before the title.
     */
    class DailyCourseItem(
        val courseData: CourseData,
        val videoDuration: Int? = 0,
        val behaviorData: Map<String, Int>? = null,
        val icons: List<ClubIconsBean>? = null
    )

    class CourseData(
        val courseId: String? = null,
        val courseName: String? = null,
        val courseIntroduce: String? = null,
        val acrossCourseImage: String? = null
    )
}
