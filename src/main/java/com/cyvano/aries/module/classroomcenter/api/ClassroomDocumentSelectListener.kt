package com.cyvano.aries.module.classroomcenter.api

/** A material of a material group was tapped while picking; docPoi is its index in the group. */
interface ClassroomDocumentSelectListener {
    fun onDocumentSelected(docPoi: Int)
}
