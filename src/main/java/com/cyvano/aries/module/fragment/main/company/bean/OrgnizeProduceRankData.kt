/*
 * Data holder pairing a rank result with two message strings and a picture, typed as a company
 * bean.
 */
package com.cyvano.aries.module.fragment.main.company.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

class OrgnizeProduceRankData(val ret: OrgnizeProduceRankDataRet, val msgStr1: String, val msgStr2: String, val picture: String) : BaseCompanyBean()
