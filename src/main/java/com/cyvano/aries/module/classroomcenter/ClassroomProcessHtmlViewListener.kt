/*
 * Does the same as ClassroomProcessHtmlOpenListener. On a SUCCESS response it opens a share page
 * at the media info's url, with title, description and icon from rt. It then records a view using
 * the adapter's classroom id and the materials classroom id, without a material id. Any other
 * status or a null entity leaves both steps undone.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.manager.AManager
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

class ClassroomProcessHtmlViewListener(
    private val adapter: ClassroomProcessAdapter,
    private val classroomMediaInfo: ClassroomMediaInfo?
) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        if (entity != null && entity.status == "SUCCESS") {
            // A null classroomMediaInfo passes a null url and turns sharing off, because the flag
            // needs isShare equal to 1.
            AManager.getInstance().startHtmlActivityShare(
                adapter.mContext,
                classroomMediaInfo?.url,
                (entity.rt as Map<*, *>?)?.get("shareTitle") as String?,
                (entity.rt as Map<*, *>?)?.get("shareDesc") as String?,
                (entity.rt as Map<*, *>?)?.get("shareIcon") as String?,
                if (classroomMediaInfo?.isShare == 1) true else false
            )
            val mClassRoomId = adapter.mClassRoomId
            val materialsClassRoomId = classroomMediaInfo?.materialsClassRoomId
            adapter.mediaWatchStatistics(mClassRoomId, materialsClassRoomId)
        }
    }

}
