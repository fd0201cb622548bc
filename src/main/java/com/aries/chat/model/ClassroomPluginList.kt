package com.aries.chat.model

/** The class tools (plugins) a classroom offers its teacher. */
class ClassroomPluginList {
    var list: List<PluginMenuBean> = emptyList()
}
