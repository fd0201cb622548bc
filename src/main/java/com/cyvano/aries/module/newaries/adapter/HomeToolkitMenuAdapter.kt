package com.cyvano.aries.module.newaries.adapter

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.MyContentMenuList

/** The "mine" page content menus (edu/homeConf/myContentBtn): icon, name and, when above 0, the count badge. */
class HomeToolkitMenuAdapter :
    BaseQuickAdapter<MyContentMenuList.MyContentMenu, BaseViewHolder>(R.layout.item_toolkit_menu) {

    override fun convert(helper: BaseViewHolder?, item: MyContentMenuList.MyContentMenu?) {
        ViewUtils.intoIv(item?.icon, helper?.getView(R.id.iv_icon))
        helper?.setText(R.id.tv_name, item?.moduleName)
        val num = item?.num ?: 0
        helper?.setGone(R.id.tv_count, num > 0)
        helper?.setText(R.id.tv_count, if (num > 99) "99+" else num.toString())
    }

    /** Sets the count of the menu whose code is [code] (a menu missing from the list is skipped). */
    fun notify(code: String, num: Int) {
        val index = data.indexOfFirst { it.code == code }
        if (index < 0) return
        data[index].num = num
        notifyItemChanged(index + headerLayoutCount)
    }
}
