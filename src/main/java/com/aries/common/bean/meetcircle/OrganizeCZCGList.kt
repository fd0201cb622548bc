/*
 * Holds a page of items together with czxmName. Each item joins a question text, a strategy, an
 * author name, a start time and attached files with like, view, comment and suggestion counts.
 * hasPicFile lets callers decide whether to show a picture for an item.
 */
package com.aries.common.bean.meetcircle

import com.aries.common.bean.recommd.BaseResponseListBean
import com.aries.common.util.ImageUtils

class OrganizeCZCGList(val list: OrganizeCZCGListInfo,
                       var czxmName: String) : BaseCompanyBean() {

    /**
     * The paging fields come from BaseResponseListBean, with OrganizeCZCGItem as its element type.
     */
    class OrganizeCZCGListInfo : BaseResponseListBean<OrganizeCZCGItem>()

    class OrganizeCZCGItem(val questionDetailDto: QuestionDetailInfo,
                           val taskStrategyVo: TaskStrategyVoInfo,
                           val userQueryDto: UserQueryDtoInfo,
                           val tblClassRoomOpenDto: TblClassRoomOpenDtoInfo,
                           val fileInfos: List<OrganizeFilterCZCGList.OrganizeFilterCZCGItem.OrganizeFilterCZCGFileInfoItem>,
                           val likeNum: String,
                           val viewNum: String,
                           val taskId: Long,
                           val taskStrategyId: Long,
                           val projectId: Long,
                           val commonetNums: String,
                           val projectName: String,
                           val suggestNums: String,
                           val isLike: Boolean) {
        class QuestionDetailInfo(val contentExcludeHtml: String)
        class TaskStrategyVoInfo(val content: String, val id: String,val strategyType : String,val starFlag:String)
        class UserQueryDtoInfo(val name: String)
        class TblClassRoomOpenDtoInfo(val startTime: Long)
        /**
         * Only the first file is checked. For files [report.pdf, photo.jpg] the path of report.pdf
         * is tested, so the result is false if ImageUtils does not treat it as an image.
         */
        fun hasPicFile(): Boolean {
            if (!this.fileInfos.isNullOrEmpty()) {
                val path = this.fileInfos?.get(0)?.filePath
                if (ImageUtils.isImage(path)) {
                    return true
                }
            }
            return false
        }
    }
}
