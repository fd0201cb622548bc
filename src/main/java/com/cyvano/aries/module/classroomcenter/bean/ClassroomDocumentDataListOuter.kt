package com.cyvano.aries.module.classroomcenter.bean

/** The classroom's material groups. */
class ClassroomDocumentDataListOuter {
    var records: MutableList<ClassroomDocumentDataList>? = null
}
