/*
 * Hands the share fields from a SUCCESS response to the adapter's share callback.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 查看素材回调：将分享信息交给 mShareListener
 */
class ClassroomProcessFileShareListener(private val adapter: ClassroomProcessAdapter) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        // A null entity, any other status or an unset mShareListener does nothing.
        if (entity != null && entity.status == "SUCCESS") {
            adapter.mShareListener?.let {
                // Arguments go as url, title, icon, desc. Because toString is called on a String?,
                // a missing key arrives as the text "null" rather than as null.
                it.invoke(
                    ((entity.rt as Map<*, *>?)?.get("fileUrl") as String?).toString(),
                    ((entity.rt as Map<*, *>?)?.get("shareTitle") as String?).toString(),
                    ((entity.rt as Map<*, *>?)?.get("shareIcon") as String?).toString(),
                    ((entity.rt as Map<*, *>?)?.get("shareDesc") as String?).toString()
                )
            }
        }
    }

}
