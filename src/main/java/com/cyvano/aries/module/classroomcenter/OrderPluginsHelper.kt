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
        plugins.forEach { if (it.localIcon == null) it.localIcon = LOCAL_ACTIONS[it.action] }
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
            localIcon = R.drawable.iv_classroom_more_plugin
        }
        collapsePlugins.postValue(if (ordered.size > 3) ordered.take(3) + more else ordered)
    }

    private companion object {
        const val KEY_ORDER = "classroom_plugins_order"
        /** The actions this app handles, each with the icon shown when the server sends none. */
        val LOCAL_ACTIONS = mapOf("onRollCallClick" to R.drawable.iv_classroom_rollcall_plugin,
            "onVoteClick" to R.drawable.iv_classroom_vote_plugin, "onSignClick" to R.drawable.iv_classroom_sign_plugin,
            "onCustomClick" to R.drawable.iv_classroom_custom_plugin, "onScoreClick" to R.drawable.iv_classroom_score_plugin,
            "onVideoClick" to R.drawable.iv_classroom_video_plugin, "onStreamPushClick" to R.drawable.iv_classroom_stream_push_plugin,
            "onAudioPushClick" to R.drawable.iv_classroom_audio_push_plugin,
            "onRollCallGroupClick" to R.drawable.iv_classroom_rollcall_group_plugin,
            "onMediaClick" to R.drawable.iv_classroom_media_plugin, "onWorkClick" to R.drawable.iv_classroom_work_plugin)
    }
}
