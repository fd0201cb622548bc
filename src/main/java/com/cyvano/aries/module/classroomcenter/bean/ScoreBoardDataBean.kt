package com.cyvano.aries.module.classroomcenter.bean

/** One scoreboard row: a student (scoreboardName) or a team (groupTitle, led by groupUserName). */
class ScoreBoardDataBean {
    var scoreboardId: String = ""
    var scoreboardName: String? = null
    var groupTitle: String? = null
    var groupUserName: String? = null
    var h5Url: String? = null
    var grade: Int = 0
    /** Set on the client from the grade order. */
    var rankNum: Int = 0
    /** Set on the client when the grade was changed in edit mode. */
    var updated: Boolean = false
    val isUpdated: Boolean get() = updated
}
