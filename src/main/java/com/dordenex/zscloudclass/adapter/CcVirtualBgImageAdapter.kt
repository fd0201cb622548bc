/*
 * Lists virtual background images and marks the one at hitIndex as selected. Strings starting with
 * "http" load through ViewUtils; any other string is treated as a local file path.
 */
package com.dordenex.zscloudclass.adapter

import android.net.Uri
import android.widget.ImageView

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.zscloudclass.R

import java.io.File

class CcVirtualBgImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cc_virtual_image) {

	/**
	 * -1 means no image is selected.
	 */
	var hitIndex: Int = -1

	override fun convert(helper: BaseViewHolder?, item: String?) {
		val image = helper?.getView<ImageView>(R.id.image)

		if (item?.startsWith("http") == true) {
			ViewUtils.intoIv(item, image)
		} else {
			image?.setImageURI(Uri.fromFile(File(item)))
		}

		image?.isSelected = helper?.layoutPosition == hitIndex
	}

	fun hitItem(pos: Int): Boolean {
		// Picking the current index returns false and skips the redraw; otherwise every row
		// rebinds, so the old selection is cleared.
		if (this.hitIndex == pos) return false
		this.hitIndex = pos
		notifyDataSetChanged()
		return true
	}
}
