/*
 * Fills each toolkit tile from a ToolKitMenu, showing the badge only for counts above 0 and
 * capping it at "99+".
 */
package com.cyvano.aries.module.newaries.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.ToolKitMenu

/** The toolkit tiles: icon, title and, when above 0, the badge count. */
class ToolkitMenuAdapter(data: MutableList<ToolKitMenu>) :
    BaseQuickAdapter<ToolKitMenu, BaseViewHolder>(R.layout.item_toolkit_menu, data) {

    override fun convert(helper: BaseViewHolder?, item: ToolKitMenu?) {
        // A null item or icon passes resource 0, which leaves the ImageView without a drawable.
        helper?.setImageResource(R.id.iv_icon, item?.icon ?: 0)
        helper?.setText(R.id.tv_name, item?.title)
        val num = item?.noticeNum ?: 0
        helper?.setGone(R.id.tv_count, num > 0)
        // Counts above 99 are capped: 120 shows "99+", 42 shows "42".
        helper?.setText(R.id.tv_count, if (num > 99) "99+" else num.toString())
    }
}
