/*
 * Passes the media info's url, together with the title, icon and description from a SUCCESS
 * response, to the adapter's share callback. A null entity, another status or an unset callback
 * does nothing.
 */
package com.cyvano.aries.module.classroomcenter

import com.aries.chat.service.bean.ClassroomMediaInfo
import com.aries.common.service.OnResultListener
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 查看素材回调：将素材地址和分享信息交给 mShareListener
 */
class ClassroomProcessHtmlShareListener(
    private val adapter: ClassroomProcessAdapter,
    private val classroomMediaInfo: ClassroomMediaInfo?
) : OnResultListener<Map<String, String>> {
    override fun onResult(entity: BaseEntity<Map<String, String>>?) {
        if (entity != null) {
            if (entity.status == "SUCCESS") {
                adapter.mShareListener?.let {
                    // The argument order url, title, icon, desc matches
                    // ClassroomProcessFileShareListener. Because of toString, a null url or a
                    // missing key arrives as the text "null".
                    it.invoke(
                        classroomMediaInfo?.url.toString(),
                        ((entity.rt as Map<*, *>?)?.get("shareTitle") as String?).toString(),
                        ((entity.rt as Map<*, *>?)?.get("shareIcon") as String?).toString(),
                        ((entity.rt as Map<*, *>?)?.get("shareDesc") as String?).toString(),
                    )
                }
            }
        }


    }

}
