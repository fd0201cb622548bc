package com.cyvano.aries.module.fragment.main.company.daily.bean

/**
 * The list stays null until it is set, so callers must null-check it.
 */
class DailyTypeInfo {
    /**
     * 每日微课类型下相关信息
     */
    var dailyCourseTypeNumOpenDtos: MutableList<DailyType>? = null

    /**
     * 每日微课类型所需实体字段
     * @property id String 类型id
     * @property categoryName String 类型名称
     * @property courseNum Int 课程数
     */
    data class DailyType(
        val id: String,
        val categoryName: String,
        val courseNum: Int
    )
}
