/*
 * Binds each star-level work entry to a list row, showing its title and work count, and opens the
 * entry's report URL in an HTML page when the row is tapped.
 */
package com.cyvano.aries.edupage.adapter

import android.view.View
import com.aries.common.manager.AManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.necer.R
import com.cyvano.aries.edupage.beans.EduHomeStarworkData

class EduHomeStarworkAdapter(layoutResId: Int) : BaseQuickAdapter<EduHomeStarworkData, BaseViewHolder>(layoutResId) {



    override fun convert(helper: BaseViewHolder?, item: EduHomeStarworkData?) {
        helper?.setText(R.id.tv_title, item?.title)
        helper?.setText(com.cyvano.aries.R.id.tv_toatal_count, item?.startLevelWorkNum.toString())
        // The click handler captures the item bound in this pass, so a recycled row opens whatever
        // item was bound to it last.
        helper?.itemView?.setOnClickListener {
            AManager.getInstance().startHtmlActivity(mContext, item?.starLevelReportH5Url, item?.title, true)
        }
    }
}
