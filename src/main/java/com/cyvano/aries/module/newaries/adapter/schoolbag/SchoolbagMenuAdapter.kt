package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.SchoolbagHomeMenuData
import com.lantalio.common.util.cache.PreferenceHelper

/**
 * The menus of the new schoolbag page: icon, title and count. A menu shows its red dot while its
 * newest item (lastId) differs from the one stored when the menu was last opened
 * ("sp_key_schoolbag_home_menu_red" + type).
 */
class SchoolbagMenuAdapter : BaseQuickAdapter<SchoolbagHomeMenuData, BaseViewHolder>(R.layout.item_schoolbag_menu) {

    private var menuLayoutManager: RecyclerView.LayoutManager? = null

    /** The layout manager the menu list is laid out with once the adapter is attached. */
    fun setMenuLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        menuLayoutManager = layoutManager
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        menuLayoutManager?.let { if (recyclerView.layoutManager !== it) recyclerView.layoutManager = it }
        super.onAttachedToRecyclerView(recyclerView)
    }

    /** Copies each menu's current lastId and count (matched by type) into the shown menus. */
    fun updateDataInfo(infos: List<SchoolbagHomeMenuData>) {
        for (menu in data) {
            val info = infos.firstOrNull { it.type == menu.type } ?: continue
            menu.lastId = info.lastId
            menu.num = info.num
        }
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: SchoolbagHomeMenuData?) {
        helper?.setText(R.id.tv_title, item?.title)
        ViewUtils.intoIv(item?.icon, helper?.getView(R.id.iv_icon))
        helper?.setText(R.id.tv_num, (item?.num ?: 0).toString())
        helper?.setGone(R.id.tv_num, (item?.num ?: 0) > 0)
        val lastId = item?.lastId
        val seen = PreferenceHelper.getString("sp_key_schoolbag_home_menu_red" + item?.type, "")
        helper?.setGone(R.id.iv_red, !TextUtils.isEmpty(lastId) && "-1" != lastId && lastId != seen)
    }
}
