/*
 * Shows tag strings and, when selectable, lets taps toggle each tag, keeping the tapped adapter
 * positions in setType; getSelectTags joins those tags' text with commas.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

class AppraiseTagAdapter(val selectable: Boolean) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_appraise_tag) {

    // Adapter positions of the selected tags
    val setType = mutableSetOf<Int>()

    override fun convert(helper: BaseViewHolder?, item: String?) {
        val tvTag = helper?.getView<TextView>(R.id.tv_tag)
        tvTag?.text = item
        if (selectable) {
            // Rebinding restores the highlight from setType, so recycled rows show the right
            // state.
            tvTag?.isSelected = setType.contains(helper?.adapterPosition)
            tvTag?.setOnClickListener {
                if (setType.contains(helper!!.adapterPosition)) {
                    setType.remove(helper.adapterPosition)
                    tvTag.isSelected = false
                } else {
                    setType.add(helper.adapterPosition)
                    tvTag.isSelected = true
                }
            }
        } else {
            tvTag?.isSelected = true
        }
    }

    fun getSelectTags(): String {
        val sb = StringBuilder()
        // The set keeps insertion order, so tags come out in tap order: with data [a, b, c],
        // tapping 2 then 0 gives "c,a".
        setType.forEach {
            sb.append(data[it]).append(",")
        }
        if (sb.isEmpty()) return ""
        return sb.deleteCharAt(sb.length - 1).toString()
    }
}
