/*
 * Selects URLs for caching by two rules over encoded path segments. matchSection matches when any
 * segment equals a group name. matchAll matches when the URL contains every segment of one listed
 * path. Neither rule checks segment order or adjacency.
 */
package com.lantalio.net.netr.config

import okhttp3.HttpUrl

/**
 * 只对 config 配置内接口数据进行拦截
 */
class DefaultCacheUrlFilter : ICacheUrlFilter {

    /**
     * 只对 config 配置内接口数据进行拦截
     */
    private val cacheGroupUrl = arrayOf(
        "discovery",
        "banner",
        "saas",
        "staff",
        "forum",
        "adv",
        "interaction",
        "activity",
        "live",
        "studyData"
    )

    /**
     * 缓存接口匹配（需包含全部路径段）
     */
    private val cacheSectionUrl = arrayOf<List<String>>(
        "coach/coachCourseList".split("/"),
        "epCourse/queryJoinCourseList_V2".split("/"),
        "baseCourse/classRoomCourseList_V3".split("/"),
        "baseCourse/getWmContentText".split("/"),
        "idea/userIdeaNum".split("/"),
        "courseProgress/checkCourseProgressV4".split("/"),
        "tmCourse/queryJoinCourseList_V2".split("/"),
        "bagConf/headBtn".split("/"),
        "getUserInfo".split("/"),
        "userrole/queryTeacherCourseListGroupByLabelForApp".split("/"),
        "individualWork/homeworkList".split("/"),
        "individualWork/liveCourseHomeworkList".split("/"),
        "teacherWork/class/homeworkList".split("/"),
        "forum/coursecomv2/messagelist".split("/"),
        "userrole/queryTeacherCourseClassList".split("/"),
        "ideaNoteV2/queryNoteChapterList".split("/")
    )

    /**
     * 判断是否需要缓存
     */
    override fun matchSection(url: HttpUrl): Boolean {
        // Whole-segment equality: /api/live/list matches through "live", but /api/livestream does
        // not.
        return (cacheGroupUrl.find { url.encodedPathSegments().contains(it) } != null)
    }

    override fun matchAll(url: HttpUrl): Boolean {
        // containsAll ignores order and position, so /app/coach/coachCourseList matches, and so
        // would a path with those segments reversed. A URL holding only coachCourseList does not
        // match.
        return (cacheSectionUrl.find { url.encodedPathSegments().containsAll(it) } != null)
    }
}
