package com.cyvano.aries.module.newaries.adapter.home_organize

import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R

/** The titbits the teacher has published (TitbitsPublishListActivity): text, time and an edit button. */
class TitbitsPublishShowAdapter : BaseQuickAdapter<DailyStaticInfo.DailyStatic, BaseViewHolder>(R.layout.item_titbits_publish) {

    /** The request code of a titbit's detail screen, which answers with the deleted titbit's "deleteShowId". */
    val RESULT_CODE_DETAIL = 8810

    private var typeName: CharSequence? = null
    private var screenWidth = 0

    fun setTypeName(typeName: CharSequence?) {
        this.typeName = typeName
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    override fun convert(helper: BaseViewHolder?, item: DailyStaticInfo.DailyStatic?) {
        helper ?: return
        if (screenWidth > 0) helper.getView<android.widget.TextView>(R.id.tv_content).maxWidth = screenWidth
        helper.setText(R.id.tv_content, item?.showText ?: typeName)
        helper.setText(R.id.tv_time, item?.let { DateUtils.time2eekAndDate(it.creatTime) })
        helper.addOnClickListener(R.id.tv_edit)
    }
}
