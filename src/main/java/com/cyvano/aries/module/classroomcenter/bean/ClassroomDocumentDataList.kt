package com.cyvano.aries.module.classroomcenter.bean

/** One material group of a classroom: type 0 documents, 6 albums, 7 videos, 8 links. */
class ClassroomDocumentDataList {
    var type: Int = 0
    var typeName: String? = null
    var list: MutableList<ClassroomDocumentDataBean> = mutableListOf()
}
