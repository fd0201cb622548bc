package com.cyvano.aries.edupage.adapter

import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/**
 * The dynamics of one headline label (dynamicType): each row is its text (else the label's name) and
 * time, text up to screenWidth wide (0 = no limit). A row keeps its "new" dot until the list has
 * left the window once while it was shown.
 */
class SymbiosisHeadLinesShowAdapter(val dynamicType: Int, private val screenWidth: Int) :
    BaseQuickAdapter<DailyStaticInfo.DailyStatic, BaseViewHolder>(R.layout.item_organize_titbits) {

    private var typeName: CharSequence? = null
    private val shownIds = HashSet<Int>()
    private val readIds = HashSet<Int>()

    fun setTypeName(typeName: CharSequence?) {
        this.typeName = typeName
    }

    /** The rows shown so far count as read. */
    fun onDetachedFromWindow() {
        readIds.addAll(shownIds)
    }

    override fun convert(helper: BaseViewHolder?, item: DailyStaticInfo.DailyStatic?) {
        helper ?: return
        item ?: return
        shownIds.add(item.showId)
        if (screenWidth > 0) helper.getView<android.widget.TextView>(R.id.tv_content).maxWidth = screenWidth
        helper.setText(R.id.tv_content, item.showText ?: typeName)
        helper.setText(R.id.tv_time, DateUtils.time2eekAndDate(item.creatTime))
        helper.setGone(R.id.point_remind, item.showId !in readIds)
    }
}
