package com.cyvano.aries.module.newaries.databean

/** The preview videos of a classroom, grouped by chapter. */
class SchoolbagPreviewVideoInfo(val data: List<SchoolbagPreviewVideoBean>?) {
    class SchoolbagPreviewVideoBean(val chapterMaps: List<SchoolbagPreviewVideoItem>) {
        /** storage is the video's address. */
        class SchoolbagPreviewVideoItem(
            val videoId: String?,
            val title: String?,
            val storage: String?,
            val acrossCourseImage: String?
        )
    }
}
