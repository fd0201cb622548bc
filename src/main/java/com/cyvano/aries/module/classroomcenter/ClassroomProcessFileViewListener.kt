/*
 * Follows the same steps as ClassroomProcessFileOpenListener: it opens a share page from the URL,
 * title, description and icon in rt, then records a view of the item. The status is not checked. A
 * null entity or a missing key gives null arguments. The view carries the adapter's classroom id,
 * the materials classroom id and the item id as a string.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.chat.model.ClassroomTools
import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 查看素材(html)回调
 */
class ClassroomProcessFileViewListener(
    private val adapter: ClassroomProcessAdapter,
    private val classroomMediaInfo: ClassroomMediaInfo?,
    private val item: ClassroomTools.ClassroomToolBean
) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        // The share flag is true only when isShare equals 1. It is false when classroomMediaInfo
        // is null or the value is anything else.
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
