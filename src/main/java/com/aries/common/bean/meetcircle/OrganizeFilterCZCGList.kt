package com.aries.common.bean.meetcircle

import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.util.ImageUtils

/** Strategies of a project filtered by department and task. */
class OrganizeFilterCZCGList(val list: OrganizeFilterCZCGListInfo?) {

    class OrganizeFilterCZCGListInfo : BaseResponseListBean<OrganizeFilterCZCGItem>()

    /** A strategy, with its replies and files; strategyType "1" is "finger inward". */
    class OrganizeFilterCZCGItem(
        val taskId: Long,
        val strategyId: Long,
        val strategyType: String?,
        val projectName: String?,
        val questionName: String?,
        val content: String?,
        val createUserName: String?,
        val viewNum: String?,
        val acceptNum: String?,
        val refuseNum: String?,
        val improveNum: String?,
        val noReplyNum: String?,
        val fileInfos: List<OrganizeFilterCZCGFileInfoItem>?,
        val classRoomList: List<ClassRoom?>?
    ) {
        class OrganizeFilterCZCGFileInfoItem(val fileName: String?, val filePath: String?)

        class ClassRoom(val classRoomStartTime: Long?)

        /** Only the first file decides whether the strategy shows a picture. */
        fun hasPicFile(): Boolean {
            val path = fileInfos?.firstOrNull()?.filePath
            return ImageUtils.isImage(path)
        }
    }
}
