/*
 * Callbacks through which a player view reports two boolean state changes to its host.
 */
package com.dordenex.zscloudclass.listener

/**
 * 温课播放器点击：全屏切换、控制栏显隐
 */
interface CCPlayerViewClickListener {
    fun onFullScreenClick(fullScreen: Boolean)
    fun onVisibilityChanged(visible: Boolean)
}
