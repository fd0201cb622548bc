package com.cyvano.aries.module.classroomcenter.bean

/** A classroom scoreboard: its rows, highest grade first, and whether students can see it. */
class ScoreBoardListData {
    var isShow: Boolean? = null
    var data: MutableList<ScoreBoardDataBean>? = null
}
