package com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup

import android.content.Context

/**
 * Picks how a team homework is handed in (1 class, 2 team leader, 3 team, 4 each person) or, with
 * [isPlace], when it is published (1 before, 2 during, 3 after class). The listener gets the code.
 */
class TeamworkCommitWayBottomPopup(context: Context?, isPlace: Boolean) :
    BottomListPopup(context, if (isPlace) listOf("课前", "课中", "课后") else listOf("班级提交", "组长提交", "小组提交", "个人提交")) {

    fun setSelectListener(listener: (Int) -> Unit) {
        onPick = { listener(it + 1) }
    }
}
