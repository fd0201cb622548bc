package com.cyvano.aries.module.newaries.databean

/** A case card of the club's updated content. */
class ClubCaseDataBean {
    var img: String? = null
    var title: String? = null
    var subTitle: String? = null
    var link: String? = null
}
