package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.Color
import android.text.TextUtils
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/**
 * The live-express (titbits) rows of the organisation home and of the exported report: each
 * titbit's time under the section's name, on bgColor (empty keeps the layout's background),
 * with a dot for new ones unless setShowPoint(false).
 */
class TitbitsShowAdapter(private val bgColor: String) :
    BaseQuickAdapter<DailyStaticInfo.DailyStatic, BaseViewHolder>(R.layout.item_organize_titbits) {

    private var typeName: CharSequence? = null
    private var screenWidth = 0
    private var showPoint = true

    fun setTypeName(typeName: CharSequence?) {
        this.typeName = typeName
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    fun setShowPoint(showPoint: Boolean) {
        this.showPoint = showPoint
    }

    override fun convert(helper: BaseViewHolder?, item: DailyStaticInfo.DailyStatic?) {
        helper ?: return
        if (!TextUtils.isEmpty(bgColor)) helper.itemView.setBackgroundColor(Color.parseColor(bgColor))
        if (screenWidth > 0) helper.getView<android.widget.TextView>(R.id.tv_content).maxWidth = screenWidth
        helper.setText(R.id.tv_content, typeName)
        helper.setText(R.id.tv_time, item?.let { DateUtils.time2eekAndDate(it.creatTime) })
        helper.setGone(R.id.point_remind, showPoint)
    }
}
