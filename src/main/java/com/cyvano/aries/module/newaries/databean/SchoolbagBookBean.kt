package com.cyvano.aries.module.newaries.databean

/** A book in the user's schoolbag; isOverdue 2 means expired. */
class SchoolbagBookBean(
    val id: String?,
    val bookName: String?,
    val bookCover: String?,
    val studyEndTimeStr: String?,
    val isOverdue: Int,
    val courseSeeVideoMessage: String?
)
