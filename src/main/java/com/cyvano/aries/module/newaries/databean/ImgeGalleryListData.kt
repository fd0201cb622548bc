package com.cyvano.aries.module.newaries.databean

/** The preset schoolbag backgrounds (schoolBag/data/queryStudyBackImg). */
class ImgeGalleryListData(val bagImg: List<ImgeGalleryBean>?) {
    class ImgeGalleryBean(val picture: String)
}
