package com.aries.common.bean.meetcircle

import com.aries.common.bean.BannerBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One section of the organisation / company home list. The page first adds a placeholder per
 * section (type, name, ext); when the section's data arrives, the loaded bean takes the
 * placeholder's base fields through copyBaseOf and replaces it. The adapter's item type is the
 * section type.
 */
open class BaseCompanyBean : MultiItemEntity {
    var type: Int = 0
    /** False while the section still shows its placeholder. */
    var hasRecommdData: Boolean = false
    var typeName: String? = null
    var typeDes: String? = null
    var typeForMapKey: Int = 0
    var ext: OrganizeSort.SectionInfoExt = OrganizeSort.SectionInfoExt(null, null)
    /** 1 ascending, 0 descending, for sections with a sort switch. */
    var sortMethod: Int = 0
    /** The chosen [start, end] millis of sections with a date range, and their labels. */
    var timeFrameArray: LongArray = LongArray(0)
    var timeStrArray: Array<String> = emptyArray()
    var bannerList: List<BannerBean.Banner> = emptyList()

    override fun getItemType(): Int = type

    /**
     * Takes over the section fields of the placeholder this bean replaces; the bean keeps its own
     * sort and date range, which its callers set before the call.
     */
    fun copyBaseOf(other: BaseCompanyBean) {
        type = other.type
        hasRecommdData = other.hasRecommdData
        typeName = other.typeName
        typeDes = other.typeDes
        typeForMapKey = other.typeForMapKey
        ext = other.ext
    }
}
