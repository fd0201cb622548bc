/*
 * Walks a label tree: the first result's children form level 1, and their children form level 2.
 */
package com.cyvano.aries.lab.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class LabHomeLabelList(val result: List<LabHomeLabelBean>) : BaseCompanyBean() {

    /**
     * Throws IndexOutOfBoundsException when result is empty.
     */
    val level1: List<LabHomeLabelBean> get() = result[0].refLabelTagOpenDtoList

    /**
     * Builds a new list on each access by joining every level-1 node's children in order.
     */
    val allLevel2: List<LabHomeLabelBean>
        get() = ArrayList<LabHomeLabelBean>().also { list -> level1.forEach { list.addAll(it.refLabelTagOpenDtoList) } }

    /**
     * Matches on name and returns the children of the first match, or an empty list.
     */
    fun getLevel2(level1: String): List<LabHomeLabelBean> {
        this.level1.forEach {
            if (it.name == level1) return it.refLabelTagOpenDtoList
        }
        return emptyList()
    }
}
