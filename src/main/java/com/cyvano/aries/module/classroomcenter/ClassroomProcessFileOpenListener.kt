/*
 * Turns a material response into an opened share page and a recorded view. It does not check the
 * response status, so it runs on every callback. A null entity or a missing key passes null for
 * that field. The view is recorded with the adapter's classroom id, the materials classroom id
 * from the media info and the clicked item's id.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.chat.model.ClassroomTools
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 素材回调：打开分享网页并统计观看
 */
class ClassroomProcessFileOpenListener(
    private val adapter: ClassroomProcessAdapter,
    private val classroomMediaInfo: ClassroomMediaInfo?,
    private val item: ClassroomTools.ClassroomToolBean
) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        // The URL, title, description and icon are read by key from rt. Sharing is on only when
        // isShare equals 1, so a null classroomMediaInfo turns it off.
        AManager.getInstance().startHtmlActivityShare(
            adapter.mContext,
            (entity?.rt as Map<*, *>?)?.get("fileUrl") as String?,
            (entity?.rt as Map<*, *>?)?.get("shareTitle") as String?,
            (entity?.rt as Map<*, *>?)?.get("shareDesc") as String?,
            (entity?.rt as Map<*, *>?)?.get("shareIcon") as String?,
            if (classroomMediaInfo?.isShare == 1) true else false
        )
        val mClassRoomId = adapter.mClassRoomId
        val materialsClassRoomId = classroomMediaInfo?.materialsClassRoomId
        val materialId = item.id.toString()
        adapter.mediaWatchStatistics(mClassRoomId, materialsClassRoomId, materialId)
    }

}
