/*
 * Acts only on a SUCCESS response. The share page's address comes from the media info's url and
 * not from the response, and only the title, description and icon are taken from rt. The view is
 * then recorded with the two classroom ids and no material id.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 素材回调：打开素材地址的分享网页并统计观看
 */
class ClassroomProcessHtmlOpenListener(
    private val adapter: ClassroomProcessAdapter,
    private val classroomMediaInfo: ClassroomMediaInfo?
) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        if (entity != null && entity.status == "SUCCESS") {
            // Arguments go as url, title, desc, icon, share flag. Sharing is enabled only when
            // isShare equals 1.
            AManager.getInstance().startHtmlActivityShare(
                adapter.mContext,
                classroomMediaInfo?.url,
                (entity.rt as Map<*, *>?)?.get("shareTitle") as String?,
                (entity.rt as Map<*, *>?)?.get("shareDesc") as String?,
                (entity.rt as Map<*, *>?)?.get("shareIcon") as String?,
                if (classroomMediaInfo?.isShare == 1) true else false
            )
            // This runs after the page is launched and only inside the success branch, so a failed
            // response records no view.
            val mClassRoomId = adapter.mClassRoomId
            val materialsClassRoomId = classroomMediaInfo?.materialsClassRoomId
            adapter.mediaWatchStatistics(mClassRoomId, materialsClassRoomId)
        }
    }

}
