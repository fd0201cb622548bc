/*
 * Holds a scoreboard identifier paired with an integer grade, both required and non-null.
 */
package com.cyvano.aries.module.classroomcenter.bean

class ScoreResultDataBean (val scoreboardId: String,val grade:Int){

}
