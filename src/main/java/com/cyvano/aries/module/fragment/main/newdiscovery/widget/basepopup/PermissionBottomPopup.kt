package com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup

import android.content.Context

/**
 * Picks who may see a post: lists the given [types] (1 公开, 2 仅企业可见, 3 私密) in that order and
 * gives the picked type to the select listener.
 */
class PermissionBottomPopup(context: Context?, vararg types: Int) :
    BottomListPopup(context, types.map { NAMES[it] ?: "" }) {

    private val types = types.toList()

    fun setSelectListener(listener: (Int) -> Unit) {
        onPick = { index -> listener(types[index]) }
    }

    companion object {
        private val NAMES = mapOf(1 to "公开", 2 to "仅企业可见", 3 to "私密")
    }
}
