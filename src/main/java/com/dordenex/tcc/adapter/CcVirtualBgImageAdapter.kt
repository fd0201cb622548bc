/*
 * Binds virtual background choices given as strings: values starting with "http" are loaded
 * through ViewUtils.intoIv, and other values are read as local file paths. hitItem records the
 * selected position and refreshes the list.
 */
package com.dordenex.tcc.adapter

import android.net.Uri
import android.widget.ImageView

import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.tcc.R

import java.io.File

class CcVirtualBgImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_cc_virtual_image) {
	var hitIndex = -1
	
	override fun convert(helper: BaseViewHolder?, item: String?) {
		val image = helper?.getView<ImageView>(R.id.image)
		if (item?.startsWith("http") == true) {
			ViewUtils.intoIv(item, image)
		} else {
			image?.setImageURI(Uri.fromFile(File(item!!)))
		}
	}
	
	fun hitItem(pos: Int): Boolean {
		//避免重复刷新UI
		if (hitIndex == pos) return false
		
		hitIndex = pos
		
		notifyDataSetChanged()
		return true
	}
}
