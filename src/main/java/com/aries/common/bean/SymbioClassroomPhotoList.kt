package com.aries.common.bean

/** Pictures of a classroom. */
class SymbioClassroomPhotoList {
    class SymbioClassroomPhoto {
        var url: String? = null
    }
}
