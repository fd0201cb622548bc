package com.cyvano.aries.module.classroomcenter

import androidx.lifecycle.MutableLiveData
import com.aries.chat.model.PluginMenuBean
import com.lantalio.common.util.cache.PreferenceHelper
import com.cyvano.aries.R

/**
 * Orders the classroom tools: the collapsed panel shows the three common tools the teacher picked
 * (or the first three) and a "more" entry; the expanded sheet shows every tool, common ones first.
 * The picked ids are kept in the preferences.
 */
class OrderPluginsHelper {

    private val expandPlugins = MutableLiveData<List<PluginMenuBean>>()
    private val collapsePlugins = MutableLiveData<List<PluginMenuBean>>()
    private var plugins: List<PluginMenuBean> = emptyList()

    fun getExpandPlugins(): MutableLiveData<List<PluginMenuBean>> = expandPlugins

    fun getCollapsePlugins(): MutableLiveData<List<PluginMenuBean>> = collapsePlugins

    /** Keeps the tools whose action this app handles, with their local icons, then orders them. */
    fun filterLocalPlugin(list: List<PluginMenuBean>) {
        plugins = list.filter { it.action in LOCAL_ACTIONS }
        plugins.forEach { if (it.localIcon == null) it.localIcon = R.drawable.iv_classroom_sign_plugin }
        publish()
    }

    /** [str]: the picked ids in tap order, e.g. "5,2,9". */
    fun replacePluginsByOrder(str: String) {
        PreferenceHelper.setString(KEY_ORDER, str)
        publish()
    }

    private fun publish() {
        val order = PreferenceHelper.getString(KEY_ORDER, "").split(",").mapNotNull { it.trim().toIntOrNull() }
        val picked = order.mapNotNull { id -> plugins.firstOrNull { it.id == id } }
        val ordered = picked + plugins.filter { it !in picked }
        expandPlugins.postValue(ordered)
        val more = PluginMenuBean().apply {
            id = -1
            name = "更多"
            action = "onMoreClick"
            localIcon = R.drawable.iv_classroom_sign_plugin
        }
        collapsePlugins.postValue(if (ordered.size > 3) ordered.take(3) + more else ordered)
    }

    private companion object {
        const val KEY_ORDER = "classroom_plugins_order"
        val LOCAL_ACTIONS = setOf("onRollCallClick", "onVoteClick", "onSignClick", "onCustomClick", "onScoreClick",
            "onVideoClick", "onStreamPushClick", "onAudioPushClick", "onRollCallGroupClick", "onMediaClick", "onWorkClick")
    }
}
