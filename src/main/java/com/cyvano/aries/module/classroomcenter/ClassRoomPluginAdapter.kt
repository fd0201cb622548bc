/*
 * Binds classroom plugin menu items into a grid and offers an edit mode in which the user taps to
 * pick up to three plugins. The picked ids collect in hit_set. The hosting sheet turns edit mode
 * on and off with startOrder, sends taps to hit, and reads hit_set once the user confirms.
 */
package com.cyvano.aries.module.classroomcenter

import android.widget.ImageView
import android.widget.Toast
import com.aries.chat.model.PluginMenuBean
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible

class ClassRoomPluginAdapter :
    BaseQuickAdapter<PluginMenuBean, BaseViewHolder>(R.layout.item_classroom_menu, null) {

    // 备选位集合
    val hit_set = LinkedHashSet<Int>()

    private var edit = false

    override fun convert(helper: BaseViewHolder?, item: PluginMenuBean?) {
        helper?.setText(R.id.tv_menu_name, item?.name)
        val iv_selected = helper?.getView<ImageView>(R.id.iv_selected)
        val iv_menu_icon = helper?.getView<ImageView>(R.id.iv_menu_icon)

        // The check mark appears only in edit mode, and its selected state comes from membership
        // in hit_set.
        iv_selected?.visible(edit)
        if (edit && null != iv_selected) {
            iv_selected.isSelected = hit_set.contains(item?.id)
        }

        // A non-empty icon URL is loaded remotely with the default plugin image as placeholder;
        // otherwise the local icon resource is used, falling back to that same default.
        if (item?.icon.isNotNullOrEmpty()) {
            ViewUtils.intoImageDefault(
                item?.icon,
                iv_menu_icon,
                R.drawable.iv_classroom_sign_plugin
            )
        } else {
            iv_menu_icon?.setImageResource(item?.localIcon ?: R.drawable.iv_classroom_sign_plugin)
        }
    }

    /**
     * 开启排序模式
     */
    fun startOrder(isEdit: Boolean) {
        // Entering edit mode clears the earlier picks, while leaving it keeps them, so the sheet
        // can still read them after switching back.
        this.edit = isEdit
        if (isEdit) {
            hit_set.clear()
        }
    }

    /**
     * 点选操作
     */
    fun hit(position: Int) {
        // With ids {5,2,9} picked, tapping 2 leaves {5,9}; tapping a fourth id shows the toast and
        // returns without a refresh.
        if (hit_set.contains(data[position].id)) {
            hit_set.remove(data[position].id)
        } else {
            if (hit_set.size < 3) {
                hit_set.add(data[position].id)
            } else {
                ToastUtils.show(mContext, "请点选您需要的三个常用工具", Toast.LENGTH_SHORT)
                return
            }
        }
        notifyItemChanged(position)
    }

    fun orderPlugin() {

    }
}
