package com.cyvano.aries.module.fragment.main.company.bean

import com.aries.common.bean.meetcircle.BaseCompanyBean

/** The tabs of a coach / showcase ranking section; the section's date range and sort are on the base bean. */
class CoachRankData(val ret: List<CoachRankDataBean>) : BaseCompanyBean()
