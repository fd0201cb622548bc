package com.aries.chat.model

import androidx.annotation.DrawableRes

/** A tool of the classroom tools panel: from the server ([icon] a URL) or local ([localIcon]). */
class PluginMenuBean {
    var id: Int = 0
    var moduleId: String? = null
    /** What a tap does, e.g. "onRollCallClick", "onVoteClick". */
    var action: String? = null
    var name: String? = null
    var icon: String? = null
    /** Custom tools (action "onCustomClick"): 8, 10, 11 open moduleUrl as a page, 9 sends the module card. */
    var type: Int = 0
    var moduleUrl: String? = null
    @DrawableRes
    var localIcon: Int? = null
}
