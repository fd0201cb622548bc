/*
 * Binds label items into rounded chips whose background colour cycles through four shades by
 * position, with a hot marker, and opens a compose screen for the tapped label. The more flag
 * picks between two item layouts and two corner radii (16dp or 13dp). A tap packs the label into
 * an Intent for AssembleFragmentActivity, naming LabLabelComposeFragment as the fragment to host
 * and passing the label name, or an empty string, as the title.
 */
package com.cyvano.aries.lab.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.aries.common.inject.ViewBgShapeHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabHomeLabelBean
import com.cyvano.aries.lab.fragment.LabLabelComposeFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable

class LabLabelsAdapter(val more: Boolean = false) : BaseQuickAdapter<LabHomeLabelBean, BaseViewHolder>(if (more) R.layout.item_lab_labe_text2 else R.layout.item_lab_labe_text) {
    val colors = arrayOf("#F6F6F6", "#DFF6FF", "#F1F1F1", "#EBEEFC")
    val radius = ConvertUtils.dp2px(if (more) 16F else 13F)
    override fun convert(helper: BaseViewHolder, item: LabHomeLabelBean?) {
        // Position modulo 4 indexes colors, so positions 0 and 4 share #F6F6F6 and position 5 gets
        // #DFF6FF.
        val i = helper.layoutPosition % 4

        helper.itemView.background = ViewBgShapeHelper.getDrawable(radius, Color.parseColor(colors[i]), 0, 0)

        helper.setText(R.id.tv_text, item?.name)
        var hot = helper.getView<View>(R.id.iv_hot)
        // The hot marker's visibility follows whether hotLevel is "1".
        hot.visible(item?.hotLevel == "1")

        helper.itemView.setOnClickListener {
            val title = item?.name ?: ""
            val pairs = arrayOf<Pair<String, Any?>>(Pair("labelJson", item?.toJson()))
            LogCatUtil.DLog("AssembleFragmentActivity", LabLabelComposeFragment::class.java.simpleName)
            val intent = Intent(mContext, AssembleFragmentActivity::class.java)
            intent.putExtra("fragment", LabLabelComposeFragment::class.java)
            intent.putExtra("title", title)
            val bundle = Bundle()
            for (pair in pairs) {
                // Only String or Serializable values are copied into the bundle, and a null
                // labelJson matches neither branch, so the key is left out.
                when (val value = pair.second) {
                    is String -> bundle.putString(pair.first, value)
                    is Serializable -> bundle.putSerializable(pair.first, value)
                }
            }
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
    }
}
