package com.cyvano.aries.lab.bean

/** One class in the class filter lists; the filters add an "all" entry with an empty classId. */
class LabClassBean {
    var classId: String? = null
    var className: String? = null
}
