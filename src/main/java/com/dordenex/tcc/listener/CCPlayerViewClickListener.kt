/*
 * Implementations receive the new full-screen and visibility flags as booleans, and close carries
 * no argument.
 */
package com.dordenex.tcc.listener

/**
 * 温课播放器点击：全屏切换、控制栏显隐、关闭
 */
interface CCPlayerViewClickListener {
    fun onFullScreenClick(fullScreen: Boolean)
    fun onVisibilityChanged(visible: Boolean)
    fun onCloseClick()
}
