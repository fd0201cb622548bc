package com.cyvano.aries.module.newaries.databean

/** The preview materials (documents) of a classroom. */
class SchoolbagPreviewDocumentInfo(val totalRecords: List<SchoolbagPreviewDocumentBean>?) {
    /** materialsType: 1 PDF, 2 Word, 3 Excel, 4 PPT, 6 image, else text. */
    class SchoolbagPreviewDocumentBean(
        val materialsId: Int,
        val materialsType: Int?,
        val materialsName: String?,
        val materialsTypeIcon: String?,
        val url: String?
    )
}
