package com.cyvano.aries.module.newaries.databean

import com.cyvano.aries.R

/**
 * The tiles of the toolkit pages. menuType is the tile's type code (10 collection and 11 order
 * list are the codes the toolkit info links use); noticeNum is the badge count shown on the tile.
 */
enum class ToolKitMenu(val menuType: Int, val title: String, val icon: Int) {
    COLLECT(10, "收藏", R.mipmap.toolkit_menu),
    MYORDER(11, "订单", R.mipmap.toolkit_menu),
    SERVICER(12, "在线客服", R.mipmap.toolkit_menu),
    DOWNLOAD(13, "下载", R.mipmap.toolkit_menu),
    MEMORY(14, "记忆", R.mipmap.toolkit_menu),
    SCAN(15, "扫一扫", R.mipmap.toolkit_menu),
    SETTING(16, "设置", R.mipmap.toolkit_menu),
    ClASSROOM(17, "课堂", R.mipmap.toolkit_menu),
    LABEL(18, "标签", R.mipmap.toolkit_menu),
    CARD(19, "名片", R.mipmap.toolkit_menu);

    var noticeNum: Int = 0
}
