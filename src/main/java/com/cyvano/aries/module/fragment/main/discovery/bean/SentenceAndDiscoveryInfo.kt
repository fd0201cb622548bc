package com.cyvano.aries.module.fragment.main.discovery.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

/** The daily sentence (one-line quote card of the organisation home). */
class SentenceAndDiscoveryInfo {
    class RT(val dailySentenceAndDiscoveryInfo: DailySentence) : BaseCompanyBean()

    /** Background picture, the sentence, and its day (epoch millis). */
    class DailySentence(val backImg_V2: String?, val content: String?, val date: Long)
}
