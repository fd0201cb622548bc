package com.aries.common.bean.recommd

/** Videos or pictures of a nature class under a module title. */
class NatureCourseVideoList(val moduleName: String?, val list: List<NatureCourseVideoBean>?) {
    class NatureCourseVideoBean(
        val video2cId: Int,
        val title: String,
        val cover: String,
        val url: String,
        val totalVideoSec: Int,
        val timesRead: Int
    )
}
