/*
 * Wraps coach entries; getCoachId returns the id of the first entry whose uid matches, or null if
 * none matches.
 */
package com.cyvano.aries.lab.bean

class LabCoachList(val list: List<LabCoachBean>) {
    fun getCoachId(uid: String): String? = list.find { it.uid == uid }?.id
}
