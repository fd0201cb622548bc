package com.cyvano.aries.lab.bean

/** A coach entry: the coach's own id and the user id it belongs to. */
class LabCoachBean {
    var id: String? = null
    var uid: String? = null
}
